/*
 * Finds the title, more button and list views of the news block layout and stores them on the
 * block holder; unbind nulls them.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class News$ViewHolder_ViewBinding implements Unbinder {
  private News.ViewHolder target;

  public News$ViewHolder_ViewBinding(News.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a wrong view type stops binding with an exception that names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btn_more, "field 'btnMore'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    News.ViewHolder target = this.target;
    // Only the first unbind succeeds, since target is null afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.btnMore = null;
    target.recyclerView = null;
  }
}
