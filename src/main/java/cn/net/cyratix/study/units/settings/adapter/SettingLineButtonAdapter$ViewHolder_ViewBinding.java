/*
 * Wires a SettingLineButtonAdapter.ViewHolder to its row views: the constructor finds the label
 * TextView and the border view inside the source view and stores them on the holder, and unbind
 * clears both references.
 */
package cn.net.cyratix.study.units.settings.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class SettingLineButtonAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SettingLineButtonAdapter.ViewHolder target;

    public SettingLineButtonAdapter$ViewHolder_ViewBinding(SettingLineButtonAdapter.ViewHolder target, View source) {
        this.target = target;

        target.tvLable = Utils.findRequiredViewAsType(source, R.id.tv_lable, "field 'tvLable'", TextView.class);
        target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    }

    @Override
    public void unbind() {
        SettingLineButtonAdapter.ViewHolder target = this.target;
        // A second unbind call fails here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLable = null;
        target.border = null;
    }
}
