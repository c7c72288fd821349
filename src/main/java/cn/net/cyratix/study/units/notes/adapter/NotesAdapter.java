/*
 * Shows NotesBean items in a RecyclerArrayAdapter list, one row per note, inflated from
 * item_my_notes. Each ViewHolder binds its views once and applies the themed title background and
 * delete icon in its constructor. setData then fills the texts and the round avatar for each item.
 * Delete and row taps go to the one OnOperateListener set on the adapter, together with the row's
 * data position.
 */
package cn.net.cyratix.study.units.notes.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.notes.model.NotesBean;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class NotesAdapter extends RecyclerArrayAdapter<NotesBean> {
    /**
     * May stay null, and taps are then ignored. It is read at tap time, so setting it after rows
     * are bound still takes effect.
     */
    private OnOperateListener onOperateListener;
    public NotesAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    public void setOnOperateListener(OnOperateListener onOperateListener){
        this.onOperateListener = onOperateListener;
    }

    class ViewHolder extends BaseViewHolder<NotesBean>{
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.iv_delete_ico)
        ImageView ivDeleteIco;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.linear_delete)
        LinearLayout linearDelete;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_question_title)
        TextView tvQuestionTitle;
        @BindView(R.id.view_border)
        View viewBorder;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_notes);
            // Must run before the next two lines, which use fields that stay null until binding.
            ButterKnife.bind(this,itemView);
            tvQuestionTitle.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(),5, Theme.instance().color(R.color.backgroundGray)));
            ivDeleteIco.setImageBitmap(Theme.instance().icon(R.drawable.ic_item_delete));
        }

        @Override
        public void setData(NotesBean item) {
            ImageLoad.loadCircle(getContext(),ivAvatar,item.portrait);
            tvUserName.setText(item.nickname);
            tvTime.setText(item.addtime);
            tvContent.setText(item.content);
            tvQuestionTitle.setText(item.question);
            // Listeners are set again on every bind because holders are recycled. getDataPosition
            // is read at tap time, so it matches the row's current place in the data.
            linearDelete.setOnClickListener(v -> {
                if (onOperateListener!=null){
                    onOperateListener.onDelete(getDataPosition());
                }
            });

            itemView.setOnClickListener(v -> {
                if (onOperateListener!=null){
                    onOperateListener.onItemClick(getDataPosition());
                }
            });
        }
    }

    /**
     * Both callbacks receive the getDataPosition value of the tapped row.
     */
    public interface OnOperateListener{
        void onDelete(int position);
        void onItemClick(int position);
    }

}
