/*
 * Shows a list of FactorIncomeBean entries with one item_factor_income row per holder. Each holder
 * tints the amount in the theme's active color once, and setData fills the title, order line and
 * amount.
 */
package cn.net.cyratix.study.units.factor.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.factor.model.FactorIncomeBean;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class IncomeItemAdapter extends RecyclerArrayAdapter<FactorIncomeBean> {
    public IncomeItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<FactorIncomeBean> {
        @BindView(R.id.tv_income_title)
        TextView tvIncomeTitle;
        @BindView(R.id.tv_income_desc)
        TextView tvIncomeDesc;
        @BindView(R.id.tv_income_total)
        TextView tvIncomeTotal;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_factor_income);
            ButterKnife.bind(this, itemView);

            // The color is set here rather than in setData because it is the same for every row,
            // and a recycled holder keeps it.
            tvIncomeTotal.setTextColor(Theme.instance().color(R.color.active));
        }

        @Override
        public void setData(FactorIncomeBean data) {
            tvIncomeTitle.setText(data.nickname + "-" + data.description);
            // The label "订单号：" (order number) is followed by the number, four spaces and the time;
            // a null no or time prints as "null".
            tvIncomeDesc.setText("订单号："+data.no + "    " + data.time);
            // The amount is shown with a leading plus, so a money value of "12.50" becomes
            // "+12.50".
            tvIncomeTotal.setText("+"+data.money);
        }
    }
}
