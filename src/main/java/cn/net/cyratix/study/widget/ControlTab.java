/*
 * A tab made of an icon and a label whose look switches between a normal and a focused state. A
 * Build object carries the label plus the icon and colour values for both states. build stores
 * that object and applies the current state, and setCheck swaps the icon bitmap and the text
 * colour through Theme. setCheck reads the stored Build, so build must run first. Two tabs compare
 * equal when their labels match.
 */
package cn.net.cyratix.study.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.utils.theme.Theme;

public class ControlTab extends LinearLayout {

    private ImageView iv_ico;
    private TextView tv_name;
    private boolean check;
    private Build build;

    /**
     * Fluent holder: each setter returns the same Build so calls can be chained.
     */
    public static class Build {
        public String text;
        public int iconNormal;
        public int iconFocus;
        public int colorNormal;
        public int colorFocus;

        public Build setIcon(int iconNormal, int iconFocus) {
            this.iconNormal = iconNormal;
            this.iconFocus = iconFocus;
            return this;
        }

        public Build setTextColor(int colorNormal, int colorFocus) {
            this.colorNormal = colorNormal;
            this.colorFocus = colorFocus;
            return this;
        }

        public Build setText(String text) {
            this.text = text;
            return this;
        }
    }

    public ControlTab(Context context) {
        super(context);
        init();
    }

    public ControlTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout's own root params are dropped; the params set
        // below make it fill this view and centre it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_main_tab, null);
        iv_ico = view.findViewById(R.id.iv_ico);
        tv_name = view.findViewById(R.id.tv_name);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        view.setLayoutParams(param);
        addView(view);
    }

    public ControlTab build(Build build) {
        this.build = build;
        tv_name.setText(build.text);
        // Reapplies the current check state, which is false for a new tab, so the icon and colour
        // are set from the new Build.
        return setCheck(isCheck());
    }

    public Build getBuild() {
        return build;
    }

    public ControlTab setCheck(boolean check) {
        this.check = check;
        if (check) {
            iv_ico.setImageBitmap(Theme.instance().icon(build.iconFocus));
            tv_name.setTextColor(Theme.instance().color(build.colorFocus));
        } else {
            iv_ico.setImageBitmap(Theme.instance().icon(build.iconNormal));
            tv_name.setTextColor(Theme.instance().color(build.colorNormal));
        }
        return this;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Compares label text only, using TextUtils.equals, which accepts nulls. Both tabs need a
     * Build set.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (obj instanceof ControlTab) {
            ControlTab tab = (ControlTab) obj;
            return TextUtils.equals(build.text, tab.build.text);
        }

        return false;
    }
}
