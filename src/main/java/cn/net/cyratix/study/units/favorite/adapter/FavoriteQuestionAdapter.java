/*
 * Shows favorited questions as list rows backed by a RecyclerArrayAdapter of QuestionBean. Each
 * row has a title, a fixed type label and a time, and only two click targets: the row body and the
 * delete area. Both clicks go, with the data position, to one OnOperationListener set on the
 * adapter. getLastId exposes the id of the last item held, and SpaceItemDecoration spaces the
 * rows.
 */
package cn.net.cyratix.study.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.favorite.model.QuestionBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteQuestionAdapter extends RecyclerArrayAdapter<QuestionBean> {
    /**
     * Shared by all holders and read at click time. While it is null, taps do nothing.
     */
    private OnOperationListener onOperationListener;

    public FavoriteQuestionAdapter(Context context) {
        super(context);
    }

    public String getLastId() {
        // An empty list returns an empty string instead of calling getItem with -1.
        if (getCount() == 0) return "";
        // With 5 items this returns the id of the item at index 4, the last one in the adapter.
        return getItem(getCount() - 1).id;
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and every question row uses this holder.
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<QuestionBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.linear_content)
        LinearLayout linearContent;
        @BindView(R.id.img_delete_bg)
        ImageView imgDeleteBg;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.fl_delete)
        FrameLayout flDelete;
        @BindView(R.id.message_swipeMenu)
        SwipeMenuLayout messageSwipeMenu;

        public ViewHolder(ViewGroup parent) {
            // Inflates item_favorite_question, then binds the fields. The theming that follows
            // relies on the fields bind has just filled.
            super(parent, R.layout.item_favorite_question);
            ButterKnife.bind(this, itemView);
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));
        }

        @Override
        public void setData(QuestionBean data) {
            super.setData(data);
            // The title shows the question's content field, not a name field.
            tvTitle.setText(data.content);
            // The type chip always shows this fixed label, set on each bind and not taken from the
            // data, so it is never hidden.
            tvType.setText("题目");
            // The time text comes straight from addtime, shown as it is stored.
            tvTime.setText(data.addtime);

            // Replaced on every bind so a recycled holder drops the earlier row's handlers. The
            // position is read only when the row is tapped.
            flDelete.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onRemove(getDataPosition());
                }
            });

            linearContent.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClick(getDataPosition());
                }
            });
        }
    }


    /**
     * Only two callbacks, because question rows have no start button. Each receives the data
     * position.
     */
    public interface OnOperationListener {
        void onClick(int position);

        void onRemove(int position);
    }

    /**
     * 分隔线
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing for each side, in pixels.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All sides start at space, and bottom is overwritten just after.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // The last row keeps its bottom offset and every other row gets 0. With 4 rows and
            // space 12, rows sit 12 apart and the list ends with 12 below the last row. The parent
            // must have an adapter.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
