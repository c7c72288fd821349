/*
 * Shows a clock-in task's days as cells. buildClockData sets each schedule's clock flag from a
 * list of clocked dates and redraws. setData then styles each cell from clock, isToday and
 * isBefore. buildClockData marks only the schedules the adapter already holds, so it must be
 * called after the schedules are added.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.task.model.TaskBean;
import cn.net.cyratix.study.utils.StringUtils;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The days of a clock-in task: clocked days filled with the primary colour, today outlined, each
 * with its state text.
 */
public class TaskSchedulesAdapter extends RecyclerArrayAdapter<TaskBean.Schedule> {

    public TaskSchedulesAdapter(Context context) {
        super(context);
    }

    /**
     * Marks the days whose date ("yyyy-MM-dd") is in clocked; a null list clears all marks.
     */
    public void buildClockData(List<String> clocked) {
        // Each date is parsed and then formatted back with the same pattern, so clocked dates and
        // schedule dates are compared in one identical text form.
        Set<String> days = new HashSet<>();
        if (clocked != null) {
            for (String date : clocked) {
                long millis = StringUtils.conversionTime(date, "yyyy-MM-dd");
                // A result of 0 is treated as a failed parse, and that entry is skipped.
                if (millis != 0) days.add(StringUtils.conversionTime(millis, "yyyy-MM-dd"));
            }
        }
        for (TaskBean.Schedule schedule : getAllData()) {
            // Every schedule is overwritten, so a day that is no longer in clocked loses its mark.
            schedule.clock = days.contains(StringUtils.conversionTime(schedule.millisecond, "yyyy-MM-dd"));
        }
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<TaskBean.Schedule> OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TaskBean.Schedule> {
        TextView tvDay;
        TextView tvTips;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_task_schedule);
            tvDay = $(R.id.tv_day);
            tvTips = $(R.id.tv_tips);
        }

        @Override
        public void setData(TaskBean.Schedule data) {
            // The first cell and each month's first day show month/day, for example "3/1"; every
            // other cell shows only the day number.
            tvDay.setText(data.day == 1 || getDataPosition() == 0 ? data.month + "/" + data.day : String.valueOf(data.day));
            tvTips.setText(data.buildClockTips());
            if (data.clock) {
                tvDay.setBackground(ThemeShapeUtils.getCircle(R.color.primary));
                tvDay.setTextColor(Theme.instance().color(R.color.white));
            } else {
                // Setting a null background clears a filled circle left from a recycled clocked
                // cell; only today gets the outline.
                tvDay.setBackground(data.isToday() ? ThemeShapeUtils.getStrokeRound(getContext(), 18, 1, R.color.primary) : null);
                // Past days are drawn in the lighter grey and today and later days in the darker
                // one.
                tvDay.setTextColor(Theme.instance().color(data.isBefore() ? R.color.common999 : R.color.common333));
            }
            tvTips.setTextColor(Theme.instance().color(data.clock ? R.color.primary : R.color.common999));
        }
    }
}
