/*
 * Lists coupons for selection in a RecyclerView through the EasyRecyclerView array adapter,
 * keeping the selection in each CouponBean's check flag. Tapping a card toggles that flag; when
 * multi is false the other items are unchecked on the same tap, so after such a tap at most one
 * stays selected. After each tap the whole list is redrawn and the OnCheckChangedListener is told,
 * while setCheck, getCheck and clearCheck let callers preset, read or reset the selection from
 * outside.
 */
package cn.net.cyratix.study.units.coupon.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

public class CouponUseAdapter extends RecyclerArrayAdapter<CouponBean> {
    /**
     * Chooses between toggling items independently (true) and single selection (false); read at
     * click time.
     */
    public boolean multi;
    private OnCheckChangedListener onCheckChangedListener;

    public CouponUseAdapter(Context context, boolean multi) {
        super(context);
        this.multi = multi;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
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
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        /**
         * All coupons here use the usable look, so colors are fixed once per holder; only the
         * background varies per coupon.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_coupon_use);
            ButterKnife.bind(this, itemView);
            tvName.setTextColor(Theme.instance().color(R.color.white));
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

            linearHandle.setVisibility(View.GONE);

            // The check icon bitmap comes from the theme; setData only toggles its visibility.
            ivCheck.setImageBitmap(Theme.instance().icon(R.drawable.ic_coupon_sel));
        }

        @Override
        public void setData(CouponBean data) {
            linearBg.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 5, data.getNormalColor()));
            dashLine.setBackgroundColor(data.getNormalColor());
            tvName.setText(data.name);
            tvType.setText(data.getShowType());
            tvDesc.setText(data.intro);
            tvTime.setText(data.getShowPeriod());
            tvAmount.setText(data.value);
            tvUnit.setText(data.getShowUnit());
            tvLimit.setVisibility(TextUtils.isEmpty(data.getShowLimit()) ? View.GONE : View.VISIBLE);
            tvLimit.setText(data.getShowLimit());
            // Shows the icon from the bean's flag, so the mark follows the data when holders are
            // reused.
            ivCheck.setVisibility(data.check ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(view -> {
                // Multi mode flips only the tapped coupon.
                if (multi) {
                    data.check = !data.check;
                } else {
                    // Single mode walks every item: others are unchecked and the tapped one
                    // toggled, so with A checked, tapping B leaves only B checked, and tapping B
                    // again leaves none.
                    for (int i = 0; i < getCount(); i++) {
                        if (i != getDataPosition()) {
                            getItem(i).check = false;
                        } else {
                            data.check = !data.check;
                        }
                    }
                }
                // Redraws every row, since a single-mode tap can change the icon of rows other
                // than this one.
                notifyDataSetChanged();
                // Called after the flags are updated, so getCheck inside the callback already sees
                // the new selection.
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.onChanged();
                }
            });
        }
    }

    /**
     * Gives every item left, right and bottom space and no top space; both branches set top to 0,
     * so with space 10 cards are 10 apart with 10 below the last and none above the first.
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
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }
        }
    }

    /**
     * Marks each stored item whose id equals a given coupon's id, comparing with TextUtils.equals;
     * it never unchecks anything, so call clearCheck first to replace the selection, and only the
     * first item with a matching id is marked.
     */
    public void setCheck(List<CouponBean> couponBeans) {
        for (CouponBean couponBean : couponBeans) {
            for (int i = 0; i < getCount(); i++) {
                if (TextUtils.equals(getItem(i).id, couponBean.id)) {
                    getItem(i).check = true;
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Collects the checked items in list order; an empty list when none are checked.
     */
    public List<CouponBean> getCheck() {
        List<CouponBean> list = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).check) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    /**
     * Unchecks every item and redraws; the check-change listener is not called.
     */
    public void clearCheck() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).check = false;
        }
        notifyDataSetChanged();
    }

    public interface OnCheckChangedListener {
        void onChanged();
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }
}
