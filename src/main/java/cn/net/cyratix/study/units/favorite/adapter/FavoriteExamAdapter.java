/*
 * Shows favorited exams as list rows backed by a RecyclerArrayAdapter of ProductBean, with a
 * title, tag, time and a start button but no image or description. ViewHolder themes each row
 * once, and setData fills it and routes its three clicks, with the data position, to one listener.
 * The setter takes FavoriteCouresAdapter.OnOperationListener, so the same listener type serves
 * both the course and exam lists. SpaceItemDecoration spaces rows the same way as in the course
 * list.
 */
package cn.net.cyratix.study.units.favorite.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteExamAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * Typed as the course adapter's listener interface. It is read at click time, and null makes
     * every click a no-op.
     */
    private FavoriteCouresAdapter.OnOperationListener onOperationListener;

    public FavoriteExamAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // There is only one row type, so viewType plays no part.
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(FavoriteCouresAdapter.OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    public interface OnOperationListener {
        void onClick(int position);

        void onRemove(int position);

        void onClickStart(int position);
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.btn_start)
        SuperButton btnStart;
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
            // Inflates item_favorite_exam, then binds the fields. The theming below must follow
            // bind, because the fields are null before it.
            super(parent, R.layout.item_favorite_exam);
            ButterKnife.bind(this, itemView);
            // Only the title gets a theme text color here. tvTime keeps the color from the layout.
            tvTitle.setTextColor(Theme.instance().color(R.color.common333));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));

            // The pressed color and setUseShape must come after the normal color in this chain so
            // the button shape uses both.
            btnStart.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            super.setData(data);
            // Label text comes from Pdu.dp by the same key the course list uses, looked up on each
            // bind.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));
            tvTitle.setText(data.name);
            // A null or empty tag hides the chip entirely with GONE. Otherwise the chip is shown
            // with the tag text.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvTime.setText(data.collectTime);

            // Each bind installs fresh listeners over the old ones, and the position is read only
            // when the row is tapped, so recycled rows report the right item.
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

            // The start button has its own callback, separate from a tap on the row body.
            btnStart.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClickStart(getDataPosition());
                }
            });
        }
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
            // All sides start at space. Bottom is then decided by the check that follows.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // Only the last row keeps a bottom offset. For 2 rows with space 8, row 0 gets top 8
            // and bottom 0, and row 1 gets top 8 and bottom 8.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
