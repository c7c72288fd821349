/*
 * Lists a group purchase's members, each with a round avatar and a nickname. A bean with an empty
 * nickname is drawn as an open seat labelled "待加入". The holder finds its views in field
 * initializers, which Java runs right after super(parent, layout), so the row's layout is already
 * inflated when they run.
 */
package cn.net.cyratix.study.units.user_transaction.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.MixedUserBean;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Members of a group purchase; an empty bean is a seat still open.
 */
public class MixedUserAdapter extends RecyclerArrayAdapter<MixedUserBean> {

    public MixedUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<MixedUserBean> {
        final ImageView ivPortrait = $(R.id.iv_portrait);
        final TextView tvName = $(R.id.tv_name);

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_mixed_user);
        }

        @Override
        public void setData(MixedUserBean data) {
            ImageLoad.loadCircle(getContext(), ivPortrait, data.portrait, R.drawable.ic_default_avatar);
            // An open seat is judged by the nickname alone: a null or empty nickname shows the
            // waiting label even if a portrait is set.
            tvName.setText(TextUtils.isEmpty(data.nickname) ? "待加入" : data.nickname);
        }
    }
}
