/*
 * Lists the options of one exercise question and lets the user answer it, choosing a row kind from
 * the question type: single choice, multiple choice or fill-in blanks. bindQuestion stores the
 * question and refills the list with its options, and every holder then reads that shared question
 * to decide whether input is allowed and how each option mark is drawn. While question.getChange()
 * is true, rows show each option's check flag, and clicks or typing change the TOption objects in
 * place. Otherwise rows show the status the option reports against the question. Every bind hands
 * the adapter's options back to the question, and clicks report the question to the optional
 * listener.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.ExercisePageBuildHelper;
import cn.net.cyratix.study.units.do_exercises.model.TOption;
import cn.net.cyratix.study.units.do_exercises.model.TPConfig;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.units.do_exercises.widget.CusImageFixCallback;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;
import cn.net.cyratix.study.widget.PhotoBrowse;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.xw.repo.XEditText;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

/**
 * 习题选项适配器
 */
public class EexerciseOptionsAdapter extends RecyclerArrayAdapter<TOption> {

    /**
     * Question whose options fill the list; getViewType and every holder's setData read it, so it
     * must be set through bindQuestion before rows are shown.
     */
    private TQuestion question;

    public EexerciseOptionsAdapter(Context context) {
        super(context);
    }

    /**
     * The question is stored before the list is refilled because the view types and binding of the
     * new rows depend on it; clear() first drops the previous options, so rebinding does not stack
     * them.
     */
    public void bindQuestion(TQuestion question) {
        this.question = question;
        clear();
        addAll(question.getOptions());
    }

