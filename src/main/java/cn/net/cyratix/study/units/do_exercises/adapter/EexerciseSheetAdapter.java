/*
 * Renders the answer sheet as one row per TQuestionGroup, each with a title and a GridLayout of
 * numbered square cells that are built in code on every bind. A cell's colour comes from the
 * question's status, which the adapter type and the question's change flag gate; otherwise it
 * falls back to answered or unanswered styling. Clicking a cell hands its TQuestion to the
 * OnOperateListener that the hosting page sets.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;


import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.TOption;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.units.do_exercises.model.TQuestionGroup;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Answer sheet: one row per group, its questions as numbered cells. While answering a cell shows
 * done / not done; once a question's analysis shows (or in "analysis") it shows right, error or half.
 */
public class EexerciseSheetAdapter extends RecyclerArrayAdapter<TQuestionGroup> {
    /**
     * Only TPConfig.TYPE_ANALYSIS changes behaviour. Any other value shows correctness only for
     * questions whose change flag is false.
     */
    private final String type;
    private OnOperateListener onOperateListener;

    public EexerciseSheetAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<TQuestionGroup> {
        TextView tvTitle;
        GridLayout grid;

        ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_sheet);
            tvTitle = itemView.findViewById(R.id.tv_title);
            grid = itemView.findViewById(R.id.grid);
        }

        @Override
        public void setData(TQuestionGroup data) {
            ThemeModel.ExerciseColors colors = ThemeModel.Companion.instance().getExerciseColors();
            tvTitle.setText(data.getCover().getTitle());
            tvTitle.setTextColor(colors.getCommon333());
            // Holders are recycled, so the grid is emptied first. Without this, a group's cells
            // would pile up on top of those of the group shown before it.
            grid.removeAllViews();
            // A cell is 36dp square with a quarter, 9dp, as margin on each side, so each cell
            // takes 54dp of the grid.
            int size = DisplayUtil.dip2px(getContext(), 36);
            for (int i = 0; i < data.getQuestions().size(); i++) {
                TQuestion question = data.getQuestions().get(i);
                TextView cell = new TextView(getContext());
                // Numbering restarts at 1 in every group.
                cell.setText(String.valueOf(i + 1));
                cell.setGravity(Gravity.CENTER);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = size;
                params.height = size;
                params.setMargins(size / 4, size / 4, size / 4, size / 4);
                cell.setLayoutParams(params);
                // If a question can still be changed and the sheet is not in analysis mode, status
                // is forced to 0. Such a question then shows the primary fill when any option is
                // checked, or the gray outline when none is, without showing right or wrong.
                int status = TextUtils.equals(type, TPConfig.TYPE_ANALYSIS) || !question.getChange() ? question.status() : 0;
                cell.setTextColor(colors.getCommonWhite());
                // HALF uses a gradient from the error colour to the right colour, so a
                // multiple-choice question that is partly right is shown apart from both.
                if (status == TOption.Companion.getRIGHT())
                    cell.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 36, colors.getRight()));
                else if (status == TOption.Companion.getERROR())
                    cell.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 36, colors.getError()));
                else if (status == TOption.Companion.getHALF())
                    cell.setBackground(ThemeShapeUtils.getGradientRound(getContext(), 36, new int[]{colors.getError(), colors.getRight()}));
                else if (question.isCheckOptions())
                    cell.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 36, colors.getPrimary()));
                else {
                    cell.setTextColor(colors.getCommon666());
                    cell.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 36, 1, colors.getDivider()));
                }
                cell.setOnClickListener(v -> {
                    // The listener is read at click time, so it can be set after the rows are
                    // bound, and a click with no listener set does nothing.
                    if (onOperateListener != null) onOperateListener.onItemClick(question);
                });
                grid.addView(cell);
            }
        }
    }

    public interface OnOperateListener {
        void onItemClick(TQuestion question);
    }
}
