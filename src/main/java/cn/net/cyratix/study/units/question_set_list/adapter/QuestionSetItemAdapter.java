/*
 * Shows ProductBean entries as rows of the question-set list. OnCreateViewHolder returns a
 * LineViewHolder whatever the view type. Each holder inflates the row layout, binds its views and
 * applies theme colours once when it is created. setData then refills the texts, price and teacher
 * avatars each time a product is bound. SpaceItemDecoration supplies the gaps between cells in a
 * two-column arrangement.
 */
package cn.net.cyratix.study.units.question_set_list.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class QuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public QuestionSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    /**
     * Gives alternating cells a half gap on their inner side, so two neighbouring columns share
     * one full gap. With space 20, position 0 gets left 20 and right 10, and position 1 gets left
     * 10 and right 20; only the last item gets a bottom of 20, the rest get 0.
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
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Holds one row's views; setData may run many times on the same holder as rows are recycled.
     */
    class LineViewHolder extends BaseViewHolder<ProductBean> {
        @BindView(R.id.tv_type)
        SuperButton tvType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.recycler_teacher)
        RecyclerView recyclerTeacher;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_question_list_line);
            // Binding must come before the theme calls below, because the view fields are null
            // until ButterKnife fills them.
            ButterKnife.bind(this, itemView);

            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
            tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean data) {
            // A null or empty tag hides the tag button entirely instead of leaving an empty badge.
            tvType.setVisibility(TextUtils.isEmpty(data.tag) ? View.GONE : View.VISIBLE);
            tvType.setText(data.tag);
            tvLearnNumber.setText(data.buildLearnTips());
            tvName.setText(data.name);
            // A new layout manager and avatar adapter are created on every bind, so a recycled row
            // starts with no avatars instead of adding to the previous product's teachers.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
            adapter = new Course.TeacherAvatarAdapter(getContext());
            recyclerTeacher.setAdapter(adapter);
            tvDesc.setText(data.summary);
            String prompt = data.prompt;
            tvModus.setText(prompt);
            // The price text is built against a fresh Course_list unit together with this product.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), data));
            if (data.teachers != null) {
                List<TeacherBean> list = new ArrayList<>();
                for (int i = 0; i < data.teachers.size(); i++) {
                    // Each teacher entry is cast to a String id and looked up under
                    // "p.teacher.<id>"; ids with no stored object are skipped, so the avatar list
                    // can be shorter than teachers.
                    String teacher = (String) data.teachers.get(i);
                    JSONObject jsonObject = Pdu.dp.getJsonObject("p.teacher." + teacher);
                    if (jsonObject != null) {
                        list.add(JSON.parseObject(jsonObject.toJSONString(), TeacherBean.class));
                    }
                }
                adapter.addAll(list);
                // The avatar strip is shown whenever teachers is non-null, even if no teacher
                // resolved; INVISIBLE in the null case keeps the row height unchanged.
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }

        }
    }
}
