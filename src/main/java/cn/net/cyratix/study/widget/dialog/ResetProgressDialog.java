/*
 * A bottom popup offers to start practice, or reset it, for a titled item. Callers must call
 * bindData, and setOnOperateListener if they want callbacks, before the popup is created, because
 * onCreate reads title and canReset once to fill the views. Both buttons always dismiss the popup.
 */
package cn.net.cyratix.study.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.DisplayUtil;

import com.lxj.xpopup.core.BottomPopupView;

public class ResetProgressDialog extends BottomPopupView {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.btn_start)
    TextView btnStart;
    @BindView(R.id.btn_reset)
    TextView btnReset;

    private String title;
    private boolean canReset;
    private OnOperateListener onOperateListener;

    public ResetProgressDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        tvTitle.setText(title);
        // The start button's label is one string when canReset is true and another when it is
        // false.
        btnStart.setText(canReset ? "继续练习" : "开始练习");

        btnStart.setOnClickListener((view)->{
            // Dismiss runs first, so the listener is called while the popup is already closing.
            dismiss();
            if (onOperateListener != null){
                onOperateListener.onStart();
            }
        });
        btnReset.setOnClickListener((view)->{
            dismiss();
            // With canReset false, the reset button only closes the popup and onReset is never
            // called.
            if (onOperateListener != null && canReset){
                onOperateListener.onReset();
            }
        });
    }

    @Override
    protected int getPopupWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getMaxWidth() {
        return DisplayUtil.getWindowWidth(getContext());
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_reset_progress;
    }
    /**
     * Returns this for chaining, as in new ResetProgressDialog(ctx).bindData(name,
     * true).setOnOperateListener(l).
     */
    public ResetProgressDialog bindData(String name, boolean reset){
        title = name;
        canReset = reset;
        return this;
    }
    public ResetProgressDialog setOnOperateListener(OnOperateListener onOperateListener) {
        this.onOperateListener = onOperateListener;
        return this;
    }

    public interface OnOperateListener {
        void onStart();
        void onReset();
    }
}
