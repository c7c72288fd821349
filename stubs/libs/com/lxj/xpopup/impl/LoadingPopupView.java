// Stand-in for XPopup (com.lxj:xpopup), written for this project: a centred spinner with a title below it.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {

    public LoadingPopupView(Context context, String title) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setText(title);
        box.addView(text);
        addView(box);
    }
}
