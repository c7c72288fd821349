/*
 * The constructor fixes the layout choice once from overflow, and every holder is created with
 * that layout. The single ViewHolder binds both layouts, checking for views that only one layout
 * has. In the line layout it also builds a horizontal teacher avatar list, looking up each teacher
 * id in Pdu data. SpaceItemDecoration supplies the spacing for two columns.
 */
package cn.net.cyratix.study.units.course_list.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.TeacherBean;
import cn.net.cyratix.study.units.course_list.Course_list;
import cn.net.cyratix.study.units.home.blocks.Course;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.ImageLoad;
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Course list: cover cards (item_course_grid) when overflow is "img", else lines with teachers
 * (item_course_line).
 */
public class CourseItemAdapter extends RecyclerArrayAdapter<ProductBean> {
    private final boolean grid;

    public CourseItemAdapter(Context context, String overflow) {
        super(context);
        // Only the exact value "img" picks cards; null or any other overflow gives lines.
        grid = TextUtils.equals(overflow, "img");
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, grid ? R.layout.item_course_grid : R.layout.item_course_line);
    }

    /**
     * Spacing of a two-column grid: full space at the outer edges, half between the columns.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even positions form the left column. With space 12, a left item gets offsets (12,
            // 12, 6, 0) and a right item (6, 12, 12, 0), so the 12 between columns matches the
            // edges.
            boolean left = parent.getChildLayoutPosition(view) % 2 == 0;
            outRect.set(left ? space : space / 2, space, left ? space / 2 : space, 0);
        }
    }

    /**
     * One holder for both layouts; views a layout lacks (cover in lines, teachers in cards) are
     * skipped.
     */
    static class ViewHolder extends BaseViewHolder<ProductBean> {
        /**
         * Tag and price are themed once per holder, not per bind, so both layouts must contain
         * tv_type and tv_price.
         */
        ViewHolder(ViewGroup parent, int layout) {
            super(parent, layout);
            ((SuperButton) $(R.id.tv_type)).setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            ((TextView) $(R.id.tv_price)).setTextColor(Theme.instance().color(R.color.secondary));
        }

        @Override
        public void setData(ProductBean bean) {
            ImageView cover = $(R.id.iv_cover);
            // The line layout has no cover, so $ returns null there and no image is loaded.
            if (cover != null) ImageLoad.loadRound(getContext(), cover, bean.img);
            $(R.id.tv_type).setVisibility(TextUtils.isEmpty(bean.tag) ? View.GONE : View.VISIBLE);
            ((TextView) $(R.id.tv_type)).setText(bean.tag);
            ((TextView) $(R.id.tv_learn_number)).setText(bean.buildLearnTips());
            ((TextView) $(R.id.tv_name)).setText(bean.name);
            ((TextView) $(R.id.tv_price)).setText(DataStructureHelper.getInstance(getContext()).buildPrice(new Course_list(), bean));
            RecyclerView teachers = $(R.id.recycler_teacher);
            // Card layouts have no teacher list, so binding stops here. Description, prompt and
            // teachers are set only in the line layout.
            if (teachers == null) return;
            ((TextView) $(R.id.tv_desc)).setText(bean.summary);
            ((TextView) $(R.id.tv_modus)).setText(bean.prompt);
            // A new avatar adapter is made on every bind, so a recycled holder never keeps another
            // course's teachers.
            Course.TeacherAvatarAdapter adapter = new Course.TeacherAvatarAdapter(getContext());
            teachers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            teachers.setAdapter(adapter);
            List<TeacherBean> list = new ArrayList<>();
            if (bean.teachers != null) {
                for (String id : bean.teachers) {
                    // Each teacher is read from p.teacher.<id>. Ids with no object there are
                    // skipped silently.
                    JSONObject teacher = Pdu.dp.getJsonObject("p.teacher." + id);
                    if (teacher != null) list.add(teacher.toJavaObject(TeacherBean.class));
                }
            }
            adapter.addAll(list);
            // INVISIBLE rather than GONE keeps the row's space even when no teacher resolves.
            teachers.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
