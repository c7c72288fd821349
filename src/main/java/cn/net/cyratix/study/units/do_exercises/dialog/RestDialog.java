/*
 * Shows a full-screen, transparent-backed rest dialog whose title, tips and description text use
 * the theme's white colour. Any tap on the parent layout closes it. The constructor inflates and
 * binds the layout, and the chained setters return the same dialog, so callers can set the
 * description and the dismiss listener before showing it.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.theme.ThemeModel;

public class RestDialog extends Dialog {
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    public RestDialog(Context context) {
        super(context);

        // The layout is inflated with no parent, so the root's layout params are not applied. The
        // window size is therefore set explicitly below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exercise_menu_rest, null);
        setContentView(contentView);

        // The views are bound to the inflated view before setContentView's window tree exists as a
        // lookup root. The text colours set just after rely on these fields.
        ButterKnife.bind(this, contentView);

        // A transparent window background lets the layout's own background show, without the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width is full-width and the height is taken from DisplayUtil, so the dialog covers
        // the screen vertically as well.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtil.getWindowHeight(context));

        tvTitle.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvTips.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());
        tvDesc.setTextColor(ThemeModel.Companion.instance().getExerciseColors().getCommonWhite());

        linearParent.setOnClickListener(view -> dismiss());
    }

    public RestDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        setOnDismissListener(dismissListener);
        return this;
    }

    /**
     * tvDesc is bound in the constructor, so this setter can be called at any time after
     * construction.
     */
    public RestDialog setDesc(String desc) {
        tvDesc.setText(desc);
        return this;
    }
}
