/*
 * Connects a SpecialGroupAdapter.LineViewHolder to the views of one special-group row. The
 * constructor finds the line, placeholder, fold button, fold layout, status, title, description
 * and start button views inside the source view and assigns them to the holder's fields, and
 * unbind sets each of those fields to null.
 */
package cn.net.cyratix.study.units.special_exam.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class SpecialGroupAdapter$LineViewHolder_ViewBinding implements Unbinder {
    private SpecialGroupAdapter.LineViewHolder target;

    public SpecialGroupAdapter$LineViewHolder_ViewBinding(SpecialGroupAdapter.LineViewHolder target, View source) {
        this.target = target;

        target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
        target.viewPerch = Utils.findRequiredView(source, R.id.view_perch, "field 'viewPerch'");
        // findRequiredViewAsType looks up the id and also casts the view to the given class. A
        // missing id or a view of another type throws an exception whose message names the field.
        target.btnFold = Utils.findRequiredViewAsType(source, R.id.btn_fold, "field 'btnFold'", SuperButton.class);
        target.linearFold = Utils.findRequiredViewAsType(source, R.id.linear_fold, "field 'linearFold'", RelativeLayout.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", SuperButton.class);
    }

    @Override
    public void unbind() {
        SpecialGroupAdapter.LineViewHolder target = this.target;
        // unbind works only once: the target reference is cleared before the fields, so a repeat
        // call throws instead of touching the holder again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewLine = null;
        target.viewPerch = null;
        target.btnFold = null;
        target.linearFold = null;
        target.tvStatus = null;
        target.tvTitle = null;
        target.tvDesc = null;
        target.btnStart = null;
    }
}
