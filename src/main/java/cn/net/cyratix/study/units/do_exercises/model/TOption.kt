package cn.net.cyratix.study.units.do_exercises.model

/**
 * An option (a blank for fill-in questions). right: this choice is correct; answer: the expected
 * text of a blank, whose typed text is kept in content.
 */
class TOption {
    var mark = ""
    var content = ""
    var check = false
    var right = false
    var answer = ""

    /** RIGHT or ERROR for a chosen option or a blank; a correct option left out is RIGHT (single) or HALF (multiple). */
    fun status(question: TQuestion): Int = when {
        question.type == TQuestion.QuestionType.fillIn -> if (check && content.trim() == answer.trim()) RIGHT else ERROR
        check -> if (right) RIGHT else ERROR
        right -> if (question.type == TQuestion.QuestionType.multiple) HALF else RIGHT
        else -> 0
    }

    companion object {
        val RIGHT = 1
        val ERROR = 2
        val HALF = 3
    }
}
