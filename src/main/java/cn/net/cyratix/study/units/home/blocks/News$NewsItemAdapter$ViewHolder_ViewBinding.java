/*
 * Connects the seven views of one news row layout to the row holder's fields, looking each up by
 * id and casting it to the declared type. unbind sets all seven back to null.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class News$NewsItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private News.NewsItemAdapter.ViewHolder target;

  public News$NewsItemAdapter$ViewHolder_ViewBinding(News.NewsItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row layout or
    // has another view type. The row layout must therefore contain all seven ids with matching
    // types, or creating the binding fails at the first bad one.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvBrowse = Utils.findRequiredViewAsType(source, R.id.tv_browse, "field 'tvBrowse'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.btnLike = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'btnLike'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    News.NewsItemAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first call already set target to null; the seven fields
    // are cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvBrowse = null;
    target.tvComment = null;
    target.tvLike = null;
    target.btnLike = null;
    target.tvTime = null;
  }
}
