/*
 * Shows a bottom popup with a drawing surface for scratch work, coloured from the exercise theme.
 * onCreate() binds the views and sets the status-bar spacer height and the colours. It then wires
 * the close, undo, clear and redo buttons to dismiss() and to the matching DrawView calls. The
 * drawing is wiped whenever the popup is dismissed, so each showing starts with an empty canvas.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.StatusBarHelper;
import cn.net.cyratix.study.utils.theme.ThemeModel;
import cn.net.cyratix.study.widget.DrawView;

import com.lxj.xpopup.core.BottomPopupView;

public class DraftDialog extends BottomPopupView {
    @BindView(R.id.drawView)
    DrawView drawView;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_undo)
    ImageView btnUndo;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.btn_redo)
    ImageView btnRedo;
    @BindView(R.id.view_status_bar)
    View viewStatusBar;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;

    public DraftDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // The views must be bound before anything below touches them. Every field used here stays
        // null until this call runs.
        ButterKnife.bind(this);
        StatusBarHelper.setStatusBarViewHeight(viewStatusBar);
        linearParent.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        viewStatusBar.setBackgroundColor(ThemeModel.Companion.instance().getExerciseColors().getPrimary());
        // The pen colour is set here, during creation, so it is fixed before anything is drawn.
        drawView.setPaintColor(ThemeModel.Companion.instance().getExerciseColors().getDeaftPan());

        btnClose.setOnClickListener(view -> dismiss());
        btnUndo.setOnClickListener(view -> drawView.undo());
        btnClear.setOnClickListener(view -> drawView.clear());
        btnRedo.setOnClickListener(view -> drawView.redo());
    }

    @Override
    protected void onDismiss() {
        // Clearing happens before the superclass dismiss handling, so the strokes are gone before
        // the next showing.
        drawView.clear();
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_exercise_menu_draft;
    }
}
