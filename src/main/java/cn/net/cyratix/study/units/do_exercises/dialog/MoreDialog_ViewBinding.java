/*
 * Looks up nine views by id under a source view and assigns them to a MoreDialog's fields: a
 * RecyclerView, three font TextViews, two theme TextViews and three LinearLayouts. unbind()
 * reverses this by setting each of those fields to null. Any id missing from the layout, or bound
 * to a view of the wrong class, makes the lookup fail as soon as the binding is constructed.
 */
package cn.net.cyratix.study.units.do_exercises.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;

public class MoreDialog_ViewBinding implements Unbinder {
  private MoreDialog target;

  public MoreDialog_ViewBinding(MoreDialog target) {
    // Passing target as its own source means the ids are searched within the dialog's own view
    // tree.
    this(target, target);
  }

  public MoreDialog_ViewBinding(MoreDialog target, View source) {
    this.target = target;

    // The field names in the message strings are what the lookup reports when an id is absent or
    // of the wrong class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tvFontS = Utils.findRequiredViewAsType(source, R.id.tv_font_s, "field 'tvFontS'", TextView.class);
    target.tvFontM = Utils.findRequiredViewAsType(source, R.id.tv_font_m, "field 'tvFontM'", TextView.class);
    target.tvFontB = Utils.findRequiredViewAsType(source, R.id.tv_font_b, "field 'tvFontB'", TextView.class);
    target.linearFont = Utils.findRequiredViewAsType(source, R.id.linear_font, "field 'linearFont'", LinearLayout.class);
    target.tvThemeNight = Utils.findRequiredViewAsType(source, R.id.tv_theme_night, "field 'tvThemeNight'", TextView.class);
    target.tvThemeDay = Utils.findRequiredViewAsType(source, R.id.tv_theme_day, "field 'tvThemeDay'", TextView.class);
    target.linearTheme = Utils.findRequiredViewAsType(source, R.id.linear_theme, "field 'linearTheme'", LinearLayout.class);
    target.linearParent = Utils.findRequiredViewAsType(source, R.id.linear_parent, "field 'linearParent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MoreDialog target = this.target;
    // Only the first unbind() succeeds; later calls throw because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tvFontS = null;
    target.tvFontM = null;
    target.tvFontB = null;
    target.linearFont = null;
    target.tvThemeNight = null;
    target.tvThemeDay = null;
    target.linearTheme = null;
    target.linearParent = null;
  }
}
