/*
 * Shows a summary of right answers, wrong answers and the rate, using the layout that bindLayout
 * returns. Colors come from two sources: initView sets the three value texts from Theme resource
 * colors, and loadTheme sets those same texts, plus the labels and the background, from ThemeModel
 * exercise colors. bindData copies the three strings from a TStatistics into the texts. A null
 * TStatistics leaves the view as it was.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.do_exercises.model.TStatistics
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel

class QStatisticsView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun doBusiness() {
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_right).setTextColor(Theme.instance().color(R.color.exercise_right))
        findViewById<TextView>(R.id.tv_error).setTextColor(Theme.instance().color(R.color.exercise_error))
        findViewById<TextView>(R.id.tv_rate).setTextColor(Theme.instance().color(R.color.active))
    }

    override fun bindListener() {
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_statistics
    }

    override fun loadTheme() {
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(ThemeModel.instance().exerciseColors.commonF6)

        findViewById<TextView>(R.id.tv_right).setTextColor(ThemeModel.instance().exerciseColors.right)
        findViewById<TextView>(R.id.tv_error).setTextColor(ThemeModel.instance().exerciseColors.error)
        findViewById<TextView>(R.id.tv_rate).setTextColor(ThemeModel.instance().exerciseColors.rightRate)

        findViewById<TextView>(R.id.tv_rate_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)
        findViewById<TextView>(R.id.tv_right_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)
        findViewById<TextView>(R.id.tv_error_label).setTextColor(ThemeModel.instance().exerciseColors.commonB6)
    }

    fun bindData(statistics: TStatistics?) {
        // A null argument returns before anything is touched, so earlier text and visibility stay.
        // Otherwise the error row is hidden only when error is null or empty. For example, error
        // "" hides the row, while error "0" keeps it visible.
        if (statistics == null) return
        // 错题
        findViewById<LinearLayout>(R.id.linear_error).visibility = if (statistics.error.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_right).text = statistics.right
        findViewById<TextView>(R.id.tv_error).text = statistics.error
        // Right and error are shown exactly as given, and null clears the text. Rate falls back to
        // "-" when it is null or empty, so rate null shows "-" and rate "80%" shows "80%".
        findViewById<TextView>(R.id.tv_rate).text = if (statistics.rate.isNullOrEmpty()) "-" else statistics.rate
    }

}
