/*
 * Binds live chat messages to one row layout and picks one of three looks per message: named text,
 * a named picture, or a centred tip with no name. There is only one view type, so setData resets
 * the visibility of the name, text and image views on every bind, and a recycled row never keeps
 * the previous message's look.
 */
package cn.net.cyratix.study.units.study.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.study.model.ChatRoomBean;
import cn.net.cyratix.study.utils.ImageLoad;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.imsdk.TIMElemType;

/**
 * Live chat room messages: text and image messages under the sender's name, other kinds (tips) centred without a
 * name.
 */
public class ChatRoomAdapter extends RecyclerArrayAdapter<ChatRoomBean> {

    public ChatRoomAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    static class ViewHolder extends BaseViewHolder<ChatRoomBean> {
        private final TextView tvName;
        private final TextView tvContent;
        private final ImageView ivImage;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_chat_room);
            tvName = $(R.id.tv_name);
            tvContent = $(R.id.tv_content);
            ivImage = $(R.id.iv_image);
        }

        @Override
        public void setData(ChatRoomBean bean) {
            // A message counts as a picture only when its image is present; an Image message with
            // a null image falls through to the tip look.
            boolean image = bean.type == TIMElemType.Image && bean.image != null;
            // A tip is anything that is neither Text nor a usable picture, for example an Image
            // element without an image or any other element type.
            boolean tips = bean.type != TIMElemType.Text && !image;
            ((LinearLayout) itemView).setGravity(tips ? Gravity.CENTER_HORIZONTAL : Gravity.START);
            tvName.setVisibility(tips ? View.GONE : View.VISIBLE);
            tvName.setText(bean.name);
            // Text is hidden only for pictures, so tips show bean.text, centred.
            tvContent.setVisibility(image ? View.GONE : View.VISIBLE);
            tvContent.setText(bean.text);
            ivImage.setVisibility(image ? View.VISIBLE : View.GONE);
            if (image) {
                // This runs only when image is true, which guarantees bean.image is non-null here.
                ImageLoad.load(getContext(), ivImage, bean.image.url);
            }
        }
    }
}
