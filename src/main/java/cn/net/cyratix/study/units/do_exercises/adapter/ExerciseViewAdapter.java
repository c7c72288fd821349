/*
 * Feeds a recycler list that interleaves group covers with their questions and renders each
 * question with its info, topic, options, material, statistics, analysis and notes widgets.
 * Callers bind the groups first, and may then merge collected ids and notes JSON into the question
 * objects. Title, action and body config are shared by every question row. Each row picks its
 * button label from the action, the question's change flag and its position. Its clicks queue all
 * questions with SubmitHelper before asking the listener to advance or open the answer sheet.
 * Clearing a question's change flag and refreshing reveals its statistics, analysis and notes.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.SubmitHelper;
import cn.net.cyratix.study.units.do_exercises.model.TNotes;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.units.do_exercises.model.TQuestionGroup;
import cn.net.cyratix.study.units.do_exercises.viewmodel.DoExerciseViewModel;
import cn.net.cyratix.study.units.do_exercises.widget.QAnalyzeView;
import cn.net.cyratix.study.units.do_exercises.widget.QBaseInfoView;
import cn.net.cyratix.study.units.do_exercises.widget.QMaterialView;
import cn.net.cyratix.study.units.do_exercises.widget.QNotesView;
import cn.net.cyratix.study.units.do_exercises.widget.QOptionsView;
import cn.net.cyratix.study.units.do_exercises.widget.QStatisticsView;
import cn.net.cyratix.study.units.do_exercises.widget.QTopicView;
import cn.net.cyratix.study.utils.HUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseViewAdapter extends RecyclerArrayAdapter<Object> {

    private String title;
    /**
     * Visibility switches for the info, statistics, analyze and note widgets. bindBodyConfig
     * replaces the defaults set in the constructor.
     */
    private TPConfig.Body body;
    /**
     * When this equals "analyze", a question whose change flag is set shows the view-analysis
     * label instead of the next or sheet label.
     */
    private String action;
    /**
     * Null until bindQuestionGroup runs, so getQuestionCount and getQuestions need that call
     * first.
     */
    private List<TQuestionGroup> groups;

    public ExerciseViewAdapter(Context context) {
        super(context);
        // body is still null at this point, so these defaults are always installed and every
        // optional widget starts visible.
        if (body == null) {
            body = new TPConfig.Body();
            body.analyze = true;
            body.info = true;
            body.note = true;
            body.statistics = true;
        }
    }

    public void bindTitle(String title) {
        this.title = title;
        notifyDataSetChanged();
    }

    public void bindAction(String action) {
        this.action = action;
        notifyDataSetChanged();
    }

    public void bindBodyConfig(TPConfig.Body body) {
        this.body = body;
        notifyDataSetChanged();
    }

    public void bindQuestionGroup(List<TQuestionGroup> data) {
        // Replaces the whole list. Each group adds its cover and then its questions. For groups of
        // 2 and 1 questions, the items are cover, q, q, cover, q. data and each group's question
        // list must be non-null.
        clear();
        this.groups = data;
        for (TQuestionGroup group : groups) {
            add(group.getCover());
            addAll(group.getQuestions());
        }
    }

    public void bindCollect(List<String> data) {
        // Marks every question item whose id appears in data as collected. It only ever sets the
        // flag to true, so questions not listed keep their earlier value. Covers are skipped by
        // the type check.
        if (data != null && data.size() > 0)
            for (int i = 0; i < getCount(); i++)
                for (String s : data)
                    if (getItem(i) instanceof TQuestion && TextUtils.equals(((TQuestion) getItem(i)).getId(), s))
                        ((TQuestion) getItem(i)).setCollect(true);
    }

    public void bindNotes(String jsonData) {
        // An empty payload leaves the existing notes untouched. Otherwise each question's notes
        // are rebuilt from the JSON: its own note first, read from self.<id>, then the others from
        // other.<id>. For id 42 the paths are self.42 and other.42.
        if (TextUtils.isEmpty(jsonData)) return;
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i) instanceof TQuestion) {
                TQuestion q = (TQuestion) getItem(i);
                q.getNotes().clear();
                TNotes self = JsonUtil.toJSONObject(JsonUtil.getJsonData(jsonData, "self." + q.getId()), TNotes.class);
                if (self != null) {
                    self.setSelf(true);
                    // The own note gets a fixed caption in place of a nickname, plus the stored
                    // profile icon value, so it renders like the other notes.
                    self.setNickname("我发表于");
                    self.setPortrait(Pdu.dp.get("p.user.profile.icon"));
                    q.getNotes().add(self);
                }
                List<TNotes> other = JsonUtil.toJSONArray(JsonUtil.getJsonData(jsonData, "other." + q.getId()), TNotes.class);
                if (other != null) q.getNotes().addAll(other);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Sums the question list sizes per group, so covers are not counted. The result differs from
     * getCount, which includes one cover per group.
     */
    public int getQuestionCount() {
        int count = 0;
        for (TQuestionGroup tQuestionGroup : groups) {
            count += tQuestionGroup.getQuestions().size();
        }
        return count;
    }

    /**
     * Returns a new list in group order. Changing it does not change the adapter, but the question
     * objects in it are shared.
     */
    public List<TQuestion> getQuestions() {
        List<TQuestion> list = new ArrayList<>();
        for (TQuestionGroup tQuestionGroup : groups) {
            list.addAll(tQuestionGroup.getQuestions());
        }
        return list;
    }

    /**
     * Sets the enabled flag on every question item, then refreshes all rows so the widgets rebind
     * with it.
     */
    public void enableState(boolean enable) {
        for (int i = 0; i < getCount(); i++)
            if (getItem(i) instanceof TQuestion)
                ((TQuestion) getItem(i)).setEnable(enable);
        notifyDataSetChanged();
    }

    /**
     * Counts question items whose options are checked. Covers are skipped. Together with
     * getUndoCount, it splits the question items into two counts.
     */
    public int getFinishedCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++)
            if (getItem(i) instanceof TQuestion && ((TQuestion) getItem(i)).isCheckOptions())
                count++;
        return count;
    }

    public int getUndoCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++)
            if (getItem(i) instanceof TQuestion && !((TQuestion) getItem(i)).isCheckOptions())
                count++;
        return count;
    }

    /**
     * Position in the full item list, covers included. For items cover, q1, q2, cover, q3, q3 is
     * at 4. Returns -1 if absent. This is the same kind of position passed to onNext.
     */
    public int getIndex(TQuestion question) {
        return getAllData().indexOf(question);
    }

    @Override
    public int getViewType(int position) {
        // Covers use type 1 and everything else uses 0. OnCreateViewHolder relies on the same
        // mapping.
        if (getItem(position) instanceof TQuestionGroup.Cover)
            return 1;
        else
            return 0;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) return new CoverViewHolder(parent);
        else return new ViewHolder(parent);
    }

    /**
     * Row for a group cover: a colored line, the group title and its intro.
     */
    class CoverViewHolder extends BaseViewHolder<Object> {

        private TQuestionGroup.Cover cover;

        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_desc)
        TextView tvDesc;

        public CoverViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercise_cover);
            ButterKnife.bind(this, itemView);
            // Colors the line from the theme when the row is created. setData repaints it from the
            // exercise colors on every bind.
            viewLine.setBackgroundColor(Theme.instance().color(R.color.primary));
        }

        @Override
        public void setData(Object data) {
            // Colors are reapplied on each bind so a recycled row follows the current exercise
            // theme.
            viewLine.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon999());
            // Only cover items reach this holder, because getViewType gives them type 1.
            cover = (TQuestionGroup.Cover) data;
            tvTitle.setText(cover.getTitle());
            tvDesc.setText(cover.getIntro());
        }
    }

    /**
     * Row for one question, wrapped in a refresh layout whose load-more fetches further pages of
     * notes.
     */
    class ViewHolder extends BaseViewHolder<Object> {
        @BindView(R.id.refreshLayout)
        SmartRefreshLayout refreshLayout;
        @BindView(R.id.base_info)
        QBaseInfoView baseInfo;
        @BindView(R.id.topic)
        QTopicView topic;
        @BindView(R.id.options)
        QOptionsView options;
        @BindView(R.id.material)
        QMaterialView material;
        @BindView(R.id.btn_operate)
        SuperButton btnOperate;
        @BindView(R.id.statistics)
        QStatisticsView statistics;
        @BindView(R.id.analyze)
        QAnalyzeView analyze;
        @BindView(R.id.notes)
        QNotesView notes;

        /**
         * The question currently shown. It changes when the row is recycled, which the load-more
         * callback checks.
         */
        private TQuestion question;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_do_exercise);
            ButterKnife.bind(this, itemView);
            // Sets the initial button shape from the theme primary color. setData overrides the
            // normal color on each bind.
            btnOperate.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
                    .setUseShape();
        }

        @Override
        public void setData(Object data) {
            btnOperate.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                    .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
                    .setUseShape();
            btnOperate.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
            // Every widget reloads its theme before binding, so a recycled row does not keep older
            // colors.
            baseInfo.loadTheme();
            topic.loadTheme();
            options.loadTheme();
            material.loadTheme();
            statistics.loadTheme();
            analyze.loadTheme();
            notes.loadTheme();
            question = (TQuestion) data;
            // Material is shown only for a non-empty list. A null or empty list hides the widget.
            if (question.getMaterial() != null && question.getMaterial().size() > 0) {
                material.bindData(question);
                material.setVisibility(View.VISIBLE);
            } else material.setVisibility(View.GONE);
            baseInfo.setVisibility(body.info ? View.VISIBLE : View.GONE);
            baseInfo.bindData(title, question, groups);
            topic.bindData(question);
            options.bindData(question);
            // Statistics, analysis and notes stay hidden while the question's change flag is set,
            // or when the body config turns them off. They are still bound, so they are ready when
            // revealed.
            statistics.setVisibility(!question.getChange() && body.statistics ? View.VISIBLE : View.GONE);
            statistics.bindData(question.getStatistics());
            analyze.setVisibility(!question.getChange() && body.analyze ? View.VISIBLE : View.GONE);
            analyze.bindData(question);
            notes.setVisibility(!question.getChange() && body.note ? View.VISIBLE : View.GONE);
            notes.bindData(question);

            // Example with 5 items: in analyze mode a changed question shows the view-analysis
            // label. Otherwise the item at position 4 shows the answer-sheet label and earlier
            // ones show the next label. Outside analyze mode, only position decides. The click
            // handlers switch on these same strings, so the labels and the cases must match.
            if (TextUtils.equals(action, "analyze"))
                if (question.getChange()) btnOperate.setText("查看解析");
                else if (getDataPosition() == getCount() - 1) btnOperate.setText("查看答题卡");
                else btnOperate.setText("下一题");
            else {
                if (getDataPosition() == getCount() - 1) btnOperate.setText("查看答题卡");
                else btnOperate.setText("下一题");
            }
            // Every click first queues all questions with SubmitHelper, then acts on the current
            // label.
            btnOperate.setOnClickListener(v -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                switch (HUtil.ValueOf(btnOperate)) {
                    case "下一题":
                        if (onOperateListener != null)
                            onOperateListener.onNext(getDataPosition(), question);
                        break;
                    // A right answer also advances to the next question. A wrong one only reveals
                    // the analysis.
                    case "选择完成":
                        if(question.isRight() && onOperateListener != null)
                            onOperateListener.onNext(getDataPosition(), question);
                        // falls through to reveal the analysis as well
                    case "查看解析":
                        // Clearing the change flag and refreshing makes statistics, analysis and
                        // notes visible, and lets load-more turn on.
                        question.setChange(false);
                        notifyDataSetChanged();
                        break;
                    case "查看答题卡":
                        if (onOperateListener != null) onOperateListener.onOpenSheet();
                        break;
                }
            });
            options.setOnOperateListener(q -> {
                SubmitHelper.Companion.instance().addSubmitQueue(getQuestions());
                // Single-choice questions act on the answer at once, using the same label switch.
                // For other types, the button becomes the choice-done label unless it already
                // reads next. A later click on that label then runs the choice-done case.
                if (TextUtils.equals(q.getType(), TQuestion.QuestionType.Companion.getSingle()))
                    switch (HUtil.ValueOf(btnOperate)) {
                        case "下一题":
                            if (onOperateListener != null)
                                onOperateListener.onNext(getDataPosition(), q);
                            break;
                        case "查看解析":
                            if(q.isRight() && onOperateListener != null)
                                onOperateListener.onNext(getDataPosition(), q);
                            q.setChange(false);
                            notifyDataSetChanged();
                            break;
                        case "查看答题卡":
                            if (onOperateListener != null) onOperateListener.onOpenSheet();
                            break;
                    }
                else if (!"下一题".equals(HUtil.ValueOf(btnOperate)))
                    btnOperate.setText("选择完成");
            });
            // Paging notes is allowed only once the question is revealed and already has at least
            // one note.
            refreshLayout.setEnableAutoLoadMore(!question.getChange() && question.getNotes().size() > 0);
            refreshLayout.setEnableLoadMore(!question.getChange() && question.getNotes().size() > 0);
            // Captured so that a page arriving after the row is recycled is appended to the
            // question that asked for it, not to the one now shown.
            final TQuestion requested = question;
            refreshLayout.setOnLoadMoreListener(refreshLayout -> new DoExerciseViewModel(SubmitHelper.Companion.findActivity(getContext())).getNotes2Page(question.getId(), question.getPage(), response -> {
                List<TNotes> list = JsonUtil.toJSONArray(JsonUtil.getJsonData(response, "rt.d.data"), TNotes.class);
                if (list != null) {
                    requested.getNotes().addAll(list);
                    requested.setPage(requested.getPage() + 1);
                    // The notes widget is rebound only if this row still shows that question.
                    if (this.question == requested) notes.bindData(requested);
                }
                // Loading is ended on every response. An absent or empty page marks the end, so no
                // further loads are triggered.
                refreshLayout.finishLoadMore();
                refreshLayout.setNoMoreData(list == null || list.size() == 0);
            }));
        }
    }

    /**
     * Receives next and answer-sheet requests from both the button and single-choice answers. Each
     * call site checks it for null.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    public interface OnOperateListener {
        /**
         * position is the adapter position of the question, covers included.
         */
        void onNext(int position, TQuestion question);

        void onOpenSheet();
    }
}
