// Stand-in for SuperButton (com.github.lygttpod:SuperTextView), written for this project: a button whose shape
// setters build its background, a GradientDrawable or, once a selector colour is set, a StateListDrawable of them.
package com.allen.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SuperButton extends AppCompatButton {
    private int solidColor, strokeColor, strokeWidth, normalColor, pressedColor, disableColor;
    private float cornersRadius;
    private boolean useSelector;

    /**
     * Layout attributes are not read, unlike SuperButton, which builds its shape from them. Here
     * only the setters followed by setUseShape set the background.
     */
    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeStrokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public SuperButton setShapeStrokeWidth(int width) {
        strokeWidth = width;
        return this;
    }

    public SuperButton setShapeCornersRadius(float radius) {
        cornersRadius = radius;
        return this;
    }

    public SuperButton setShapeSelectorNormalColor(int color) {
        normalColor = color;
        useSelector = true;
        return this;
    }

    public SuperButton setShapeSelectorPressedColor(int color) {
        pressedColor = color;
        useSelector = true;
        return this;
    }

    public SuperButton setShapeSelectorDisableColor(int color) {
        disableColor = color;
        useSelector = true;
        return this;
    }

    public SuperButton setShapeUseSelector(boolean use) {
        useSelector = use;
        return this;
    }

    /** Applies the shape set so far as the background. */
    public SuperButton setUseShape() {
        if (useSelector) {
            StateListDrawable states = new StateListDrawable();
            states.addState(new int[]{-android.R.attr.state_enabled}, shape(disableColor));
            states.addState(new int[]{android.R.attr.state_pressed}, shape(pressedColor));
            states.addState(new int[]{}, shape(normalColor));
            setBackground(states);
        } else {
            setBackground(shape(solidColor));
        }
        return this;
    }

    /**
     * Always a plain rectangle with one corner radius, unlike SuperButton, which also offers other
     * shape types and gradients.
     */
    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(cornersRadius);
        d.setStroke(strokeWidth, strokeColor);
        return d;
    }
}
