/*
 * Binds each RecordBean into one row layout, with a fallback field chosen for the title, the time
 * and the amount.
 */
package cn.net.cyratix.study.units.user_wallet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.user_wallet.model.RecordBean;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Wallet records: what, when (seconds or a date text) and the amount.
 */
public class WalletAdapter extends RecyclerArrayAdapter<RecordBean> {

    public WalletAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<RecordBean> {
        final TextView tvTitle = $(R.id.tv_title);
        final TextView tvTime = $(R.id.tv_time);
        final TextView tvAmount = $(R.id.tv_amount);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wallet_record);
        }

        @Override
        public void setData(RecordBean data) {
            // Uses reason when description is null or empty.
            tvTitle.setText(TextUtils.isEmpty(data.description) ? data.reason : data.description);
            // Text made only of digits is read as seconds and multiplied by 1000 for
            // conversionTime, which takes milliseconds. Any other text, null included, is shown
            // unchanged.
            tvTime.setText(data.created != null && data.created.matches("\\d+")
                    ? StringUtils.conversionTime(Long.parseLong(data.created) * 1000, "yyyy-MM-dd HH:mm") : data.created);
            // amount wins, and money is used only when amount is null or empty.
            String amount = TextUtils.isEmpty(data.amount) ? data.money : data.amount;
            tvAmount.setText(amount);
            // "-5.00" is coloured common333, while "5.00" or a null amount is coloured secondary.
            tvAmount.setTextColor(Theme.instance().color(amount != null && amount.startsWith("-") ? R.color.common333 : R.color.secondary));
        }
    }
}
