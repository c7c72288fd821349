/*
 * Shows an alert with an optional title, a message, an optional cancel button and a submit button,
 * laid out from dialog_alert in the alert_dialog style. Setters fill the views and show or hide
 * them after construction; Builder stores the same choices, and build creates the dialog and
 * applies them in one pass. Either button closes the dialog before its listener runs.
 */
package cn.net.cyratix.study.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.StringUtils;

public class HAlertDialog extends Dialog {
    @BindView(R.id.dialog_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_tv_content)
    TextView tvContent;
    @BindView(R.id.dialog_btn_cancel)
    TextView btnCancel;
    @BindView(R.id.dialog_view_button_border)
    View viewButtonBorder;
    @BindView(R.id.dialog_btn_submit)
    TextView btnSubmit;

    /**
     * Set through setCancelButton and setSubmitButton; either may be null, in which case the
     * button only dismisses.
     */
    private OnButtonClickListener cancelListener, submitListener;

    public HAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(view);
        // Binding runs after inflation so the @BindView fields and the onViewClicked click handler
        // attach to this layout's views.
        ButterKnife.bind(this, view);
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    public void setElement(String title, String text) {
        // An empty or null title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(text);
    }

    public void setContentGrvity(int gravity) {
        tvContent.setGravity(gravity);
    }

    /**
     * Hiding the cancel button also hides the border between the two buttons; when hidden, the
     * stored listener and text are left unchanged.
     */
    public void setCancelButton(boolean show, String cancelText, OnButtonClickListener listener) {
        if (show) {
            btnCancel.setVisibility(View.VISIBLE);
            viewButtonBorder.setVisibility(View.VISIBLE);
            btnCancel.setText(TextUtils.isEmpty(cancelText) ? StringUtils.getString(getContext(), R.string.dialog_cancel) : cancelText);
            this.cancelListener = listener;
        } else {
            btnCancel.setVisibility(View.GONE);
            viewButtonBorder.setVisibility(View.GONE);
        }
    }


    public void setSubmitButton(String submitText, OnButtonClickListener listener) {
        // Falls back to the dialog_confirm string when no text is given.
        btnSubmit.setText(TextUtils.isEmpty(submitText) ? StringUtils.getString(getContext(), R.string.dialog_confirm) : submitText);
        this.submitListener = listener;
    }

    @OnClick({R.id.dialog_btn_cancel, R.id.dialog_btn_submit})
    public void onViewClicked(View view) {
        // dismiss runs before the listener, so the listener sees a closed dialog and may open
        // another one.
        if (view.getId() == R.id.dialog_btn_cancel) {
            dismiss();
            if (cancelListener != null) cancelListener.onClick(this);
        } else if (view.getId() == R.id.dialog_btn_submit) {
            dismiss();
            if (submitListener != null) submitListener.onClick(this);
        }
    }

    public interface OnButtonClickListener {
        void onClick(HAlertDialog dialog);
    }

    public static class Builder {
        private Context context;
        private String titleText, messageText, cancelText, submitText;
        /**
         * Without any setter call, build shows a cancel button and lets the dialog close on an
         * outside touch or the back key.
         */
        private boolean cancelButtonShow = true, canceledOnTouchOutside = true;
        private OnButtonClickListener cancelListener, submitListener;
        /**
         * -1 means no gravity was set, so build keeps the layout's own content gravity.
         */
        private int gravity = -1;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setTitle(String title) {
            this.titleText = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.messageText = message;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Giving cancel text forces the cancel button back on, even after setCancelButton(false).
         */
        public Builder setCancelButton(String cancelText) {
            this.cancelButtonShow = true;
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelButton(boolean show) {
            this.cancelButtonShow = show;
            return this;
        }

        public Builder setCancelButton(String cancelText, OnButtonClickListener onClickListener) {
            this.cancelButtonShow = true;
            this.cancelText = cancelText;
            this.cancelListener = onClickListener;
            return this;
        }

        public Builder setSubmitButton(OnButtonClickListener onClickListener) {
            this.submitListener = onClickListener;
            return this;
        }

        public Builder setSubmitButton(String submitText, OnButtonClickListener onClickListener) {
            this.submitText = submitText;
            this.submitListener = onClickListener;
            return this;
        }

        /**
         * Each call creates a fresh dialog, so one Builder can build several.
         */
        public HAlertDialog build() {
            HAlertDialog dialog = new HAlertDialog(context);
            dialog.setElement(titleText, messageText);
            dialog.setCancelButton(cancelButtonShow, cancelText, cancelListener);
            dialog.setSubmitButton(submitText, submitListener);
            dialog.setCanceledOnTouchOutside(this.canceledOnTouchOutside);
            // The outside-touch flag also controls cancelable, so turning it off stops the back
            // key from closing the dialog too.
            dialog.setCancelable(this.canceledOnTouchOutside);
            if (gravity != -1) {
                dialog.setContentGrvity(gravity);
            }
            return dialog;
        }
    }
}
