/*
 * Shows message items in a list, each with a time, title, content, an unread dot, a delete control
 * and an optional detail row. ViewHolder binds its views and applies theme colors once when it is
 * created. setData then fills the views for each message and routes taps to the single
 * OnOperationListener held by the adapter. Taps report getDataPosition() at the moment of the tap,
 * so a recycled holder reports the row it currently shows.
 */
package cn.net.cyratix.study.units.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.message.model.MessageBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class MessageListAdapter extends RecyclerArrayAdapter<MessageBean> {
    public MessageListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Non-static inner class, so its click lambdas can read the adapter's onOperationListener when
     * a tap happens.
     */
    class ViewHolder extends BaseViewHolder<MessageBean> {
        @BindView(R.id.message_tv_time)
        SuperButton messageTvTime;
        @BindView(R.id.view_unRead)
        View viewUnRead;
        @BindView(R.id.message_tv_title)
        TextView messageTvTitle;
        @BindView(R.id.message_tv_desc)
        TextView messageTvDesc;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.linear_cmd)
        LinearLayout linearCmd;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;
        @BindView(R.id.tv_look_detail)
        TextView tvLookDetail;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_message);
            // Must run before the theme calls below, because it assigns the fields they use.
            ButterKnife.bind(this, itemView);
            // Styling here does not depend on the message, so it is done once per holder; setData
            // only sets content.
            messageTvTime.setTextColor(Theme.instance().color(R.color.common999));
            viewUnRead.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            messageTvTitle.setTextColor(Theme.instance().color(R.color.common333));
            messageTvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvLookDetail.setTextColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(MessageBean data) {
            super.setData(data);
            // The command row shows only when the message has a cmd. This matches the content
            // click below, which does nothing without one.
            linearCmd.setVisibility(TextUtils.isEmpty(data.getCmd())?View.GONE:View.VISIBLE);
            messageTvTime.setText(data.getAddtime());
            messageTvTitle.setText(data.getTitle());
            messageTvDesc.setText(data.getContent());
            // Listeners are replaced on every bind, so a recycled holder never acts for its
            // previous message. The adapter's listener is read when the user taps, so a listener
            // set after binding still receives events.
            flDelete.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onRemove(getDataPosition());
                }
            });
            linearContent.setOnClickListener(view -> {
                // A tap does nothing when there is no listener or when cmd is empty.
                if (onOperationListener != null && !TextUtils.isEmpty(data.getCmd())) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
        }
    }

    /**
     * One listener shared by all holders. It is null until setOnOperationListener is called, and
     * setting null turns off both callbacks.
     */
    private OnOperationListener onOperationListener;

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Both callbacks receive the item's data position as it is at tap time.
     */
    public interface OnOperationListener {

        void onClick(int position);

        void onRemove(int position);
    }
}
