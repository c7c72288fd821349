/*
 * Binds SubjectBean items into item_text_line rows. The name is coloured primary when check is set
 * and common333 otherwise, both looked up through Theme. The nested SpaceItemDecoration reserves a
 * strip under each row and paints it in the divider colour.
 */
package cn.net.cyratix.study.widget.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.SubjectBean;
import cn.net.cyratix.study.utils.theme.Theme;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Subjects to choose from; the checked one is drawn in the primary colour.
 */
public class SubjectChooseAdapter extends RecyclerArrayAdapter<SubjectBean> {

    public SubjectChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<SubjectBean>(parent, R.layout.item_text_line) {
            @Override
            public void setData(SubjectBean data) {
                TextView name = $(R.id.tv_title);
                name.setText(data.name);
                name.setTextColor(Theme.instance().color(data.check ? R.color.primary : R.color.common333));
                // The row layout's description line is hidden, since only the title is used here.
                $(R.id.tv_desc).setVisibility(View.GONE);
            }
        };
    }

    /**
     * Divider line of the given height below every row.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int height;
        private final Paint paint = new Paint();

        public SpaceItemDecoration(Context context, int height) {
            // Clamped to at least 1 px, so a height of 0 or less still leaves a visible line.
            this.height = Math.max(1, height);
            // The colour is read once here, so a theme change needs a new decoration.
            paint.setColor(Theme.instance().color(R.color.divider));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 0, height);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Fills the reserved gap from the parent's left padding edge to its right padding
                // edge. It is drawn in onDraw, so it sits beneath the rows.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
            }
        }
    }
}
