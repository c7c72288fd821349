/*
 * Shows favorited courses as list rows backed by a RecyclerArrayAdapter of ProductBean. ViewHolder
 * builds each row once: it binds the views and applies theme colors and shapes. setData then fills
 * the row from one ProductBean and wires three click targets. Every click goes to the single
 * OnOperationListener set on the adapter, together with the row's data position, so the listener
 * decides what opening, removing and starting do. SpaceItemDecoration puts equal spacing around
 * rows, with bottom spacing only under the last one.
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
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class FavoriteCouresAdapter extends RecyclerArrayAdapter<ProductBean> {
    /**
     * Shared by all holders and read when a click happens, not when a row is bound. A listener set
     * or replaced after rows are shown still takes effect. While it is null, clicks do nothing.
     */
    private OnOperationListener onOperationListener;

    public FavoriteCouresAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same holder and layout.
        return new ViewHolder(parent);
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    class ViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.img_course)
        ImageView imgCourse;
        @BindView(R.id.tv_course)
        TextView tvCourse;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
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
            // Inflates item_favorite_course into parent, then ButterKnife fills the @BindView
            // fields. The fields are null until bind returns, so all theming has to come after it.
            super(parent, R.layout.item_favorite_course);
            ButterKnife.bind(this, itemView);
            // Colors and shapes are applied once per holder here rather than in setData, because
            // they do not depend on the row's data.
            tvCourse.setTextColor(Theme.instance().color(R.color.common333));
            tvDesc.setTextColor(Theme.instance().color(R.color.common999));
            imgDeleteBg.setBackground(ThemeShapeUtils.getCircle(R.color.secondary));
            btnDelete.setImageBitmap(Theme.instance().icon(R.drawable.ic_message_delete));
            tvType.setBackground(ThemeShapeUtils.getRound(getContext(), 3, R.color.backgroundGray));

            // Sets the normal and pressed colors first and calls setUseShape last, so the shape is
            // built with both colors in place.
            btnStart.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            super.setData(data);
            // The button label is fetched by key from Pdu.dp on every bind, not stored in the
            // holder.
            btnStart.setText(Pdu.dp.get("u.favorite.common.study"));
            ImageLoad.loadRound(getContext(), imgCourse, data.img);
            tvCourse.setText(data.name);
            tvDesc.setText(data.summary);
            // A null or empty tag hides the chip with GONE so it takes no space. Its text is still
            // set, so a recycled row never shows an old tag.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvTime.setText(data.collectTime);

            // Listeners are replaced on each setData, so a recycled holder does not keep the
            // previous row's handlers. getDataPosition is read when the click happens, so the
            // position matches the data at that moment.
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

            btnStart.setOnClickListener(view -> {
                if (onOperationListener != null) {
                    onOperationListener.onClickStart(getDataPosition());
                }
            });
        }
    }


    /**
     * Each callback receives the clicked row's data position in the adapter, not a ProductBean, so
     * the caller looks the item up itself.
     */
    public interface OnOperationListener {
        void onClick(int position);

        void onRemove(int position);

        void onClickStart(int position);
    }

    /**
     * 分隔线
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Offset for each side of a row, in pixels, as ItemDecoration offsets are.
         */
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // All four sides start at space. The bottom value is then overwritten below, depending
            // on whether the row is last.
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            // With 3 items and space 10, positions 0 and 1 get top 10 and bottom 0, and position 2
            // gets top 10 and bottom 10. Rows are therefore 10 apart, not 20. The parent must have
            // an adapter attached.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
