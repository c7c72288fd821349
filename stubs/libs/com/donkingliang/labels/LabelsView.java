// Stand-in for LabelsView (com.github.donkingliang:LabelsView), written for this project: a wrapping row layout of
// TextView labels made from a data list; a tap selects one label.
package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LabelsView extends ViewGroup {
    private final int space;
    private ColorStateList textColor;
    private Drawable background;

    /**
     * Label text colour, background and selection settings are not read from layout attributes,
     * unlike LabelsView. Only the setters style the labels here.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        space = dp(8);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setPadding(dp(10), dp(5), dp(10), dp(5));
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            label.setTag(labels.get(i));
            style(label);
            // A tap always leaves just the tapped label selected, unlike LabelsView, where the
            // configured select type decides what a tap does.
            label.setOnClickListener(v -> {
                for (int j = 0; j < getChildCount(); j++) {
                    getChildAt(j).setSelected(getChildAt(j) == v);
                }
            });
            addView(label);
        }
    }

    private void style(TextView label) {
        if (textColor != null) {
            label.setTextColor(textColor);
        }
        if (background != null) {
            Drawable.ConstantState state = background.getConstantState();
            label.setBackground(state != null ? state.newDrawable().mutate() : background);
        }
    }

    public void setLabelTextColor(int color) {
        setLabelTextColor(ColorStateList.valueOf(color));
    }

    public void setLabelTextColor(ColorStateList color) {
        textColor = color;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setLabelBackgroundDrawable(Drawable drawable) {
        background = drawable;
        for (int i = 0; i < getChildCount(); i++) {
            style((TextView) getChildAt(i));
        }
    }

    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
        for (int p : positions) {
            if (p >= 0 && p < getChildCount()) {
                getChildAt(p).setSelected(true);
            }
        }
    }

    public List<Integer> getSelectLabels() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) {
                list.add(i);
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (int i : getSelectLabels()) {
            list.add((T) getChildAt(i).getTag());
        }
        return list;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxWidth) {
                height += lineHeight + space;
                x = 0;
                lineHeight = 0;
            }
            x += w + space;
            widest = Math.max(widest, x - space);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                y += lineHeight + space;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + space;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
