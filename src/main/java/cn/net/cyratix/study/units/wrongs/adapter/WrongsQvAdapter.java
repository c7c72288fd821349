/*
 * Shows question groups as a tree of nested lists. Each row shows a name, the consolidated and
 * still-to-consolidate counts and a progress bar. A row with children hosts an inner list, backed
 * by a new adapter of this class at level 1. Tapping the fold area or the fold button flips the
 * item's fold flag and redraws the list, which shows or hides that inner list. Item, consolidate
 * and wait clicks from any depth are passed up through each nested adapter to the outermost
 * adapter's listener. The level and end values decide the border, progress bar, fold-button size
 * and dash-line anchors of each row.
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
import cn.net.cyratix.study.units.wrongs.model.QuestionListBean;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.HUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.DashLineView;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class WrongsQvAdapter extends RecyclerArrayAdapter<QuestionListBean> {
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * receives clicks. While it is null, clicks are dropped.
     */
    private OnOperationListener onOperationListener;
    /**
     * 0 for the outermost list, which is also what the one-argument constructor leaves. Nested
     * lists are always created with 1.
     */
    private int level;
    /**
     * When true, the dash line stops at the dot of this list's last leaf row. It is false unless
     * passed in.
     */
    private boolean end;

    public WrongsQvAdapter(Context context) {
        super(context);
    }

    public WrongsQvAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Only this list's own items get buildRecord. The redraw then rebinds every row, and rows with
     * children get fresh inner adapters built from the same child objects.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord();
        }
        notifyDataSetChanged();
    }


    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * The item passed in may come from any depth, because nested adapters forward their callbacks
     * outward.
     */
    public interface OnOperationListener {
        void onItemClick(QuestionListBean data);

        void onConsolidateClick(QuestionListBean data);

        void onWaitConsolidateClick(QuestionListBean data);
    }

    class ViewHolder extends BaseViewHolder<QuestionListBean> {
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
        @BindView(R.id.linear_progress)
        LinearLayout linearProgress;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * The fold button's layout params. setData replaces them with a new object sized for the
         * row being bound.
         */
        private RelativeLayout.LayoutParams params;

        /**
         * Theme colours that do not depend on the item are set once here, not on every bind.
         */
        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_wrongs_qv_list);
            ButterKnife.bind(this, itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            tvConsolidate.setTextColor(Theme.instance().color(R.color.primary));
            tvWaitConsolidate.setTextColor(Theme.instance().color(R.color.exercise_error));

            //设置progressBar颜色
            LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
            // Layer 0 takes the wait colour and layer 2 the primary colour, while layer 1 is left
            // as it is. SRC mode replaces each layer's own colour instead of tinting it.
            progressDrawable.getDrawable(0).setColorFilter(Theme.instance().color(R.color.exercise_error), PorterDuff.Mode.SRC);//背景颜色
            progressDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);//进度条颜色

            progressBar.invalidate();
            // This list shows the children; its adapter is created in setData.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        /**
         * Replaced by a new adapter each time a row with children is bound.
         */
        private WrongsQvAdapter itemAdapter;

        @Override
        public void setData(QuestionListBean data) {
            super.setData(data);
            // Every listener below is set again on each bind, so each lambda captures the item
            // shown now, not one from a position this reused holder showed before.
            tvName.setText(data.name);

            tvConsolidate.setText(data.consolidate + "");
            // Example: wrong 5 and consolidate 2 display "2" and "3", and the bar gets max 5 and
            // progress 2, so it is two-fifths filled.
            tvWaitConsolidate.setText((data.wrong - data.consolidate) + "");
            progressBar.setMax(data.wrong);
            progressBar.setProgress(data.consolidate);

            linearFold.setOnClickListener(view -> {
                // Rows without children ignore fold taps. The flag is stored on the item itself,
                // so it survives rebinding, and the full redraw rebuilds the row with its inner
                // list shown or hidden.
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });
            btnFold.setOnClickListener(view -> {
                if (data.child == null || data.child.size() <= 0) {
                    return;
                }
                data.fold = !data.fold;
                notifyDataSetChanged();
            });
            itemView.setOnClickListener((view) -> {
                if (onOperationListener != null) {
                    onOperationListener.onItemClick(data);
                }
            });
            linearConsolidate.setOnClickListener((view) -> {
                // A zero count disables the tap. The test compares what HUtil.ValueOf returns for
                // the count view with "0".
                if (TextUtils.equals(HUtil.ValueOf(tvConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onConsolidateClick(data);
                }
            });
            linearWaitConsolidate.setOnClickListener((view) -> {
                if (TextUtils.equals(HUtil.ValueOf(tvWaitConsolidate), "0")) {
                    return;
                }
                if (onOperationListener != null) {
                    onOperationListener.onWaitConsolidateClick(data);
                }
            });
            // Hidden first because holders are reused. Only an expanded row with children makes
            // the list visible again below.
            recyclerView.setVisibility(View.GONE);
            // Outer rows get a border and no progress bar, while nested rows show the progress
            // bar.
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);
            // The three lines after this one remove the dash line's BELOW and ABOVE anchors left
            // by an earlier bind. Each branch below therefore starts from a centred line with no
            // vertical anchor.
            linearProgress.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // The child list's end flag is true when this row is last in its list or this list
                // is outermost. Example: in a nested list of 3 rows, position 2 gives 2 + 1 == 3,
                // so true, while position 1 gives false.
                itemAdapter = new WrongsQvAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0 ? true : false);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(data.child);
                // Each callback is passed to this adapter's listener, read at click time. Chained
                // over every level, this brings a click at any depth to the outermost listener.
                itemAdapter.setOnOperationListener(new OnOperationListener() {
                    @Override
                    public void onItemClick(QuestionListBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onItemClick(data);
                        }
                    }

                    @Override
                    public void onConsolidateClick(QuestionListBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onConsolidateClick(data);
                        }
                    }

                    @Override
                    public void onWaitConsolidateClick(QuestionListBean data) {
                        if (onOperationListener != null) {
                            onOperationListener.onWaitConsolidateClick(data);
                        }
                    }
                });

                // A nested row with children gets a 12dp fold button below view_perch, with 8sp
                // text.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);

                    // A folded last row ends the dash line at its button, since nothing is drawn
                    // beneath it. Otherwise the line keeps no upper anchor and runs the full
                    // height.
                    if (data.fold && getCount() - 1 == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // An outer row with children gets a 15dp button with 11sp text. Its dash line
                    // starts below the button and reaches down toward the inner list.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }

                // When folded, the button is solid primary with a white "+", and an outer row
                // hides its line because no children show. When expanded, it has a white fill, a
                // primary stroke of width 1 and a "—" label.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1).setShapeSolidColor(Theme.instance().color(R.color.white)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));

                }
            } else {
                // A row with no children is a leaf: it has no inner list and fold taps return
                // early.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    // In a nested list, a leaf that is the last row of a list flagged end stops
                    // the line at its dot. Any other leaf lets the line run through.
                    if (getCount() - 1 == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    // Outer leaf rows draw no dash line.
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                // A leaf shows a 6dp solid primary dot with empty text where the fold button sits,
                // centred below view_perch.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0).setShapeSolidColor(Theme.instance().color(R.color.primary)).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape();
                btnFold.setText("");
            }
        }
    }
}
