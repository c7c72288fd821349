/*
 * Shows a centered popup of coupons for one product and lets the user claim them. onCreate finds
 * and themes the views, fills the nested Adapter with the coupons passed in, and wires a link that
 * opens the coupon unit. Each row draws one CouponBean and shows 领取 or 已领取 depending on isGeted
 * for the product. Tapping an unclaimed row's handle calls back into the dialog, which posts the
 * product number and the coupon's realNo to coupon/getCoupon, then redraws the list on success or
 * shows an alert with the error text.
 */
package cn.net.cyratix.study.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.pdu.base.BaseUnitFragment;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.CouponDashLine;

import com.alibaba.fastjson.JSON;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponDialog extends CenterPopupView {
    BaseActivity activity;
    BaseUnitFragment fragment;
    private String productNo;
    private List<CouponBean> coupons;
    private ImageView iv_top_bg;
    private FrameLayout frame_bg;
    private TextView tv_my_coupon;
    private LinearLayout linear_my_coupon;
    private RecyclerView recyclerView;
    private ImageView btn_close;
    /**
     * Set in onCreate; the claim callback reads items through it.
     */
    private Adapter adapter;

    public CouponDialog(BaseActivity activity, String productNo, List<CouponBean> coupons) {
        super(activity);
        this.activity = activity;
        this.productNo = productNo;
        this.coupons = coupons;
    }

    /**
     * Sets only the fragment; activity stays null and productNo and coupons are left unset.
     */
    public CouponDialog(BaseUnitFragment fragment) {
        super(fragment.getContext());
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        iv_top_bg = findViewById(R.id.iv_top_bg);
        frame_bg = findViewById(R.id.frame_bg);
        tv_my_coupon = findViewById(R.id.tv_my_coupon);
        linear_my_coupon = findViewById(R.id.linear_my_coupon);
        recyclerView = findViewById(R.id.recyclerView);
        btn_close = findViewById(R.id.btn_close);

        // setFlags replaces every paint flag with the underline flag, which drops antialiasing, so
        // the next line switches it back on.
        tv_my_coupon.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_my_coupon.getPaint().setAntiAlias(true);

        frame_bg.setBackground(ThemeShapeUtils.getRound(getContext(), 10, R.color.active));
        iv_top_bg.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_coupon_top));
        linear_my_coupon.setBackground(new BitmapDrawable(Theme.instance().icon(R.drawable.ic_dialog_coupon_bottom_bg)));
        btn_close.setImageBitmap(Theme.instance().icon(R.drawable.ic_dialog_close));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets productNo so each row can ask its coupon whether it was claimed for
        // this product.
        recyclerView.setAdapter(adapter = new Adapter(getContext(), productNo));

        // Opens the coupon unit through a Pdu command string; the dialog itself stays open.
        tv_my_coupon.setOnClickListener(v -> {
            Pdu.cmd.run(getContext(), "openUnit://coupon");
        });
        // Clears before adding so the list holds only this dialog's coupons.
        adapter.clear();
        adapter.addAll(coupons);
        btn_close.setOnClickListener(v -> dismiss());
        adapter.setOnItemOperationListener(new Adapter.OnItemOperationListener() {
            @Override
            public void onOperationClick(int position) {
                Map<String, String> param = new HashMap<>();
                param.put("p_no", productNo);
                // The request sends the tapped coupon's realNo along with productNo as JSON.
                param.put("no", adapter.getItem(position).realNo());
                activity.doApi("coupon/getCoupon", JSON.toJSONString(param), new ApiErrorResult() {
                    @Override
                    public void onSuccess(String data) {
                        // Redraws all rows, which reruns setData and its isGeted check for each
                        // coupon.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String desc) {
                        Alert.open("领取失败 " + desc);
                    }
                });
            }

            // Taps on a row body do nothing in this dialog; only the handle claims.
            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_coupon;
    }

    /**
     * Row adapter for CouponBean items; it holds productNo for the claimed check and one optional
     * listener for handle and row taps.
     */
    public static class Adapter extends RecyclerArrayAdapter<CouponBean> {
        private String productNo;
        private OnItemOperationListener onItemOperationListener;

        public Adapter(Context context, String productNo) {
            super(context);
            this.productNo = productNo;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent);
        }

        public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
            this.onItemOperationListener = onItemOperationListener;
        }

        public interface OnItemOperationListener {
            void onOperationClick(int position);

            void onItemClick(int position);
        }

        class ViewHolder extends BaseViewHolder<CouponBean> {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_type)
            SuperButton tvType;
            @BindView(R.id.tv_desc)
            TextView tvDesc;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.dash_line)
            CouponDashLine dashLine;
            @BindView(R.id.tv_amount)
            TextView tvAmount;
            @BindView(R.id.tv_unit)
            TextView tvUnit;
            @BindView(R.id.tv_limit)
            TextView tvLimit;
            @BindView(R.id.btn_handle)
            TextView btnHandle;
            @BindView(R.id.linear_handle)
            LinearLayout linearHandle;
            @BindView(R.id.linear_bg)
            LinearLayout linearBg;

            public ViewHolder(ViewGroup parent) {
                // Inflates item_coupon_dialog into itemView first, so ButterKnife.bind can find
                // the row's views in it.
                super(parent, R.layout.item_coupon_dialog);
                ButterKnife.bind(this, itemView);
            }

            @Override
            public void setData(CouponBean data) {
                // Theme colors and shapes are reapplied on every bind, since rows are recycled and
                // the handle background changes below.
                linearBg.setBackground(ThemeShapeUtils.getRound(getContext(), 5, R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                tvType.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.primary));
                dashLine.setTheme(Theme.instance().color(R.color.active), Theme.instance().color(R.color.divider));

                tvName.setText(data.name);
                tvType.setText(data.getShowType());
                tvDesc.setText(data.intro);
                tvTime.setText(data.getShowPeriod());
                tvAmount.setText(data.value);
                tvUnit.setText(data.getShowUnit());
                // The limit line is hidden when getShowLimit is empty or null, and shown
                // otherwise.
                tvLimit.setVisibility(TextUtils.isEmpty(data.getShowLimit()) ? View.GONE : View.VISIBLE);
                tvLimit.setText(data.getShowLimit());

                linearHandle.setVisibility(View.VISIBLE);
                // Claimed coupons get the 已领取 label on a b3 background; unclaimed ones get 领取 on
                // the primary color.
                if (data.isGeted(productNo)) {
                    btnHandle.setText("已领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.b3));
                } else {
                    btnHandle.setText("领取");
                    linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));
                }
                linearHandle.setOnClickListener(v -> {
                    // isGeted and getDataPosition are read at tap time, so the check and the
                    // position reflect the row's data when it is tapped, not when it was bound.
                    if (onItemOperationListener != null && !data.isGeted(productNo)) onItemOperationListener.onOperationClick(getDataPosition());
                });
                itemView.setOnClickListener(v -> {
                    if (onItemOperationListener != null) onItemOperationListener.onItemClick(getDataPosition());
                });
            }
        }
    }
}
