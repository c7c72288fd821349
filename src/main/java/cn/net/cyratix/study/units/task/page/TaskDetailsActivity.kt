package cn.net.cyratix.study.units.task.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.adapter.TaskSchedulesAdapter
import cn.net.cyratix.study.units.task.model.TaskBean
import cn.net.cyratix.study.units.task.util.Utils
import cn.net.cyratix.study.units.task.viewmodel.TaskDetailsViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.utils.toColorSpan
import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class TaskDetailsActivity: BaseActivity() {

  /**
   * Created on first use, and onConstructUnitData must call load on it before the title and the
   * two button captions are read from it.
   */
  private val viewModel: TaskDetailsViewModel by lazy {
    TaskDetailsViewModel()
  }
  /**
   * Read lazily from the launching intent under the key "task"; the cast fails if that extra is
   * missing or is not a TaskBean, and the first access happens in onConstructUnitData.
   */
  private val taskInfo: TaskBean by lazy {
    intent.getSerializableExtra("task") as TaskBean
  }
  /**
   * One adapter instance holds the schedule days for the whole screen, so later record loads
   * update the same items instead of rebuilding the list.
   */
  private val schedulesAdapter: TaskSchedulesAdapter by lazy {
    TaskSchedulesAdapter(context)
  }

  override fun bindLayout(): Int {
    return R.layout.activity_task_details
  }

  override fun unitInstance(): BaseUnit {
    return Task()
  }

  /**
   * Only applies theme colours and button shapes here; every text and click handler is set later,
   * once unit data and the task record have arrived.
   */
  override fun initView(savedInstanceState: Bundle?, view: View?) {
    findViewById<View>(R.id.view_task_bg).setBackgroundColor(Theme.instance().color(R.color.primary))
    findViewById<TextView>(R.id.tv_task_rank).setTextColor(Theme.instance().color(R.color.primary))
    ThemeShapeUtils.tintImage(findViewById<ImageView>(R.id.iv_task_rank), Theme.instance().color(R.color.primary))
    // This result button uses the primary colour at 20% for normal and 50% for pressed, so it
    // reads as a lighter secondary action beside the solid clock button.
    findViewById<SuperButton>(R.id.btn_clock_result)
      .setShapeUseSelector(true)
      .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.2f))
      .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
      .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1f))
      .setUseShape()
    findViewById<SuperButton>(R.id.btn_clock_result).setTextColor(Theme.instance().color(R.color.primary))
    findViewById<SuperButton>(R.id.btn_clock)
      .setShapeUseSelector(true)
      .setShapeSelectorNormalColor(ThemeShapeUtils.getTranColor(R.color.primary, 1f))
      .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.9f))
      .setShapeSelectorDisableColor(ThemeShapeUtils.getTranColor(R.color.disable, 1f))
      .setUseShape()
    findViewById<SuperButton>(R.id.btn_clock).setTextColor(Theme.instance().color(R.color.white))
    // The clock button stays disabled until loadData's response has decided whether today can be
    // clocked.
    findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
  }

  override fun initData(bundle: Bundle?) {

  }

  override fun reload(options: String?) {

  }

  /**
   * Fills the static task details, attaches the schedule grid, then starts the record request that
   * sets clock progress and button state.
   */
  override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    viewModel.load()
    // Must run before schedules is read below, both for filling the adapter and for the total in
    // the progress text.
    taskInfo.buildSchedules()
    findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
    findViewById<SuperButton>(R.id.btn_clock_result).text = viewModel.btn_left
    findViewById<SuperButton>(R.id.btn_clock).text = viewModel.btn_right
    findViewById<TextView>(R.id.tv_title).text = taskInfo.title
    findViewById<TextView>(R.id.tv_income).text = taskInfo.buildInCome()
    // The same 0..5 range is coloured on content, frequency and make-up text, so each of these
    // builders is expected to start with a label of that length.
    findViewById<TextView>(R.id.tv_task_content).text = taskInfo.buildContent().toColorSpan(0..5, Theme.instance().color(R.color.common333))
    findViewById<TextView>(R.id.tv_task_frequency).text = taskInfo.buildFrequency().toColorSpan(0..5, Theme.instance().color(R.color.common333))
    findViewById<TextView>(R.id.tv_task_make_up).text = taskInfo.buildMakeUpTips().toColorSpan(0..5, Theme.instance().color(R.color.common333))
    // The schedule days are laid out six to a row.
    findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 6)
    findViewById<RecyclerView>(R.id.recyclerView).adapter = schedulesAdapter
    schedulesAdapter.addAll(taskInfo.schedules)
    loadData()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // requestCode is not checked, so an OK result from either the clock-in or the result screen
    // (both forwarded with 0) reloads the record.
    if (resultCode == Activity.RESULT_OK) loadData()
  }

  /**
   * Called on first load and after every OK result, so it re-registers every click listener each
   * time; each new listener replaces the previous one.
   */
  private fun loadData() {
    doApi("task/task_record", JSON.toJSONString(mapOf("id" to taskInfo.id)), object: ApiErrorResult {

      override fun onError(error: String?) {
        Alert.open("打卡数据获取失败，请退出重试")
      }

      override fun onSuccess(result: String?) {
        Log.e("ok", "task_record = $result")
        // A null or missing array at rt.d.data is treated as no clocked days.
        val list: List<String>? = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), String::class.java)
        schedulesAdapter.buildClockData(list)
        val size: Int = if (list.isNullOrEmpty()) 0 else list.size
        // The highlight starts after the five-character prefix and ends five plus the count's
        // digit count; with 12 of 30 days the text has 12 in front of /30 and the range is 5..7.
        findViewById<TextView>(R.id.tv_clock_tips).text = "已累计打卡$size/${taskInfo.schedules.size}天".toColorSpan(5..size.toString().length + 5, Theme.instance().color(R.color.primary))
        // Branches are tested in order and only the first match applies, so the start-date test
        // wins over every later one, and the button is enabled only in the final branch.
        when {
          Utils.isAfter(StringUtils.conversionTime(taskInfo.starttime, "yyyy-MM-dd")) -> {
            findViewById<SuperButton>(R.id.btn_clock).text = "任务未开始"
            findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
          }
          Utils.isBefore(StringUtils.conversionTime(taskInfo.endtime, "yyyy-MM-dd")) -> {
            findViewById<SuperButton>(R.id.btn_clock).text = "任务已结束"
            findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
          }
          taskInfo.todaySchedule() == null -> {
            findViewById<SuperButton>(R.id.btn_clock).text = "任务异常"
            findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
          }
          // Only reached when todaySchedule returned non-null in the branch above.
          taskInfo.todaySchedule().clock -> {
            findViewById<SuperButton>(R.id.btn_clock).text = "今日已完成"
            findViewById<SuperButton>(R.id.btn_clock).isEnabled = false
          }
          else -> {
            findViewById<SuperButton>(R.id.btn_clock).text = "立即打卡"
            findViewById<SuperButton>(R.id.btn_clock).isEnabled = true
          }
        }
        // The button can only be pressed after the else branch enabled it, so todaySchedule is
        // non-null and not yet clocked when this runs.
        findViewById<SuperButton>(R.id.btn_clock).setOnClickListener {
          routeHelper.builder()
            .setCls(ClockInActivity::class.java)
            .addParams("title", "${taskInfo.todaySchedule().month}月${taskInfo.todaySchedule().day}日打卡")
            .addParams("time", taskInfo.todaySchedule().millisecond)
            .addParams("id", taskInfo.id)
            .build()
            .forward(0)
        }
        findViewById<SuperButton>(R.id.btn_clock_result).setOnClickListener {
          routeHelper.builder()
            .setCls(TaskResultActivity::class.java)
            .addParams("id", taskInfo.id)
            .build()
            .forward(0)
        }
        // The text and the icon open the same web rank page for this task.
        findViewById<TextView>(R.id.tv_task_rank).setOnClickListener {
          Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
        }
        findViewById<ImageView>(R.id.iv_task_rank).setOnClickListener {
          Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.buildRankUrl(taskInfo.id)}")
        }
        // Past, not yet clocked days can be made up when the task allows it
        schedulesAdapter.setOnItemClickListener {
          // retroactive is compared to the string "1", so any other value, including null,
          // disables making up; the chosen day's own date and timestamp are passed rather than
          // today's.
          if (!schedulesAdapter.getItem(it).isAfter() && taskInfo.retroactive == "1" && !schedulesAdapter.getItem(it).clock) {
            routeHelper.builder()
              .setCls(ClockInActivity::class.java)
              .addParams("title", "${schedulesAdapter.getItem(it).month}月${schedulesAdapter.getItem(it).day}日打卡")
              .addParams("time", schedulesAdapter.getItem(it).millisecond)
              .addParams("id", taskInfo.id)
              .build()
              .forward(0)
          }
        }
      }
    })
  }
}
