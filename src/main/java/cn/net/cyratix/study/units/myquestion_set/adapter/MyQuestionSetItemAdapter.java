/*
 * Shows the user's question-set products as list rows in the item_course_my layout. Each row shows
 * the name, summary, expiry text and a horizontal strip of teacher avatars. Colours are themed
 * once when a holder is created; setData then fills the row on every bind. Teacher ids on the
 * product are resolved to TeacherBean objects from JSON keyed "p.teacher." plus the id. The start
 * button reports the row's position through the adapter's item click listener.
 */
package cn.net.cyratix.study.units.myquestion_set.adapter;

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

public class MyQuestionSetItemAdapter extends RecyclerArrayAdapter<ProductBean> {

    public MyQuestionSetItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(parent);
    }

    /**
     * One holder is created per visible row and reused for other products as the list scrolls.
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
        @BindView(R.id.tv_learn_progress)
        TextView tvLearnProgress;
        @BindView(R.id.tv_modus)
        TextView tvModus;
        @BindView(R.id.btn_start)
        SuperButton btn_start;
        /**
         * Replaced on every bind, so it always belongs to the product currently shown.
         */
        Course.TeacherAvatarAdapter adapter;

        public LineViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_course_my);
            ButterKnife.bind(this, itemView);

            // Theme colours are applied in the constructor, not in setData, so they are set once
            // per holder rather than on every rebind.
            tvType.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape();
            tvModus.setTextColor(Theme.instance().color(R.color.secondary));
            tvLearnProgress.setTextColor(Theme.instance().color(R.color.primary));

            // The normal state uses the primary colour; the pressed state uses the value
            // getTranColor returns for primary with 0.50f.
            btn_start.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary,0.50f))
                    .setUseShape();
        }

        @Override
        public void setData(ProductBean bean) {
            tvType.setVisibility(TextUtils.isEmpty(bean.tag)?View.GONE:View.VISIBLE);
            tvType.setText(bean.tag);
            tvType.setVisibility(View.GONE);
            tvName.setText(bean.name);
            // A new layout manager and avatar adapter on each bind mean a recycled row starts with
            // no avatars from its previous product.
            recyclerTeacher.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerTeacher.setAdapter(adapter = new Course.TeacherAvatarAdapter(getContext()));
            tvDesc.setText(bean.summary);
            tvModus.setText(bean.expiry);
            // Example: teachers [3, 7] with JSON only under "p.teacher.7" gives one avatar. A null
            // list hides the strip but keeps its space (INVISIBLE). An empty list leaves it
            // visible and empty.
            if (bean.teachers != null) {
                List<TeacherBean> teachers = new ArrayList<>();
                for (int i = 0; i < bean.teachers.size(); i++) {
                    JSONObject item = Pdu.dp.getJsonObject("p.teacher." +bean.teachers.get(i));
                    if (null != item){
                        teachers.add(JSON.parseObject(item.toJSONString(), TeacherBean.class));
                    }
                }
                adapter.addAll(teachers);
                recyclerTeacher.setVisibility(View.VISIBLE);
            } else {
                recyclerTeacher.setVisibility(View.INVISIBLE);
            }
            // The position is read when the click happens, so it stays correct after the holder is
            // rebound. Clicks do nothing while no item click listener is set.
            btn_start.setOnClickListener((view) -> {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(getDataPosition());
                }
            });
        }

    }
}
