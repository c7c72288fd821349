/*
 * Builds the answer sheet of the current exercise set, stores it under a submit queue path, and
 * posts it to the do_exercises/submit action. The companion holds one helper, which init creates
 * with the set's config. submit asks that helper, if there is one, to write its entry, then sends
 * a sheet built from the config it was given through the activity's doApi, which reports to the
 * caller's ApiResult. instance() throws if init has not run, because of the non-null assertion.
 */
package cn.net.cyratix.study.units.do_exercises

import android.content.Context
import android.content.ContextWrapper
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.dratelix.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * Keeps the answers of the open exercise set in the submit pool (one s.exercise.s<ms> entry per set,
 * {"action":"do_exercises/submit","datas":<answer sheet>}) and sends the sheet to do_exercises/submit.
 */
class SubmitHelper private constructor(private val config: TPConfig) {
    /**
     * The path is taken once per helper, so every addSubmitQueue call on the same helper writes to
     * the same path.
     */
    private val queuePath = Pdu.dp.newSubmitQueue("exercise")

    fun addSubmitQueue(questions: List<TQuestion>) {
        // This sheet is built from the config given to init, not from the one passed to submit.
        Pdu.dp[queuePath] = JSONObject(mapOf("action" to ACTION, "datas" to sheet(config, questions)))
    }

    companion object {
        private const val ACTION = "do_exercises/submit"
        private var current: SubmitHelper? = null

        fun init(config: TPConfig) {
            current = SubmitHelper(config)
        }

        fun instance(): SubmitHelper = current!!

        fun submit(activity: BaseActivity, config: TPConfig, questions: List<TQuestion>, result: ApiResult) {
            // Without an earlier init, current is null, so only the API call happens.
            current?.addSubmitQueue(questions)
            activity.doApi(ACTION, sheet(config, questions).toJSONString(), result)
        }

        /**
         * Walks down the chain of ContextWrapper base contexts to the first BaseActivity, and
         * returns null when the chain ends without one or the context is null.
         */
        fun findActivity(context: Context?): BaseActivity? = when (context) {
            is BaseActivity -> context
            is ContextWrapper -> findActivity(context.baseContext)
            else -> null
        }

        /** The config's submit fields plus answer = [{qid, answer: [marks] or [blank texts], status, change}]. */
        private fun sheet(config: TPConfig, questions: List<TQuestion>): JSONObject {
            // When the config has no submit block, a default Submit supplies the sheet's fields,
            // so the sheet always has them.
            val sheet = JSON.toJSON(config.submit ?: TPConfig.Submit()) as JSONObject
            sheet["answer"] = JSONArray().apply {
                // Questions with no checked option are left out. For a fill-in question with
                // blanks typed "4" and "", the answer is ["4", ""], the content of every blank in
                // order.
                questions.filter { it.isCheckOptions }.forEach { q ->
                    val answer = if (q.type == TQuestion.QuestionType.fillIn) q.options.map { it.content }
                    else q.options.filter { it.check }.map { it.mark }
                    add(JSONObject(mapOf("qid" to q.id, "answer" to answer, "status" to q.status(), "change" to q.change)))
                }
            }
            // The timer value is divided by 1000, so 95000 becomes 95. If reading the timer
            // throws, runCatching leaves answer_time out and still returns the sheet.
            config.timerMenu?.let { menu -> runCatching { sheet["answer_time"] = menu.submitTimerDate / 1000 } }
            return sheet
        }
    }
}
