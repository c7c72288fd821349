/*
 * Wires the three TextViews of an income row's ViewHolder to the views with matching ids in the
 * row layout, and clears them again on unbind.
 */
package cn.net.cyratix.study.units.factor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class IncomeItemAdapter$ViewHolder_ViewBinding implements Unbinder {
    private IncomeItemAdapter.ViewHolder target;

    public IncomeItemAdapter$ViewHolder_ViewBinding(IncomeItemAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type; the
        // quoted field name goes into that error message.
        target.tvIncomeTitle = Utils.findRequiredViewAsType(source, R.id.tv_income_title, "field 'tvIncomeTitle'", TextView.class);
        target.tvIncomeDesc = Utils.findRequiredViewAsType(source, R.id.tv_income_desc, "field 'tvIncomeDesc'", TextView.class);
        target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
    }

    @Override
    public void unbind() {
        IncomeItemAdapter.ViewHolder target = this.target;
        // unbind() may run only once per binding; a second call throws because target was already
        // set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvIncomeTitle = null;
        target.tvIncomeDesc = null;
        target.tvIncomeTotal = null;
    }
}
