/*
 * Header strip for a question page that shows a title, the question's type name and its position
 * within its group as "number/count". The number part is drawn in the primary theme color.
 * loadTheme sets background and text colors from ThemeModel's exercise palette, and bindData fills
 * in the three texts.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.model.TQuestionGroup
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import kotlinx.android.synthetic.main.view_do_exercise_base_info.view.*

class QBaseInfoView : QWidget {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_base_info
    }

    override fun initView() {
    }

    override fun loadTheme() {
        linear_parent.setBackgroundColor(ThemeModel.instance().exerciseColors.commonF6)
        tv_base_title.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_base_question_type.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_base_progress.setTextColor(ThemeModel.instance().exerciseColors.common666)
    }

    fun bindData(title: String, question: TQuestion, groups: List<TQuestionGroup>) {
        tv_base_title.text = title
        tv_base_question_type.text = question.getTypeName()
        // These defaults mean a question found in no group shows as 1/0.
        var number = 1
        var count = 0
        // Every group is checked, so if the question appears in more than one group the last match
        // wins. Within that group, indexOf takes the first occurrence.
        groups.forEach {
            if (it.questions.contains(question)) {
                number = it.questions.indexOf(question) + 1
                count = it.questions.size
            }
        }
        // Only the first number.toString().length characters are colored, for example just "12" in
        // "12/20".
        tv_base_progress.text = StringUtils.changeColor("$number/$count", 0, number.toString().length, Theme.instance().color(R.color.primary))
    }

    override fun bindListener() {
    }

    override fun doBusiness() {
    }
}
