/*
 * Shows a tree of PointItemBean entries. A row whose item has a non-empty child list builds a
 * level-1 PointItemAdapter in its own RecyclerView, which is shown unless item.fold is set.
 * linearFold or btnFold flips fold, and notifyDataSetChanged then rebinds every row, which
 * rebuilds the nested adapters. Row and exercise taps reach onItemClick or onExrciseClick when the
 * item is owned or hasIdentity(identity_no) holds, and reach onPointBuy otherwise.
 */
package cn.net.cyratix.study.units.point.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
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
import cn.net.cyratix.study.widget.CircleProgress;
import cn.net.cyratix.study.widget.DashLineView;

import com.alibaba.fastjson.JSONArray;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class PointItemAdapter extends RecyclerArrayAdapter<PointItemBean> {
    /**
     * Shared by all rows and handed to child adapters; when it is null, taps do nothing.
     */
    private OnOperationListener onOperationListener;
    /**
     * 0 for the top list, while nested adapters are built with 1. It selects the border, the fold
     * button size, the text color and the line layout.
     */
    private int level;
    /**
     * Tells a level-1 list whether its last leaf row ends the dashed line at the dot. The parent
     * passes true when it is the top list or when its own row is last.
     */
    private boolean end;
    public PointItemAdapter(Context context) {
        super(context);

    }

    public PointItemAdapter(Context context,int level,boolean end) {
        super(context);
        this.level = level;
        this.end = end;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    /**
     * Calls buildRecord on each top-level item, passing the item itself, then rebinds every row so
     * the results show.
     */
    public void refresh(){
        for (int i = 0;i<getCount();i++){
            getItem(i).buildRecord(getItem(i));
        }
        notifyDataSetChanged();
    }

    public void setOnOperationListener(OnOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Read when one of this adapter's rows is tapped, not when it is bound.
     */
    private String identity_no;

    public void setIdentity_no(String identity_no) {
        this.identity_no = identity_no;
        Log.e("ok","identity_no = "+identity_no);
    }

    /**
     * Returns true when any entry in the array from Pdu.dp.getJsonArray has a key equal to
     * identity. A null or empty identity, or a null array, gives false. The loop keeps going after
     * a match. Example: for identity A with entries keyed B then A, flag is set at index 1 and the
     * result is true.
     */
    public boolean hasIdentity(String identity) {
        //判断是否已拥有身份
        Log.e("ok","identity_no = "+identity);

        if (TextUtils.isEmpty(identity)) return false;
        boolean flag = false;
        // 检测本地购买记录
        JSONArray experienceArray = Pdu.dp.getJsonArray("p.user.virtual_goods.identity");
        Log.e("ok","virtual_goods = "+Pdu.dp.get("p.user.virtual_goods"));
        if (experienceArray != null) {
            for (int i = 0; i < experienceArray.size(); i++) {
                // TextUtils.equals returns false when only one side is null, so an entry without a
                // key never matches a non-empty identity.
                if (TextUtils.equals(experienceArray.getJSONObject(i).getString("key"), identity)) flag = true;
            }
        }
        return flag;
    }

    class ViewHolder extends BaseViewHolder<PointItemBean>{
        @BindView(R.id.view_line)
        DashLineView viewLine;
        @BindView(R.id.btn_fold)
        SuperButton btnFold;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.progress_exercise)
        CircleProgress progressExercise;
        @BindView(R.id.iv_exercise)
        ImageView ivExercise;
        @BindView(R.id.btn_exercise)
        RelativeLayout btnExercise;
        @BindView(R.id.recycler_view)
        RecyclerView recyclerView;
        @BindView(R.id.view_border)
        View viewBorder;
        @BindView(R.id.view_perch)
        View viewPerch;
        @BindView(R.id.linear_fold)
        RelativeLayout linearFold;

        private PointItemAdapter itemAdapter;
        /**
         * Starts as btnFold's inflated parameters, but every path through setData builds a new
         * size-specific set before using it.
         */
        private RelativeLayout.LayoutParams params;
        @BindView(R.id.btn_lock)
        ImageView btnLock;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_point_list);
            ButterKnife.bind(this,itemView);
            viewLine.setDashColor(Theme.instance().color(R.color.primary));
            progressExercise.setFinishedStrokeColor(Theme.instance().color(R.color.primary));
            ivExercise.setImageBitmap(Theme.instance().icon(R.drawable.ic_point_item_exercise));
            btnLock.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_log_lock));
            // The nested list needs a layout manager before any child adapter set on it can lay
            // out rows.
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            params = (RelativeLayout.LayoutParams) btnFold.getLayoutParams();
        }

        @Override
        public void setData(PointItemBean item) {
            super.setData(item);
            tvName.setText(item.name);
            tvDesc.setText(item.buildDesc());
            progressExercise.setMax(item.questiontotal);
            progressExercise.setProgress(item.exercise);
            // btnExercise and btnLock are always set to opposite visibility, so exactly one of
            // them shows.
            if (item.needShare()){//需要点赞或分享
                btnExercise.setVisibility(View.GONE);
                btnLock.setVisibility(View.VISIBLE);
            } else{
                btnExercise.setVisibility(View.VISIBLE);
                btnLock.setVisibility(View.GONE);
            }


            // Leaf rows ignore the tap. fold is stored on the item, so it survives rebinds, and
            // notifyDataSetChanged redraws every row of this adapter.
            linearFold.setOnClickListener(v -> {
                if (item.child!=null&&item.child.size()>0){
                    item.fold =!item.fold;
                    notifyDataSetChanged();
                }
            });

            btnFold.setOnClickListener(v -> {
                if (item.child!=null&&item.child.size()>0){
                    item.fold =!item.fold;
                    notifyDataSetChanged();
                }
            });

            // The check runs on each tap, reading identity_no and the purchase records at that
            // moment. Items that pass neither check go to onPointBuy.
            itemView.setOnClickListener(v -> {
                if (item.isOwn()||hasIdentity(identity_no)) {
                    if (onOperationListener!=null){
                        onOperationListener.onItemClick(item);
                    }
                }else{
                    if (onOperationListener!=null){
                        onOperationListener.onPointBuy(item);
                    }
                }
            });

            btnExercise.setOnClickListener(v -> {
                if (item.isOwn()||hasIdentity(identity_no)) {
                    if (onOperationListener!=null){
                        onOperationListener.onExrciseClick(item);
                    }
                }else{
                    if (onOperationListener!=null){
                        onOperationListener.onPointBuy(item);
                    }
                }

            });

            recyclerView.setVisibility(View.GONE);
            // Only top-level rows get the border. The line's BELOW and ABOVE rules are then
            // cleared and the line is re-centered, because a recycled holder keeps rules from the
            // item it showed before.
            viewBorder.setVisibility(level ==0?View.VISIBLE:View.GONE);

            ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).removeRule(RelativeLayout.BELOW);
            ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
            ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            // For a row with children, a new child adapter holds item.child, and btnFold shows +
            // or —.
            if (item.child!=null&&item.child.size()>0){
                recyclerView.setVisibility(item.fold?View.GONE:View.VISIBLE);
                // end is true for every child list under a top-level row. For a nested row it is
                // true only when that row is last. Example: data position 2 in a 3-row list gives
                // 2+1==3, which is true.
                itemAdapter = new PointItemAdapter(getContext(),1,
                        getDataPosition()+1==getCount()||level ==0);
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.addAll(item.child);
                // These are copied now, so later changes to this adapter reach the child only at
                // the next rebind.
                itemAdapter.setIdentity_no(identity_no);
                itemAdapter.setOnOperationListener(onOperationListener);
                // Nested parent: the fold button is sized dip2px 12 with text size 8. The line
                // stops above the button only when the row is folded and last in its list.
                if (level !=0){
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(),12),
                            DisplayUtil.dip2px(getContext(),12));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW,R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(8);
                    if (item.fold&&getCount()-1==getDataPosition()){
                        ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.btn_fold);
                    }else{
                        ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                }else{
                    // Top-level parent: the fold button is sized dip2px 15 with text size 11, and
                    // the line starts below the button.
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(),15),
                            DisplayUtil.dip2px(getContext(),15));
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.addRule(RelativeLayout.BELOW,R.id.view_perch);
                    btnFold.setLayoutParams(params);
                    btnFold.setTextSize(11);
                    ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.btn_fold);
                }

                // Folded: a filled primary-colored button shows +, and top-level rows also hide
                // the line.
                if (item.fold){
                    viewLine.setVisibility(level ==0?View.GONE:View.VISIBLE);
                    btnFold.setShapeStrokeWidth(0)
                            .setShapeSolidColor(Theme.instance().color(R.color.primary))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("+");
                    btnFold.setTextColor(Theme.instance().color(R.color.white));
                }else{
                    // Expanded: the line shows and the button becomes a white, primary-outlined —
                    // sign.
                    viewLine.setVisibility(View.VISIBLE);
                    btnFold.setLayoutParams(params);
                    btnFold.setShapeStrokeWidth(1)
                            .setShapeSolidColor(Theme.instance().color(R.color.white))
                            .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                            .setUseShape();
                    btnFold.setText("—");
                    btnFold.setTextColor(Theme.instance().color(R.color.primary));
                }
            }else{
                // Nested leaf: the line stays visible and stops above the dot only on the last row
                // of a list whose end flag is true.
                if (level !=0){
                    tvName.setTextColor(Theme.instance().color(R.color.common666));
                    viewLine.setVisibility(View.VISIBLE);
                    if (getCount()-1==getDataPosition()&&end){
                        ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).addRule(RelativeLayout.ABOVE,R.id.btn_fold);
                    }else{
                        ((RelativeLayout.LayoutParams)viewLine.getLayoutParams()).removeRule(RelativeLayout.ABOVE);
                    }
                }else{
                    tvName.setTextColor(Theme.instance().color(R.color.common333));
                    viewLine.setVisibility(View.GONE);
                }

                recyclerView.setVisibility(View.GONE);

                // Every leaf row shows a filled dot sized dip2px 6, with no text, in place of the
                // fold button.
                params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(),6),
                        DisplayUtil.dip2px(getContext(),6));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.BELOW,R.id.view_perch);
                btnFold.setLayoutParams(params);

                btnFold.setShapeStrokeWidth(0)
                        .setShapeSolidColor(Theme.instance().color(R.color.primary))
                        .setShapeStrokeColor(Theme.instance().color(R.color.primary))
                        .setUseShape();
                btnFold.setText("");
            }
        }
    }

    public interface OnOperationListener{
        void onItemClick(PointItemBean item);
        void onPointBuy(PointItemBean item);
        void onExrciseClick(PointItemBean item);
    }
}
