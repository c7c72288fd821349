/*
 * Shows a tree of PointItemBean items in a RecyclerView by nesting a WrongsPointAdapter inside
 * each row that has children. Each row shows its consolidate and remaining counts with a progress
 * bar. It also draws a fold button and a dashed connector line, whose size, colour and anchoring
 * depend on the level, on whether the row has children or is folded, and on whether it is the last
 * row. Folding flips the bean's fold flag and rebinds the whole list. Nested adapters pass their
 * clicks up, so one OnOperationListener set on the top adapter gets events from every depth.
 */
package cn.net.cyratix.study.units.wrongs.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.HUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.DashLineView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongsPointAdapter extends RecyclerArrayAdapter<PointItemBean> {

    /**
     * Stays 0 for the top adapter, as the one-argument constructor does not set it. Nested
     * adapters are created with 1, so every depth below the top is styled alike.
     */
    private int level;
    /**
     * Tells a nested adapter whether its parent row is last in its own list or belongs to the
     * level-0 list. Only the last childless row of a level-1 list reads it, to end the connector
     * line at its button.
     */
    private boolean end;

    private OnOperationListener onOperationListener;

    public WrongsPointAdapter(Context context) {
        super(context);
    }

    public WrongsPointAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each item, passing the item itself, then rebinds every row. Rebinding
     * also recreates the nested adapters from data.child.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder<PointItemBean> {

        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_consolidate)
        TextView tvConsolidate;
        @BindView(R.id.linear_consolidate)
        LinearLayout linearConsolidate;
        @BindView(R.id.tv_wait_consolidate)
        TextView tvWaitConsolidate;
        @BindView(R.id.linear_wait_consolidate)
        LinearLayout linearWaitConsolidate;
        @BindView(R.id.progress_bar)
        ProgressBar progressBar;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;


        /**
         * Replaced with a new adapter each time a row with children is bound.
         */
        private WrongsPointAdapter itemAdapter;
        /**
         * Starts as the button's params from the layout but is replaced by fresh params on every
         * bind. The unfolded branch applies the replaced params again.
         */
        private RelativeLayout.LayoutParams params;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wrongs_point_list);
            ButterKnife.bind(this, itemView);

            /** 设置颜色主题 */
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            tvConsolidate.setTextColor(Theme.instance().color(R.color.primary));
            tvWaitConsolidate.setTextColor(Theme.instance().color(R.color.exercise_error));
            // Assumes the progress drawable is a LayerDrawable with at least three layers. Layer 0
            // takes the error colour and layer 2 the primary colour, and SRC mode replaces each
            // layer's own colour outright.
            LayerDrawable drawable = (LayerDrawable) progressBar.getProgressDrawable();
            drawable.getDrawable(0).setColorFilter(Theme.instance().color(R.color.exercise_error), PorterDuff.Mode.SRC);
            drawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
            progressBar.invalidate();

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(PointItemBean data) {
            super.setData(data);

            tvName.setText(data.name);
            // The + "" turns the int into text; the click handlers below read this text back to
            // test for zero.
            tvConsolidate.setText(data.consolidate + "");
            // The remaining count is wrong minus consolidate. For wrong 7 and consolidate 3, the
            // row shows 3 and 4, and the bar is filled 3 of 7.
            tvWaitConsolidate.setText((data.wrong - data.consolidate) + "");
            progressBar.setMax(data.wrong);
            progressBar.setProgress(data.consolidate);

            // Rows without children ignore fold taps. Otherwise the bean's flag flips and the
            // whole list rebinds, which rebuilds this row's nested list in its new state.
            linearFold.setOnClickListener(v -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });

            // Repeats the row-area toggle, so tapping either the row area or the button folds the
            // row.
            btnFold.setOnClickListener(v -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });

            itemView.setOnClickListener(v -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(data);
                }
            });

            linearConsolidate.setOnClickListener(v -> {
                // Checks the shown text, so a count of 0 makes the area ignore taps. For example,
                // an item with every wrong consolidated ignores taps on its remaining count.
                if (TextUtils.equals(HUtil.ValueOf(tvConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onConsolidateClick(data);
                }
            });

            linearWaitConsolidate.setOnClickListener(v -> {
                if (TextUtils.equals(HUtil.ValueOf(tvWaitConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onWaitConsolidateClick(data);
                }
            });

            // Reset on every bind because holders are reused, and a holder that showed children
            // may next be bound to a childless item.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);

            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);//横向居中
            // Rows with children get a nested adapter at level 1. Its end flag is true when this
            // row is last in its list or when this list is the top level.
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // In a level-1 list of 4 rows, the row at position 3 passes end = true because 3 +
                // 1 == 4.
                itemAdapter = new WrongsPointAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                // Reads onOperationListener at click time, so a listener set after binding still
                // receives clicks from deeper rows.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(PointItemBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(data);
                        }
                    }

                    @Override
                    public void onConsolidateClick(PointItemBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onConsolidateClick(data);
                        }
                    }

                    @Override
                    public void onWaitConsolidateClick(PointItemBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onWaitConsolidateClick(data);
                        }
                    }
                });

                // Level-1 rows with children get a 12dp button below view_perch with grey name
                // text. The line is anchored above the button only when this row is folded and
                // last in its list.
                if (WrongsPointAdapter.this.level != 0) {
                    /** 如果是子类 */
                    tvName.setTextColor(Theme.instance().color(R.color.common666));

                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);//横向居中
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);

                    if (data.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level rows get a 15dp button and darker name text. The line starts below
                    // the button, leading down toward the children.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));

                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);//横向居中
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);

                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }

                // A folded row shows a filled primary button with "+". At level 0 it also hides
                // the line, since no children are shown beneath it.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    // An unfolded row shows an outlined button with "—" and always shows the line.
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1).setShapeSolidColor(Theme.instance().color(R.color.white)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // For childless rows, level 1 always shows the line and ends it at the button only
                // for the last row of a list whose end flag is set. Level 0 shows no line.
                if (WrongsPointAdapter.this.level != 0) {
                    /** 如果是子类 */
                    tvName.setTextColor(Theme.instance().color(R.color.common666));

                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }

                recyclerView.setVisibility(View.GONE);

                // Childless rows get a 6dp filled dot with no text in place of a fold button.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);//横向居中
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }

    /**
     * Set this on the top adapter; nested adapters forward to whatever listener is set here when a
     * click happens.
     */
    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callbacks for taps on a row, on its consolidated count and on its remaining count. The two
     * count callbacks fire only when the shown count is not "0".
     */
    public interface OnOperationListener {

        void onItemClick(PointItemBean data);

        void onConsolidateClick(PointItemBean data);

        void onWaitConsolidateClick(PointItemBean data);
    }
}
