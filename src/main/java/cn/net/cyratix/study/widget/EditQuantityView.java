/*
 * A stepper built in code from a minus TextView, a number EditText and a plus TextView. The
 * quantity field is the source of truth. The buttons call change with -1 or +1, and typed text is
 * applied when the field loses focus, as a step equal to its difference from the current quantity.
 * Every change, accepted or refused, is reported to the listener.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.cyratix.study.utils.DisplayUtil;

/**
 * "-  n  +" quantity stepper. A step below 1 is refused and reported with successful = false.
 */
public class EditQuantityView extends LinearLayout {
    private final EditText edtQuantity;
    /**
     * The minimum of 1 is enforced only by change; setQuantity accepts any value.
     */
    private int quantity = 1;
    private OnQuantityChangedListener listener;

    public interface OnQuantityChangedListener {
        void onQuantityChanged(boolean successful, int quantity);
    }

    public EditQuantityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Buttons are square at 32 dp, and the field is one and a half times that width.
        int width = DisplayUtil.dip2px(context, 32);
        addView(button("-", -1), width, width);
        edtQuantity = new EditText(context);
        edtQuantity.setGravity(Gravity.CENTER);
        edtQuantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtQuantity.setOnFocusChangeListener((v, hasFocus) -> {
            // With quantity 3 and typed 7, the step is 4 and the quantity becomes 7. Empty text
            // parses as 0, giving a step of -3, which is refused, so the text returns to 3.
            if (!hasFocus) change(parse() - quantity);
        });
        addView(edtQuantity, width * 3 / 2, LayoutParams.WRAP_CONTENT);
        addView(button("+", 1), width, width);
        setQuantity(1);
    }

    private TextView button(String text, int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(v -> change(step));
        return button;
    }

    private int parse() {
        try {
            return Integer.parseInt(edtQuantity.getText().toString());
        } catch (NumberFormatException e) {
            // Empty text, or a number too large for an int, becomes 0, which change then refuses.
            return 0;
        }
    }

    private void change(int step) {
        // With quantity 1, minus gives 0, which is refused; the text is reset to "1" and (false,
        // 1) is reported.
        boolean successful = quantity + step >= 1;
        if (successful) setQuantity(quantity + step);
        else edtQuantity.setText(String.valueOf(quantity));
        // Also reported with step 0 when focus leaves text that was not changed.
        if (listener != null) listener.onQuantityChanged(successful, quantity);
    }

    /**
     * Neither checks the lower bound nor notifies the listener.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
        edtQuantity.setText(String.valueOf(quantity));
    }

    public void setCanInput(boolean canInput) {
        // Blocks typing only; the minus and plus buttons keep working.
        edtQuantity.setFocusable(canInput);
        edtQuantity.setFocusableInTouchMode(canInput);
    }

    public void setOnQuantityChangedListener(OnQuantityChangedListener listener) {
        this.listener = listener;
    }
}
