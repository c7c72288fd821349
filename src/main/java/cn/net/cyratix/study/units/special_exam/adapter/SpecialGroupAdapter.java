/*
 * Lists the exams of a special group in a RecyclerView, binding each row from a
 * SpecialExamItemBean. The item's begin and end checks color the fold marker, and together with
 * its status code they choose the start button's text and colors. Taps on the start button, not on
 * the whole row, go to the adapter's item click listener with the data position.
 * SpaceItemDecoration adds bottom space after the last row only.
 */
package cn.net.cyratix.study.units.special_exam.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean;
import cn.net.cyratix.study.utils.theme.Theme;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SpecialGroupAdapter extends RecyclerArrayAdapter<SpecialExamItemBean> {

    public SpecialGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int position) {
        return new LineViewHolder(parent);
    }

    class LineViewHolder extends BaseViewHolder<SpecialExamItemBean> {
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_start)
        SuperButton btnStart;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_special_group);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(SpecialExamItemBean data) {
            tvTitle.setText(data.name);

            tvDesc.setText(data.buildDesc());

            tvStatus.setText(data.buildTimeStatus());
            // The fold button is filled with the primary color only while the exam is running,
            // meaning it has begun and not ended; otherwise it is white.
            if (data.isBegin() && !data.isEnd()) {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            } else {
                btnFold.setShapeSolidColor(Theme.instance().color(R.color.white)).setUseShape();
            }

            // This listener is set on every bind so that a recycled holder reports its current
            // data position. Nothing happens when no listener is registered.
            btnStart.setOnClickListener(v -> {
                if (mItemClickListener != null)
                    mItemClickListener.onItemClick(getDataPosition());
            });

            // The status code picks the button state. A value other than 0, 1 or 2 matches no
            // case, so the button and the description keep whatever text and colors the recycled
            // row had before.
            switch (data.status) {
                case 0: {
                    // For status 0 the time window decides the label: a running exam shows "start
                    // exam", an ended one shows "not taken", and any other shows "not started
                    // yet". All three cases gray the description.
                    if (data.isBegin() && !data.isEnd()) {
                        btnStart.setText("开始考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else if (data.isEnd()) {
                        btnStart.setText("未参与");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    } else {
                        btnStart.setText("暂未开始");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                }
                break;
                case 1: {
                    // Status 1 only offers viewing, and it draws the button and the description in
                    // the primary color whatever the time window.
                    btnStart.setText("查看");
                    btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    tvDesc.setTextColor(Theme.instance().color(R.color.primary));
                }
                break;
                case 2: {
                    // Status 2 can be continued until the end time. After that the row shows as
                    // not taken, with the same look as an ended status 0 row.
                    if (!data.isEnd()) {
                        btnStart.setText("继续考试");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.primary));
                    } else {
                        btnStart.setText("未参与");
                        btnStart.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape();
                        btnStart.setTextColor(Theme.instance().color(R.color.common999));
                    }
                    tvDesc.setTextColor(Theme.instance().color(R.color.common999));
                }
                break;
            }

        }
    }

    /**
     * Gives every row zero offsets except the last row by layout position, which gets space pixels
     * below it. For example, with space 20 and 5 items, only position 4 gets a bottom offset of
     * 20.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = 0;
            outRect.bottom = 0;
            outRect.right = 0;
            outRect.top = 0;

            // 仅最后一项留出底部间距
            if(parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount()-1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }
}
