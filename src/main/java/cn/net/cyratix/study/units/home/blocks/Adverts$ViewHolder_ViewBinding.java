/*
 * Finds the banner view in an inflated advert block and stores it on the Adverts holder, then
 * nulls that field on unbind so the holder no longer points at the view.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

import com.zhouwei.mzbanner.MZBannerView;

public class Adverts$ViewHolder_ViewBinding implements Unbinder {
  private Adverts.ViewHolder target;

  public Adverts$ViewHolder_ViewBinding(Adverts.ViewHolder target, View source) {
    this.target = target;

    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
  }

  @Override
  public void unbind() {
    Adverts.ViewHolder target = this.target;
    // Only the first unbind succeeds, because it clears target before nulling the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
  }
}
