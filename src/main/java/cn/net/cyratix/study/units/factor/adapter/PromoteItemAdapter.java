/*
 * Shows a list of FactorPromoterBean entries in item_factor_promoter rows and loads each avatar as
 * a circle. isRole() switches each row between two layouts: role holders show the commission rate,
 * the arrow and the member count, while others show only total spending.
 */
package cn.net.cyratix.study.units.factor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.factor.model.FactorPromoterBean;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PromoteItemAdapter extends RecyclerArrayAdapter<FactorPromoterBean> {

    public PromoteItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorPromoterBean> {
        @BindView(R.id.iv_user_avatar)
        ImageView ivUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.tv_commission_rate)
        SuperButton tvCommissionRate;
        @BindView(R.id.tv_user_tag)
        TextView tvUserTag;
        @BindView(R.id.iv_arrow_right)
        ImageView ivArrowRight;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_promoter);

            ButterKnife.bind(this, itemView);

            // Fill and shape are set once per holder, so the button keeps the primary color across
            // rows.
            tvCommissionRate
                    .setShapeSolidColor(Theme.instance().color(R.color.primary))
                    .setUseShape();
        }

        @Override
        public void setData(FactorPromoterBean promoter) {
            ImageLoad.loadCircle(getContext(), ivUserAvatar, promoter.portrait);
            tvUserName.setText(promoter.nickname);

            // Both branches set the visibility of the button and arrow explicitly, because a
            // recycled holder may still carry the state of a previous row.
            if (promoter.isRole()) {
                // 展示分成比例
                tvCommissionRate.setVisibility(View.VISIBLE);
                tvCommissionRate.setText(promoter.scale);

                ivArrowRight.setVisibility(View.VISIBLE);
                // For example, number "3" and amount "120" give "下级会员：3    总消费：120元".
                tvUserTag.setText("下级会员：" + promoter.number + "    总消费：" + promoter.amount + "元");
            } else {
                tvCommissionRate.setVisibility(View.GONE);
                ivArrowRight.setVisibility(View.GONE);
                // The member count is left out here, leaving only total spending in yuan.
                tvUserTag.setText("总消费：" + promoter.amount + "元");
            }
        }
    }

}
