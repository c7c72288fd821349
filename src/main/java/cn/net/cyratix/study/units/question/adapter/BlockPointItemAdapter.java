/*
 * Shows a tree of points as nested RecyclerViews. When a row's item has children, its holder
 * creates a child BlockPointItemAdapter at level 1 and fills it with those children, so every
 * depth reuses the same row code. level chooses the styling, and end tells a nested list whether
 * its last row closes the dashed connector line. One OnOperationListener is handed down to every
 * child adapter. Taps on items that are neither owned nor covered by an identity go to onPointBuy.
 * Folding flips the item's fold flag and rebinds the whole adapter.
 */
package cn.net.cyratix.study.units.question.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.PointItemBean;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.DashLineView;
import cn.net.cyratix.study.widget.StarBar;

import com.alibaba.fastjson.JSONArray;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class BlockPointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {

    /**
     * Copied into each child adapter when a parent row binds, so it should be set before rows are
     * bound.
     */
    private OnOperationListener onOperationListener;
    /**
     * 0 for the top list. Child adapters are always created with 1, so every nested depth shares
     * the level-1 styling.
     */
    private int level;
    /**
     * True when this nested list hangs under the last row of its parent list or under any
     * top-level row. Only then does its last leaf row stop the dashed line above its dot.
     */
    private boolean end;

    /**
     * Leaves level at 0 and end false, giving top-level styling.
     */
    public BlockPointItemAdapter(Context context) {
        super(context);
    }


    public BlockPointItemAdapter(Context context, int level, boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same holder, so viewType is not used.
        return new ViewHolder(parent);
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
        @BindView(R.id.starBar)
        StarBar starBar;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.btn_lock)
        ImageView btnLock;
        @BindView(R.id.btn_exercise)
        ImageView btnExercise;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;

        /**
         * Adapter for this row's children, replaced with a new one on each bind.
         */
        private BlockPointItemAdapter itemAdapter;
        /**
         * Starts as the fold button's inflated layout params, then is replaced by freshly sized
         * params on each bind.
         */
        private RelativeLayout.LayoutParams params;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_block_point_list);
            // Fills the @BindView fields through the generated binding, so the theme calls below
            // must come after it.
            ButterKnife.bind(this, itemView);

            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            btnExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));

            // The layout manager is set once here, and the adapters attached on later binds reuse
            // it.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(PointItemBean data) {
            super.setData(data);
            tvName.setText(data.name);
            tvDesc.setText(data.exercise + "/" + data.questiontotal);
            float mark = 0f;
            if (data.questiontotal > 0 && data.exercise > 0) {
                // Five-star scale: exercise divided by a fifth of questiontotal. For example, 12
                // done of 40 gives 12 / 8 = 1.5 stars, and 40 of 40 gives 5. mark stays 0 when
                // either count is zero, instead of dividing by zero.
                mark = data.exercise / (data.questiontotal / 5f);
            }
            starBar.setStarMark(mark);

            // When needShare returns true, the lock icon takes the place of the exercise icon.
            if (data.needShare()) {
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else {
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }

            // The fold row and the fold button both flip fold, but only for items with children.
            // notifyDataSetChanged rebinds every row here, so the child list and the button redraw
            // in their new state.
            linearFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });

            btnFold.setOnClickListener(v -> {
                if (data.child != null && data.child.size() > 0) {
                    data.fold = !data.fold;
                    notifyDataSetChanged();
                }
            });

            // Row taps and exercise taps share one gate: owned items or a matching identity go to
            // onItemClick or onExrciseClick, and all others go to onPointBuy. hasIdentity runs at
            // tap time, so it reads the current profile.
            itemView.setOnClickListener(v -> {
                if (data.isOwn() || hasIdentity()) {
                    if (onOperationListener != null) {
                        onOperationListener.onItemClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(data);
                    }
                }
            });

            btnExercise.setOnClickListener(v -> {
                if (data.isOwn() || hasIdentity()) {
                    if (onOperationListener != null) {
                        onOperationListener.onExrciseClick(data);
                    }
                } else {
                    if (onOperationListener != null) {
                        onOperationListener.onPointBuy(data);
                    }
                }
            });

            // Holders are recycled, so the visibility and dashed-line rules from a previous item
            // are reset before this item's case is applied. viewBorder shows only on top-level
            // rows.
            recyclerView.setVisibility(View.GONE);
            viewBorder.setVisibility(level == 0 ? View.VISIBLE : View.GONE);

            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (data.child != null && data.child.size() > 0) {
                recyclerView.setVisibility(data.fold ? View.GONE : View.VISIBLE);
                // The end value for the child list is true when this row is last in its list or
                // this is the top list. In a level-1 list of three rows, only the row at index 2
                // passes true.
                itemAdapter = new BlockPointItemAdapter(getContext(), 1, getDataPosition() + 1 == getCount() || level == 0);
                recyclerView.setAdapter(itemAdapter);
                // The child adapter holds the same PointItemBean objects, so fold flips made
                // inside it change the shared tree.
                itemAdapter.addAll(data.child);
                // The click handlers read onOperationListener when tapped, so setting it after
                // addAll still reaches every child row.
                itemAdapter.setOnOperationListener(onOperationListener);

                // Nested parent rows get a grey name and a 12dp fold button with 8sp text, placed
                // below the spacer view.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 12), DisplayUtil.dip2px(getContext(), 12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);

                    // A folded parent that is the last row in its list draws the dashed line only
                    // above its fold button, so the connector ends there.
                    if (data.fold && (getCount() - 1) == getDataPosition()) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level parent rows get a darker name and a 15dp button, and the dashed
                    // line starts below the button to lead into the children.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 15), DisplayUtil.dip2px(getContext(), 15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.btn_fold);
                }

                // Folded rows show a filled "+" button. Top-level folded rows hide the line
                // because no children show beneath them.
                if (data.fold) {
                    viewLine.setVisibility(level == 0 ? View.GONE : View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                } else {
                    // Expanded rows show an outlined "—" button and keep the line visible to join
                    // the children below.
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            } else {
                // Nested leaves keep the grey name and the line. The last leaf of a list marked
                // end stops the line above its dot.
                if (level != 0) {
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if ((getCount() - 1) == getDataPosition() && end) {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.btn_fold);
                    } else {
                        ((RelativeLayout.LayoutParams) viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                } else {
                    // Top-level leaves have no connector, so the line is hidden.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                // Leaves draw the fold button as a 6dp filled dot with no text.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), 6), DisplayUtil.dip2px(getContext(), 6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW, R.id.view_perch);
                btnFold.setLayoutParams(params);
                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                        .setUseShape();
                btnFold.setText("");
            }
        }
    }

    /**
     * Only items held directly by this adapter call buildRecord, and their children are not
     * visited. The rebind that follows then creates fresh child adapters over the same child
     * objects.
     */
    public void refresh() {
        for (int i = 0; i < getCount(); i++) {
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Callbacks for row taps, exercise taps, and taps on items that fail the ownership check.
     */
    public interface OnOperationListener {

        void onItemClick(PointItemBean data);

        void onExrciseClick(PointItemBean data);

        void onPointBuy(PointItemBean data);
    }

    /**
     * Reads the profile's current subject, takes "identity_no" from that subject's JSON, and
     * returns true if any entry in "p.user.virtual_goods.identity" has that key. An empty
     * identity_no or a missing list gives false. For example, identity_no "x" with entries "y" and
     * "x" gives true.
     */
    public boolean hasIdentity() {
        String subKey = Pdu.dp.get("p.user.profile.subject");

        String identity_no = Pdu.dp.getJsonObject("p.subject." + subKey).getString("identity_no");
        boolean hasIdentity = false;
        if (TextUtils.isEmpty(identity_no)) {
            return hasIdentity;
        }

        JSONArray identities = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");
        if (identities != null) {
            for (int i = 0; i < identities.size(); i++) {
                if (TextUtils.equals(identities.getJSONObject(i).getString("key"), identity_no)) {
                    hasIdentity = true;
                }
            }
        }
        return hasIdentity;
    }
}
