/*
 * Shows a list of coupons in a RecyclerView through the EasyRecyclerView array adapter, in one of
 * two looks chosen by canUse: usable coupons get white text over each coupon's normal color,
 * unusable ones common999 text over its disable color plus a visible failure icon. Each holder
 * binds its views with ButterKnife, sets fixed colors once when created, then fills texts,
 * background and click handlers for each coupon in setData. Item and operation clicks reach the
 * OnItemOperationListener with the data position, and only while canUse is true.
 * SpaceItemDecoration supplies the gaps around cards.
 */
package cn.net.cyratix.study.units.coupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.CouponBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.CouponDashLine;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class CouponAdapter extends RecyclerArrayAdapter<CouponBean> {
    /**
     * Read both when a holder is created and at every bind; set it before items are shown, since
     * holders made earlier keep the text colors chosen at creation.
     */
    public boolean canUse;
    /**
     * May stay null; both click handlers check it before calling.
     */
    private OnItemOperationListener onItemOperationListener;

    public CouponAdapter(Context context, boolean canUse) {
        super(context);
        this.canUse = canUse;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnItemOperationListener(OnItemOperationListener onItemOperationListener) {
        this.onItemOperationListener = onItemOperationListener;
    }

    /**
     * Both callbacks receive the item's position in the adapter's data, taken from getDataPosition
     * when the click happens.
     */
    public interface OnItemOperationListener {
        void onItemClick(int position);

        void onOperationClick(int position);
    }

    /**
     * Inner, not static, because it reads canUse and onItemOperationListener from the enclosing
     * adapter.
     */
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
        @BindView(R.id.iv_failure)
        ImageView ivFailure;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon);
            // Must run before the styling below, because it fills the annotated view fields that
            // would otherwise be null.
            ButterKnife.bind(this, itemView);
            // Only the fixed colors are chosen here; the coupon-specific background color is
            // applied per item in setData.
            if (canUse) {
                tvName.setTextColor(Theme.instance().color(R.color.white));
                // Translucent white pill without border for the type label; the other branch uses
                // a transparent fill with a one-pixel common999 border instead.
                tvType.setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.white, 0.3f))
                        .setShapeStrokeWidth(0)
                        .setShapeCornersRadius(50).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.white));
                tvDesc.setTextColor(Theme.instance().color(R.color.white));
                tvTime.setTextColor(Theme.instance().color(R.color.white));
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.white));
                tvAmount.setTextColor(Theme.instance().color(R.color.white));
                tvUnit.setTextColor(Theme.instance().color(R.color.white));
                tvLimit.setTextColor(Theme.instance().color(R.color.white));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

                // The handle area is hidden in both states, with only the failure icon differing.
                linearHandle.setVisibility(View.GONE);
                ivFailure.setVisibility(View.GONE);
            } else {
                tvName.setTextColor(Theme.instance().color(R.color.common999));
                tvType.setShapeSolidColor(Color.parseColor("#00000000"))
                        .setShapeStrokeWidth(1)
                        .setShapeStrokeColor(Theme.instance().color(R.color.common999))
                        .setShapeCornersRadius(50).setUseShape();
                tvType.setTextColor(Theme.instance().color(R.color.common999));
                tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                tvTime.setTextColor(Theme.instance().color(R.color.common999));
                dashLine.setTheme(Theme.instance().color(R.color.white), Theme.instance().color(R.color.divider));
                tvAmount.setTextColor(Theme.instance().color(R.color.common999));
                tvUnit.setTextColor(Theme.instance().color(R.color.common999));
                tvLimit.setTextColor(Theme.instance().color(R.color.common999));
                linearHandle.setBackground(ThemeShapeUtils.getRightRound(getContext(), 5, R.color.primary));

                linearHandle.setVisibility(View.GONE);
                ivFailure.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void setData(CouponBean data) {
            if (canUse) {
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, data.getNormalColor()));
                dashLine.setBackgroundColor(data.getNormalColor());
            } else {
                linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, data.getDisableColor()));
                dashLine.setBackgroundColor(data.getDisableColor());
            }
            tvName.setText(data.name);
            tvType.setText(data.getShowType());
            tvDesc.setText(data.intro);
            tvTime.setText(data.getShowPeriod());
            tvAmount.setText(data.value);
            tvUnit.setText(data.getShowUnit());
            // The limit line is hidden when the coupon has no limit text, so empty limits take no
            // space.
            tvLimit.setVisibility(TextUtils.isEmpty(data.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(data.getShowLimit());

            // Listeners are set anew at each bind and read canUse and the listener at click time,
            // not at bind time.
            linearHandle.setOnClickListener(view -> {
                if (onItemOperationListener != null && canUse) {
                    onItemOperationListener.onOperationClick(getDataPosition());
                }
            });
            itemView.setOnClickListener(view -> {
                if (onItemOperationListener != null && canUse) {
                    onItemOperationListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Adds equal left and right space to every item, space above every item, and space below only
     * the last, so with space 10 each gap between cards is 10 and the list ends with 10 below.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Requires the RecyclerView to have an adapter; the position is compared with the last
            // index, so with 5 items only position 4 keeps its bottom space.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
