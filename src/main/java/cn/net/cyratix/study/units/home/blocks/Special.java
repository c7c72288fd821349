/*
 * Builds the home special-exam block as a single shared instance from init, dropped by destory.
 * bindUI resolves the stored ids to exam records and binds them through Block.bind under the fixed
 * header id "blocks_special". An adapter defined inline shows each exam's name and intro.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean;
import cn.net.cyratix.study.utils.JsonUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton block: the special exams of p.home_block.special (ids of p.special_exam); a tap
 * opens the exam cover.
 */
public class Special extends Block {
    private static Special instance;

    public Special(Context context) {
        super(context);
    }

    public static synchronized Special init(Context context) {
        if (instance == null) instance = new Special(context);
        return instance;
    }

    public static synchronized Special getInstance() {
        return instance;
    }

    public static void destory() {
        instance = null;
    }

    public ViewHolder getViewHolder(ViewGroup parent) {
        return new ViewHolder(inflate(parent));
    }

    public boolean bindUI(ViewHolder vh) {
        List<SpecialExamItemBean> exams = new ArrayList<>();
        // Ids are read as strings and looked up at p.special_exam.<id>. Ids with no record are
        // skipped and order is kept.
        for (String id : list("special", String.class)) {
            SpecialExamItemBean exam = JsonUtil.toJSONObject(Pdu.dp.get("p.special_exam." + id), SpecialExamItemBean.class);
            if (exam != null) exams.add(exam);
        }
        // The adapter is created anew on each bind.
        RecyclerArrayAdapter<SpecialExamItemBean> adapter = new RecyclerArrayAdapter<SpecialExamItemBean>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<SpecialExamItemBean>(parent, R.layout.item_text_line) {
                    @Override
                    public void setData(SpecialExamItemBean data) {
                        ((TextView) $(R.id.tv_title)).setText(data.name);
                        ((TextView) $(R.id.tv_desc)).setText(data.intro);
                    }
                };
            }
        };
        adapter.setOnItemClickListener(position -> Pdu.cmd.run(context, "openUnit://special_exam?type=special&id=" + adapter.getItem(position).id));
        return bind(vh, "blocks_special", adapter, exams, 1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
