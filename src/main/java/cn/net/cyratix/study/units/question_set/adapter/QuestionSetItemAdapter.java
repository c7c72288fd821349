/*
 * Shows ProductBean items in an EasyRecyclerView list. Every row is a LineViewHolder inflated from
 * item_course_line. Theme colours are applied once when the holder is created. Per item, setData
 * fills the tag, name, summary, prompt, learn tips, a price built by DataStructureHelper, and a
 * horizontal row of teacher avatars resolved by id under "p.teacher.". SpaceItemDecoration
 * separately supplies spacing for a two-column grid.
 */
package cn.net.cyratix.study.units.question_set.adapter;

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
     * Outer edges get the full space and the inner edge gets half. With space 20, an even cell has
     * left 20 and right 10, and an odd cell has left 10 and right 20. The gap between columns is
     * therefore 10 + 10 = 20, equal to the outer margins.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.bottom = space;
            outRect.right = space;
            outRect.top = space;
            //两列网格：偶数位置收窄右边距，奇数位置收窄左边距；只有最后一项保留底部间距
            if (parent.getChildLayoutPosition(view) % 2 == 0) {
                outRect.right = space / 2;
            } else {
                outRect.left = space / 2;
            }
            // The adapter must be attached when offsets are measured. With 4 items, only position
            // 3 keeps its bottom space; position 2 in the same last row gets 0.
            if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = space;
            } else {
                outRect.bottom = 0;
            }
        }
    }

    /**
     * The holder is non-static, so each instance keeps a reference to the enclosing adapter.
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

        /**
         * Replaced on every setData call, so avatars from a recycled row's previous item are never
         * carried over.
         */
        Course.TeacherAvatarAdapter adapter;
      @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.tv_learn_number)
        TextView tvLearnNumber;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_line);
            ButterKnife.bind(this, itemView);
            // Colours come from the theme once per holder, not on each bind.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.primary));
      tvPrice.setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean item) {
            // The tag chip is hidden when the tag is empty, but its text is still set.
            tvType.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE:View.VISIBLE);
            tvType.setText(item.tag);
            tvLearnNumber.setText(item.buildLearnTips());
            tvName.setText(item.name);
            // A new layout manager and avatar adapter are created on each bind, giving the teacher
            // list a clean state.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(item.summary);
            tvModus.setText(item.prompt);
            // The price is built with a fresh Course_list instance passed as the unit argument.
            tvPrice.setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(),item));
            if (item.teachers != null) {

                List<TeacherBean> teacherBeans = new ArrayList<>();
                // Each teacher id is looked up under "p.teacher.<id>". Ids with no data are
                // skipped, so the number of avatars can be lower than the number of ids.
                for (int i = 0; i < item.teachers.size(); i++) {
                    JSONObject teacher=Pdu.dp.getJsonObject("p.teacher."+item.teachers.get(i));
                    if(teacher!=null){
                        teacherBeans.add(JSON.parseObject(teacher.toJSONString(),TeacherBean.class));
                    }
                }
                adapter.addAll(teacherBeans);
                // The list is shown even when every lookup failed and it is empty.
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the list's layout space, unlike GONE.
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }
}
