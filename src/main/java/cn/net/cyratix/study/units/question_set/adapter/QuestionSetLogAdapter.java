package cn.net.cyratix.study.units.question_set.adapter;

import android.content.Context;

import cn.net.cyratix.study.units.course.adapter.CourseLogAdapter;

/**
 * The practice and exam sources of a question set; rows work as in CourseLogAdapter.
 */
public class QuestionSetLogAdapter extends CourseLogAdapter {

    public interface OnItemOperateListener extends CourseLogAdapter.OnItemOperateListener {
    }

    public QuestionSetLogAdapter(Context context, boolean own) {
        super(context, own, null, null);
    }

    public void refresh(String productNo) {
        refreshProgress(productNo);
    }
}
