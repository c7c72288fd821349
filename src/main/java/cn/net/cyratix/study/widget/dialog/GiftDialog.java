/*
 * An XPopup centre dialog built from a GiftDialogBean. onCreate fills in the title and content and
 * adds one TextView row per gift. Taps are wired to Pdu.cmd.run with the activity kept from
 * construction, and the popup is 80% of the screen width.
 */
package cn.net.cyratix.study.widget.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.GiftDialogBean;

import com.lxj.xpopup.core.CenterPopupView;

/**
 * Shows the gifts that came with a purchase. A gift with a cmd runs it when tapped; the button runs
 * the dialog's cmd, if any, and closes.
 */
public class GiftDialog extends CenterPopupView {
    private final Activity activity;
    private final String title;
    private final GiftDialogBean bean;

    public GiftDialog(Activity activity, String title, GiftDialogBean bean) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.bean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_gift;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(title) ? bean.title : title);
        ((TextView) findViewById(R.id.tv_content)).setText(bean.content);
        LinearLayout list = findViewById(R.id.linear_list);
        // A null list just leaves the dialog with no rows.
        if (bean.list != null) {
            for (GiftDialogBean.Item item : bean.list) {
                TextView row = new TextView(activity);
                row.setPadding(8, 8, 8, 8);
                // Example: type_name A, name B and value C give "[A] B C"; an empty type or value
                // drops its part along with its space.
                row.setText((TextUtils.isEmpty(item.type_name) ? "" : "[" + item.type_name + "] ") + item.name
                        + (TextUtils.isEmpty(item.value) ? "" : " " + item.value));
                // Rows without a cmd get no listener, so tapping them does nothing.
                if (!TextUtils.isEmpty(item.cmd)) {
                    row.setOnClickListener(v -> {
                        // The dialog is dismissed before the command runs, so a command that opens
                        // another page or dialog starts after the popup has closed.
                        dismiss();
                        Pdu.cmd.run(activity, item.cmd);
                    });
                }
                list.addView(row);
            }
        }
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (!TextUtils.isEmpty(bean.cmd)) Pdu.cmd.run(activity, bean.cmd);
        });
    }

    @Override
    protected int getPopupWidth() {
        // Example: a screen 1080 px wide gives a dialog 864 px wide.
        return (int) (getResources().getDisplayMetrics().widthPixels * .8f);
    }
}
