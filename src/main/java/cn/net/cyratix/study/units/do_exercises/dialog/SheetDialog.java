/*
 * Shows a bottom popup listing question groups as an answer sheet, with an optional submit button.
 * Callers construct it with a mode string, supply groups through bindData(), and register an
 * OnOperateListener, all before it is created. onCreate() then applies the exercise theme, hides
 * the submit button in "analysis" mode, and fills an EexerciseSheetAdapter with the groups.
 * Tapping a question or the submit button first dismisses the popup and then reports the tap to
 * the listener, if one is set.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.adapter.EexerciseSheetAdapter;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.cyratix.study.units.do_exercises.model.TQuestionGroup;
import cn.net.cyratix.study.utils.StatusBarHelper;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils;

import com.allen.library.SuperButton;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.List;

public class SheetDialog extends BottomPopupView {
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_submit)
    SuperButton btnSubmit;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    /**
     * Set by bindData() and only read in onCreate(), so setting groups after the popup has been
     * created does not change the list shown.
     */
    private List<TQuestionGroup> groups;
    /**
     * The mode string decides whether the submit button is shown and is also passed on to the
     * adapter.
     */
    private String type;
    private EexerciseSheetAdapter adapter;
    /**
     * May be null; every call site checks it before use, so taps still dismiss the popup when no
     * listener is registered.
     */
    private OnOperateListener onOperateListener;

    public SheetDialog(Context context, String type) {
        super(context);
        this.type = type;
    }

    /**
     * Stores the list reference as it is given. The adapter receives these groups only when
     * onCreate() runs.
     */
    public SheetDialog bindData(List<TQuestionGroup> groups) {
        this.groups = groups;
        return this;
    }

    public SheetDialog setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Binding happens right after the superclass creation and before any field use below,
        // since every view field is null until then.
        ButterKnife.bind(this);

        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);

        // No submit button when only reviewing the analysis
        btnSubmit.setVisibility(TextUtils.equals(type, "analysis") ? View.GONE : View.VISIBLE);

        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getBackground());

        ThemeModel.Companion.tintImage(btnClose, ThemeModel.Companion.instance().getExerciseColors().getCommon333());
        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommon333());

        // The pressed colour is the primary colour with a 0.5 factor applied by getTranColor1.
        // setUseShape() comes last so the two colours already set are used for the button shape.
        btnSubmit.setShapeSelectorNormalColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary())
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor1(ThemeModel.Companion.instance().getExerciseColors().getPrimary(), 0.5f))
                .setUseShape();
        btnSubmit.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());

        btnClose.setOnClickListener(v -> {
            dismiss();
        });

        // The title text is fetched by key from Pdu.dp, not from Android string resources.
        tvTitle.setText(Pdu.dp.get("u.do_exercises.card.topbar.title"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same mode string, so its rows can behave according to that mode.
        recyclerView.setAdapter(adapter = new EexerciseSheetAdapter(getContext(), type));
        // Clearing before addAll keeps the list to exactly the bound groups if onCreate() runs
        // again.
        adapter.clear();
        adapter.addAll(groups);
        // The popup is dismissed before the listener runs, so the caller handles the question
        // after the sheet has started closing.
        adapter.setOnOperateListener(question -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onItemClick(question);
            }
        });

        // The submit button also dismisses first, then notifies. In "analysis" mode the button is
        // hidden, so this path is not reachable there.
        btnSubmit.setOnClickListener(v -> {
            dismiss();
            if (onOperateListener != null) {
                onOperateListener.onSubmitClick();
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_sheet;
    }

    /**
     * Callbacks for the two ways the sheet can end: picking a question, or submitting.
     */
    public interface OnOperateListener {
        void onItemClick(TQuestion question);

        void onSubmitClick();
    }
}
