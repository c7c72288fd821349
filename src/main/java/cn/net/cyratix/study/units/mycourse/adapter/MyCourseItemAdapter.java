/*
 * Lists the user's courses as cards, each with a name, summary, expiry text, a row of teacher
 * avatars and a start button. LineViewHolder styles its views with theme colors once, when it is
 * created. setData then fills the views from a ProductBean and resolves each teacher id through
 * Pdu.dp into a TeacherBean for the avatar row. A tap on the start button goes to the base
 * adapter's item click listener with the item's data position.
 */
package cn.net.cyratix.study.units.mycourse.adapter;

import android.content.Context;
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
import cn.net.cyratix.study.units.home.blocks.Course;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCourseItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public MyCourseItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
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
        @BindView(R.id.tv_learn_progress)
        TextView tvLearnProgress;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.btn_start)
        SuperButton btn_start;
        /**
         * Replaced with a new adapter on each setData, so avatars from a course bound earlier
         * never carry over to a recycled holder.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_my);
            ButterKnife.bind(this, itemView);
            // This styling does not depend on the course, so it is applied once per holder rather
            // than on every bind.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.secondary));
            tvLearnProgress.setTextColor(Theme.instance().color(R.color.primary));
            btn_start.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).
                    setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean data) {
            tvType.setVisibility(TextUtils.isEmpty(data.tag)?View.GONE:View.VISIBLE);
            tvType.setText(data.tag);
            tvType.setVisibility(View.GONE);
            tvName.setText(data.name);
            // A new horizontal layout manager and a new avatar adapter are attached on every bind.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter=new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(data.summary);
            tvModus.setText(data.expiry);
            // A null teachers list hides the avatar row but keeps its space (INVISIBLE). An empty
            // list still shows the row, with no avatars in it.
            if (data.teachers != null) {
                List<TeacherBean> teacherBeans = new ArrayList<>();
                for (int i = 0; i < data.teachers.size(); i++) {
                    // Teacher ids with no "p.teacher.<id>" entry are skipped. For example, ids [7,
                    // 9] with only 7 stored give one avatar. Each entry found is serialized back
                    // to a string and parsed into a TeacherBean.
                    JSONObject jsonObject = Pdu.dp.getJsonObject("p.teacher." + data.teachers.get(i));
                    if (jsonObject != null)
                        teacherBeans.add(JSON.parseObject(jsonObject.toJSONString(), TeacherBean.class));
                }
                adapter.addAll(teacherBeans);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
            // The listener is read when the user taps, so one set after binding still fires; with
            // no listener the tap does nothing.
            btn_start.setOnClickListener(view -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }
    }
}
