/*
 * Lists the course order choices as rows of the shared single-line text layout, putting each
 * Order.Content's name into the title and nothing else into the row.
 */
package cn.net.cyratix.study.units.course_list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Rows of the course order choices, one name per line.
 */
public class OrderFilterItemAdapter extends RecyclerArrayAdapter<CourseListViewModel.Order.Content> {

    public OrderFilterItemAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<CourseListViewModel.Order.Content>(parent, R.layout.item_text_line) {
            @Override
            public void setData(CourseListViewModel.Order.Content data) {
                ((TextView) $(R.id.tv_title)).setText(data.name);
                // The shared row layout also has a description line, which is hidden here so each
                // row shows only the name.
                $(R.id.tv_desc).setVisibility(View.GONE);
            }
        };
    }
}
