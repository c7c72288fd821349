/*
 * Shows ProductBean items in a RecyclerArrayAdapter. Every row is a LineViewHolder, which shows
 * the type name, name, summary, prompt and a horizontal row of teacher avatars. Each teacher is
 * looked up by key through Pdu.dp and converted into a TeacherBean. GridViewHolder renders a
 * cover-card form with tag, learner tip and price. SpaceItemDecoration gives item spacing for a
 * two-column layout. Holders take their colours from Theme when they are created.
 */
package cn.net.cyratix.study.units.identity.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.TeacherBean;
import cn.net.cyratix.study.units.course_list.Course_list;
import cn.net.cyratix.study.units.home.blocks.Course;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class IdentityCourseAdapter extends RecyclerArrayAdapter<ProductBean> {


    public IdentityCourseAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so every row inflates item_course_identity.
     */
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    /**
     * Splits the gap between two columns. Outer edges get the full space, and the inner edge of
     * each column gets half.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;

            //两列布局：偶数位置在左列，右边距减半；奇数位置在右列，左边距减半
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
            //只有最后一项保留底部间距
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            }else {
                outRect.bottom = 0;
            }
        }
    }

    class LineViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_free_tips)
        TextView tvFreeTips;

        /**
         * A new adapter is assigned on every setData, so avatars from a previously bound bean
         * never remain.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_identity);
            ButterKnife.bind(this, itemView);
            // Theme colours are applied once per holder here rather than on every bind.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.common999));
            tvFreeTips.setTextColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(ProductBean bean) {

            tvType.setVisibility(View.VISIBLE);
            tvType.setText(bean.getTypeName());
            tvName.setText(bean.name);
            // A fresh layout manager and adapter are set on each bind. The adapter is stored in
            // the field so the teacher loop below fills the one just attached.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(bean.summary);//desc
            tvModus.setText(bean.prompt);//模式
            // Each teacher key is looked up as p.teacher plus the key, and missing entries are
            // skipped. For keys [t1, t2] with only t1 present, one avatar shows. Null teachers
            // makes the list INVISIBLE, which keeps its space in the row.
            if (bean.teachers != null) {

                List<TeacherBean> teachers = new ArrayList<>();
                for (int i=0; i<bean.teachers.size(); i++) {
                    JSONObject teacherJo = Pdu.dp.getJsonObject("p.teacher."+bean.teachers.get(i));
                    // Serializing to a string and parsing again turns the JSONObject into a
                    // TeacherBean.
                    if (teacherJo!=null)
                        teachers.add(JSON.parseObject(teacherJo.toJSONString(), TeacherBean.class));
                }
                adapter.addAll(teachers);
                recyclerTeacher.setVisibility(View.VISIBLE);
            }else
                recyclerTeacher.setVisibility(View.INVISIBLE);
        }
    }

    class GridViewHolder extends BaseViewHolder<ProductBean> {

        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.parent)
        LinearLayout parent;

        /**
         * The parent argument is the RecyclerView container passed to the base holder, not the
         * LinearLayout field of the same name.
         */
        public GridViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_grid);
            ButterKnife.bind(this, itemView);
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean bean) {

            ImageLoad.loadRound(getContext(), ivCover, bean.img);
            // GONE removes the tag chip from layout when tag is empty, so the other views close
            // up.
            tvType.setVisibility(TextUtils.isEmpty(bean.tag)?View.GONE:View.VISIBLE);
            tvType.setText(bean.tag);
            tvLearnNumber.setText(bean.buildLearnTips());
            tvName.setText(bean.name);
            // The price text comes from DataStructureHelper.buildPrice, which receives a new
            // Course_list and the bean.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), bean));
        }
    }
}
