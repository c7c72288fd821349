/*
 * Recycler adapter that shows one row per user in a group buy: an avatar, a nickname, a tip saying
 * how many more people are needed, and a join button. Every holder reads the adapter-level total
 * and mixed flag when it binds, so set them before data is bound or refreshed. Taps on the button
 * are passed to the item click listener with the row's data position.
 */
package cn.net.cyratix.study.units.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.MixedUserBean;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class ProductMixedAdapter extends RecyclerArrayAdapter<MixedUserBean> {
    /**
     * Group total, passed to MixedUserBean.need when each row's tip is built.
     */
    private int all;
    /**
     * When true, every row hides its join button.
     */
    private boolean mixed;

    public ProductMixedAdapter(Context context) {
        super(context);
    }

    public void setAllNumber(int all) {
        this.all = all;
    }

    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<MixedUserBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;

        @BindView(R.id.tv_user_name)
        TextView tvUserName;

        @BindView(R.id.tv_tips)
        TextView tvTips;

        @BindView(R.id.tv_times)
        TextView tvTimes;

        @BindView(R.id.btn_confirm)
        SuperButton btnConfirm;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_product_mixed);
            ButterKnife.bind(this, itemView);
            // The button uses the theme's primary colour normally and its darker primary colour
            // while pressed.
            btnConfirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivCover, data.portrait);
            tvUserName.setText(data.nickname);

            // The two characters "还差" come before the number, so colouring starts at index 2.
            int len = 2;
            // If need returns 3, the text is "还差3人拼成" and the span 2 to 3 covers only "3"; for 12
            // the span runs from 2 to 4.
            String text = "还差" + data.need(all) + "人拼成";
            // colour only the missing-people number
            tvTips.setText(StringUtils.changeColor(text, len, len + (data.need(all) + "").length(), Theme.instance().color(R.color.secondary)));
            btnConfirm.setVisibility(mixed ? View.GONE : View.VISIBLE);
            itemView.setOnClickListener(v -> {
            });
            // The listener receives the data position rather than the raw adapter position.
            btnConfirm.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
