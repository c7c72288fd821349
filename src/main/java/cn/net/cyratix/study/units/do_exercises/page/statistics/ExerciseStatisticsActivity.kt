/*
 * Receives the finished set's config as a JSON string extra, scores every question from its
 * status, and fills the summary line. It also lists the answer sheet in analysis mode. analyze
 * rewrites that same config into a read-only analysis state and reopens the exercise page with it,
 * either at a clicked question or at the first one.
 */
package cn.net.cyratix.study.units.do_exercises.page.statistics

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.units.do_exercises.adapter.EexerciseSheetAdapter
import cn.net.cyratix.study.units.do_exercises.model.TOption
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.page.DoExercisesActivity
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.RouteHelper
import kotlinx.android.synthetic.main.activity_exercise_statistics.*

/**
 * Report of a finished set, computed from the answers in the config: a right question scores 1, a
 * half-right (multiple choice) 0.5, out of 100; the sheet below opens the analysis at a question.
 */
class ExerciseStatisticsActivity : BaseActivity() {
    companion object {
        fun open(routeHelper: RouteHelper, config: String) {
            routeHelper.builder().setCls(ExerciseStatisticsActivity::class.java).addParams("config", config).build().forward()
        }
    }

    private lateinit var config: TPConfig

    override fun bindLayout() = R.layout.activity_exercise_statistics

    override fun unitInstance() = Do_exercises()

    override fun initData(bundle: Bundle?) {
        // A missing or unreadable extra becomes an empty TPConfig, which has no groups, so the
        // page shows 0 questions and a score of 0.0.
        config = JsonUtil.toJSONObject(intent.getStringExtra("config"), TPConfig::class.java) ?: TPConfig()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val groups = config.questionGroups ?: emptyList()
        val status = groups.flatMap { it.questions }.map { it.status() }
        val right = status.count { it == TOption.RIGHT }
        val half = status.count { it == TOption.HALF }
        val error = status.count { it == TOption.ERROR }
        // With 10 questions, 6 right and 2 half, the score is (6 + 1) * 100 / 10 = 70.0. The empty
        // check returns 0.0 instead of dividing by zero.
        val score = if (status.isEmpty()) 0.0 else (right + half * 0.5) * 100 / status.size
        tv_score.text = "%.1f分".format(score)
        // The set passes when score >= pass_score. Without a recommend block or a pass score, no
        // pass text is added.
        val pass = config.recommend?.pass_score?.let { if (score >= it) "，合格" else "，未合格" } ?: ""
        // Minutes are truncated, so 150000 ms shows as 2. Any exception while reading the timer
        // drops the time text.
        val time = config.timerMenu?.let { runCatching { "，用时${it.submitTimerDate / 60000}分钟" }.getOrNull() } ?: ""
        // Unanswered questions are those with status 0, counted as the total minus the three other
        // counts.
        tv_summary.text = "共${status.size}题，答对${right}题，半对${half}题，答错${error}题，未答${status.size - right - half - error}题$pass$time"
        // In analysis mode every cell shows right, error or half regardless of the question's
        // change flag.
        val adapter = EexerciseSheetAdapter(context, TPConfig.TYPE_ANALYSIS)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.addAll(groups)
        adapter.setOnOperateListener { analyze(it) }
        btn_analyze.setOnClickListener { analyze(null) }
        btn_finish.setOnClickListener { routeHelper.backward() }
    }

    /** Reopens the set read-only with every analysis shown, at the given question. */
    private fun analyze(at: TQuestion?) {
        // The config held by this page is changed in place, so any later analyze call starts from
        // an already rewritten config.
        config.commit = TPConfig.COMMIT_UNDO
        (config.submit ?: TPConfig.Submit().also { config.submit = it }).type = TPConfig.TYPE_ANALYSIS
        // Every question is locked, so the reopened set can neither be changed nor answered.
        config.questionGroups?.forEach { g -> g.questions.forEach { it.change = false; it.enable = false } }
        (config.body ?: TPConfig.Body().also { config.body = it }).locationQuestion = at ?: config.questionGroups?.firstOrNull()?.questions?.firstOrNull()
        DoExercisesActivity.open(routeHelper, config.toJson())
    }

    override fun onConstructUnitData(cache: Boolean, data: String?) {
    }

    override fun reload(options: String?) {
    }
}
