/*
 * Connects StoresItemAdapter.ViewHolder fields to views in an item layout by resource id, and
 * clears them again on unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type. The field name strings are used for those error messages.
 */
package cn.net.cyratix.study.units.stores.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.allen.library.SuperButton;

public class StoresItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoresItemAdapter.ViewHolder target;

  public StoresItemAdapter$ViewHolder_ViewBinding(StoresItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", SuperButton.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvBuyNumber = Utils.findRequiredViewAsType(source, R.id.tv_buy_number, "field 'tvBuyNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    StoresItemAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding never holds the
    // holder again.
    this.target = null;

    target.ivCover = null;
    target.tvType = null;
    target.tvName = null;
    target.tvDesc = null;
    target.tvPrice = null;
    target.tvBuyNumber = null;
  }
}
