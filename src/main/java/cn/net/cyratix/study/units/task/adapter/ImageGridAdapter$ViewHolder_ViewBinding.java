/*
 * Binds the image-grid cell's four views by id: the image, the remove icon, the add icon and the
 * RelativeLayout that wraps the cell. unbind nulls all four.
 */
package cn.net.cyratix.study.units.task.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class ImageGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImageGridAdapter.ViewHolder target;

  public ImageGridAdapter$ViewHolder_ViewBinding(ImageGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when its id is missing from the cell view or the view has the wrong type,
    // and the message names the quoted field.
    target.image = Utils.findRequiredViewAsType(source, R.id.itemImage_image, "field 'image'", ImageView.class);
    target.imageRemove = Utils.findRequiredViewAsType(source, R.id.itemImage_remove, "field 'imageRemove'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.itemImage_image_add, "field 'add'", ImageView.class);
    target.relativeParent = Utils.findRequiredViewAsType(source, R.id.itemImage_parent, "field 'relativeParent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ImageGridAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.imageRemove = null;
    target.add = null;
    target.relativeParent = null;
  }
}
