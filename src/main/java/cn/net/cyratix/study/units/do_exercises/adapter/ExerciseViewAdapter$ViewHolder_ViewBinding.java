/*
 * Binds the views of a question row to the holder's fields and later releases them. The
 * constructor resolves each of the nine fields by id from the inflated row, typed to its widget
 * class. unbind nulls the same nine fields in the same order. Both lists must name the same set,
 * so that no view reference outlives the binding when a field is added or removed on the holder.
 */
package cn.net.cyratix.study.units.do_exercises.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.widget.QAnalyzeView;
import cn.net.cyratix.study.units.do_exercises.widget.QBaseInfoView;
import cn.net.cyratix.study.units.do_exercises.widget.QMaterialView;
import cn.net.cyratix.study.units.do_exercises.widget.QNotesView;
import cn.net.cyratix.study.units.do_exercises.widget.QOptionsView;
import cn.net.cyratix.study.units.do_exercises.widget.QStatisticsView;
import cn.net.cyratix.study.units.do_exercises.widget.QTopicView;

import com.allen.library.SuperButton;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ExerciseViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ExerciseViewAdapter.ViewHolder target;

  public ExerciseViewAdapter$ViewHolder_ViewBinding(ExerciseViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required. A missing id, or a view of another class, makes the constructor
    // fail with the field description given here before the holder is ever used.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.baseInfo = Utils.findRequiredViewAsType(source, R.id.base_info, "field 'baseInfo'", QBaseInfoView.class);
    target.topic = Utils.findRequiredViewAsType(source, R.id.topic, "field 'topic'", QTopicView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", QOptionsView.class);
    target.material = Utils.findRequiredViewAsType(source, R.id.material, "field 'material'", QMaterialView.class);
    target.btnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'btnOperate'", SuperButton.class);
    target.statistics = Utils.findRequiredViewAsType(source, R.id.statistics, "field 'statistics'", QStatisticsView.class);
    target.analyze = Utils.findRequiredViewAsType(source, R.id.analyze, "field 'analyze'", QAnalyzeView.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", QNotesView.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a repeated unbind throws rather than nulling the fields
    // twice.
    ExerciseViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.baseInfo = null;
    target.topic = null;
    target.options = null;
    target.material = null;
    target.btnOperate = null;
    target.statistics = null;
    target.analyze = null;
    target.notes = null;
  }
}