    /**
     * The type depends only on the question, not on the position, so all rows of one question
     * share a holder kind; for example, a multiple-choice question yields 1 for every row, and an
     * unknown type yields 3.
     */
    @Override
    public int getViewType(int position) {
        if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getSingle())) {
            return 0;
        }
        if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getMultiple())) {
            return 1;
        }
        if (TextUtils.equals(question.getType(), TQuestion.QuestionType.Companion.getFillIn())) {
            return 2;
        }
        return 3;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new SingleViewHolder(parent);
            case 1:
                return new MultipleViewHolder(parent);
            case 2:
                return new FillInViewHolder(parent);
            // Type 3, or any other value, falls back to the single-choice row.
            default:
                return new SingleViewHolder(parent);
        }
    }

    /**
     * Row for a single-choice option: a mark box plus rich-text content, where choosing one option
     * clears the others.
     */
    class SingleViewHolder extends BaseViewHolder<TOption> {
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;

        public SingleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void setData(final TOption data) {
            // Sizes scale with the user's font factor; with a factor of 1.5 the mark box is 42 dp
            // square, its text is 22.5 sp and the content is 21 sp.
            float fontSize = TPConfig.Menu.getFontScale(getContext());
            float size = 28 * fontSize;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), size), DisplayUtil.dip2px(getContext(), size));
            tvMark.setLayoutParams(layoutParams);
            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontSize);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontSize);
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            tvMark.setText(data.getMark());
            // Content passes through buildUrl and is rendered with its images into tvContent;
            // tapping an image opens the tapped URL in a single-photo viewer.
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent())).scaleType(ImageHolder.ScaleType.center)
                    .clickable(false)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show())
                    .into(tvContent);
            if (question.getChange()) {//可以切换状态
                // While the question is being answered, a checked option gets a mark filled with
                // the right color and white text, and an unchecked one gets a divider-colored
                // outline.
                if (data.getCheck()) {
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            } else {
                // When the question is locked, the option's status against the question picks the
                // look: RIGHT fills the mark with the right color, ERROR with the error color, and
                // any other status falls back to the outline.
                int status = data.status(question);
                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 26, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 26, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }
            // The listener is replaced on every bind, so a recycled row acts on the option it
            // currently shows.
            relativeParent.setOnClickListener(v -> optionClick(data));
            // Writes the adapter's current options back into the question after each bind, so the
            // question sees the check flags set by clicks.
            question.setOptions(getAllData());
        }

        /**
         * 选项点击切换处理
         *
         * @param data 选项数据
         */
        private void optionClick(TOption data) {
            if (question.getChange() && question.getEnable()) {//可切换状态 && 可用
                // Clears the check on every other row so only the tapped option stays checked;
                // tapping row 2 of 4 unchecks rows 0, 1 and 3 before row 2 is checked.
                for (int i = 0; i < getCount(); i++) {
                    if (i != getDataPosition()) {
                        getItem(i).setCheck(false);
                    }
                }
                data.setCheck(true);
                // The whole list is refreshed because other rows may have lost their check.
                notifyDataSetChanged();
                // The listener is optional; without one, the change is kept only in the options.
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(question);
                }
            }
        }
    }

    /**
     * Row for a multiple-choice option, using the same layout as the single-choice row; each tap
     * toggles its own option independently.
     */
    class MultipleViewHolder extends BaseViewHolder<TOption> {
        @BindView(R.id.tv_mark)
        TextView tvMark;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.relative_parent)
        RelativeLayout relativeParent;

        public MultipleViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options);
            ButterKnife.bind(this, itemView);
            tvContent.setTextColor(Theme.instance().color(R.color.common666));
        }

        @Override
        public void setData(final TOption data) {
            float fontSize = TPConfig.Menu.getFontScale(getContext());
            float size = 28 * fontSize;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(getContext(), size), DisplayUtil.dip2px(getContext(), size));
            tvMark.setLayoutParams(layoutParams);
            tvMark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontSize);
            tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontSize);
            tvContent.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            tvMark.setText(data.getMark());
            RichText.from(ExercisePageBuildHelper.Companion.buildUrl(data.getContent())).scaleType(ImageHolder.ScaleType.center)
                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .resetSize(false)
                    .clickable(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.Companion.create(getContext()))
                    .imageClick((imageUrls, position) -> PhotoBrowse.showSingle(getContext(), imageUrls.get(position)).show())
                    .into(tvContent);
            if (question.getChange()) {//可以切换状态
                if (data.getCheck()) {
                    // The mark passes corner value 3 here, where the single-choice row passes 26;
                    // the checked and unchecked colors match that row.
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            } else {
                int status = data.status(question);
                if (status == TOption.Companion.getRIGHT()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getRight()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getERROR()) {
                    tvMark.setBackground(ThemeShapeUtils.getRoundDrawable(getContext(), 3, ThemeModel.Companion.instance().getExerciseColors().getError()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else if (status == TOption.Companion.getHALF()) {
                    int[] ints = new int[]{ThemeModel.Companion.instance().getExerciseColors().getError(), ThemeModel.Companion.instance().getExerciseColors().getRight()};
                    tvMark.setBackground(ThemeShapeUtils.getGradientRound(getContext(), 3, ints));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
                } else {
                    tvMark.setBackground(ThemeShapeUtils.getStrokeRoundDrawable(getContext(), 3, 1, ThemeModel.Companion.instance().getExerciseColors().getDivider()));
                    tvMark.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
                }
            }
            relativeParent.setOnClickListener(v -> optionClick(data));
            question.setOptions(getAllData());
        }

        /**
         * 选项点击切换处理
         *
         * @param data 选项数据
         */
        private void optionClick(TOption data) {
            if (question.getChange() && question.getEnable()) {//可切换状态 && 可用
                // Flips only this option, so other checked options stay as they are, and only this
                // row is redrawn.
                data.setCheck(!data.getCheck());
                notifyItemChanged(getDataPosition());
                if (onOperateListener != null) {
                    onOperateListener.onItemClick(question);
                }
            }
        }
    }

    /**
     * Row for one blank of a fill-in question: an edit box whose text is stored as the option's
     * content.
     */
    class FillInViewHolder extends BaseViewHolder<TOption> {
        @BindView(R.id.edit)
        XEditText edit;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.view_border)
        View viewBorder;
        /**
         * Watcher attached for the option currently bound, kept so the next bind can detach it.
         */
        private TextWatcher textWatcher;
        /**
         * The list view that holds this row, checked so that a blank takes focus only when nothing
         * in the list has it.
         */
        private final ViewGroup listParent;

        public FillInViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_exercises_options_fillin);
            ButterKnife.bind(this, itemView);
            listParent = parent;
        }

        @Override
        public void setData(final TOption data) {
            float fontSize = TPConfig.Menu.getFontScale(getContext());
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * fontSize);
            edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15 * fontSize);
            edit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());
            edit.setHintTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonB6());
            tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon666());
            viewBorder.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getDivider());
            // The title above the blanks appears only on the first row.
            tvTitle.setVisibility(getDataPosition() == 0 ? View.VISIBLE : View.GONE);
            //移除上一次绑定的监听，避免写入旧的选项
            edit.removeTextChangedListener(textWatcher);
            // Text is loaded while no watcher is attached, so filling the box does not write back
            // into the option.
            edit.setText(data.getContent());
            // Hints are numbered from 1, so the third blank gets 3 appended.
            edit.setHint("请输入答案" + (getDataPosition() + 1));
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke stores the whole text and marks the option answered when it
                    // is non-empty, and clearing the box unchecks it; no listener is notified
                    // while typing.
                    data.setContent(s.toString());
                    data.setCheck(!TextUtils.isEmpty(s));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            edit.addTextChangedListener(textWatcher);
            // Typing is allowed only while the question is both changeable and enabled.
            edit.setEnabled(question.getChange() && question.getEnable());
            edit.setClickable(question.getChange() && question.getEnable());
            edit.setFocusable(question.getChange() && question.getEnable());
            // Touch focusability follows getChange() alone, unlike the three calls above.
            edit.setFocusableInTouchMode(question.getChange());
            // The first blank requests focus while the question can change and the list holds no
            // focus yet.
            if (question.getChange() && getDataPosition() == 0 && !listParent.hasFocus()) {
                edit.requestFocus();
            }
            // Hands the options back to the question, so the answers stored by the watcher are
            // reachable through it.
            question.setOptions(getAllData());

        }
    }

    /**
     * Single optional callback shared by all rows; null means clicks only update the options.
     */
    private OnOperateListener onOperateListener;

    public void setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
    }

    /**
     * Receives the whole question after a click changes an option's check state in a single- or
     * multiple-choice row.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion question);
    }

}
