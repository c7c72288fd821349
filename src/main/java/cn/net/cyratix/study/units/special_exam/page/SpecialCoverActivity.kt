/*
 * Drives the exam cover from SpecialCoverViewModel. show() reloads the exam by id and rewrites
 * every view and click listener, so it can run again after each resume, alarm toggle or reload.
 * Nothing is drawn on resume until onConstructUnitData has set loaded. A missing exam closes the
 * page with an alert.
 */
package cn.net.cyratix.study.units.special_exam.page

import android.os.Bundle
import android.view.View
import android.widget.TextView
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.special_exam.Special_exam
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean
import cn.net.cyratix.study.units.special_exam.viewmodel.ExamAlarmHelper
import cn.net.cyratix.study.units.special_exam.viewmodel.SpecialCoverViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Cover of one special exam (param "id"): its facts, the user's result and rank, a start-reminder
 * toggle before it opens, and the start / continue / resit button. Refreshed on every resume so a
 * finished exam shows its score on return.
 */
class SpecialCoverActivity : BaseActivity() {

    private lateinit var viewModel: SpecialCoverViewModel
    /**
     * Empty until initData reads "id" from the unit param; every load and alarm call uses it.
     */
    private var examId = ""
    /**
     * Set once the unit data is constructed. Until then onResume skips show(), so the first draw
     * comes from onConstructUnitData or reload.
     */
    private var loaded = false

    override fun bindLayout(): Int = R.layout.activity_special_cover

    override fun unitInstance(): BaseUnit = Special_exam()

    override fun initData(bundle: Bundle?) {
        viewModel = SpecialCoverViewModel()
        examId = JsonUtil.getJsonData(baseUnit.param, "id")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The colours come from Theme at run time and are applied over whatever the layout sets.
        findViewById<TextView>(R.id.tv_rank).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.tv_status).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_start)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_start).setTextColor(Theme.instance().color(R.color.white))
        findViewById<SuperButton>(R.id.btn_alarm).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_alarm).setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun onResume() {
        super.onResume()
        // Redraws when the page comes back, for example from the exam, so a new status, score or
        // rank appears.
        if (loaded) show()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loaded = true
        show()
    }

    private fun show() {
        // viewModel.exam is read straight after load(), so show() relies on load() having filled
        // it by the time it returns.
        viewModel.load(examId)
        val exam = viewModel.exam
        if (exam == null) {
            // If there is no exam for examId, the page alerts and closes instead of drawing an
            // empty cover.
            Alert.open("获取考试信息错误")
            finish()
            return
        }
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_title).text = exam.name
        findViewById<TextView>(R.id.tv_desc).text = exam.intro
        findViewById<TextView>(R.id.tv_info).text = "总分：${exam.score}分    题数：${exam.question_number}题    时长：${exam.exercise_time}分钟"
        findViewById<TextView>(R.id.tv_time).text = "考试时间：" + exam.buildExamTime()
        findViewById<TextView>(R.id.tv_status).text = exam.buildStatusTips() + "    " + exam.buildDesc()

        val finished = exam.status == SpecialExamItemBean.STATUS_FINISHED
        val rank = findViewById<TextView>(R.id.tv_rank)
        // The rank link shows only for a finished exam, and it opens rankUrl in the webview unit.
        rank.visibility = if (finished) View.VISIBLE else View.GONE
        rank.setOnClickListener { Pdu.cmd.run(context, "openUnit://webview?url=${viewModel.rankUrl}") }

        val alarm = findViewById<SuperButton>(R.id.btn_alarm)
        // The reminder button is offered only while the exam has not begun.
        alarm.visibility = if (exam.isBegin()) View.GONE else View.VISIBLE
        alarm.text = if (ExamAlarmHelper.getInstance().isCheck(examId)) "取消开考提醒" else "开考提醒"
        // Toggles the reminder for this exam and then calls show() again, so the label flips
        // between set and cancel.
        alarm.setOnClickListener {
            if (ExamAlarmHelper.getInstance().isCheck(examId)) ExamAlarmHelper.getInstance().delete(examId)
            else ExamAlarmHelper.getInstance().add(examId)
            show()
        }

        val start = findViewById<SuperButton>(R.id.btn_start)
        // Disabled by default; only the resit, in-progress and ready branches enable it.
        start.isEnabled = false
        // The order of the branches matters. An exam not yet begun shows a countdown when
        // examCutdownDays() is above 0 (for 3, "3 days until the exam") and a not-started label
        // otherwise. bukao is checked before isEnd(), so an ended exam with bukao true still
        // offers an enabled resit button. A finished exam that has not ended shows "completed" and
        // stays disabled.
        start.text = when {
            !exam.isBegin() -> if (exam.examCutdownDays() > 0) "距离开考还有${exam.examCutdownDays()}天" else "考试未开始"
            exam.bukao -> { start.isEnabled = true; "参加补考" }
            exam.isEnd() -> "考试已结束"
            finished -> "已完成"
            exam.status == SpecialExamItemBean.STATUS_DOING -> { start.isEnabled = true; "继续考试" }
            else -> { start.isEnabled = true; "开始考试" }
        }
        start.setOnClickListener {
            // Passes examId as item_no and the exam's qv_no and name, with "" in place of null.
            // The listener is set even when the button is disabled.
            ApiHelper.getInstance(this).toExercise(routeHelper, mutableMapOf<String, Any>(
                "type" to "special",
                "no" to (exam.qv_no ?: ""),
                "item_no" to examId,
                "title" to (exam.name ?: "")))
        }
    }

    override fun reload(options: String?) {
        // A reload just runs show(), which reloads the exam as well.
        show()
    }
}
