/*
 * Holds questions under a cover title and intro; both start empty.
 */
package cn.net.cyratix.study.units.do_exercises.model

class TQuestionGroup {
    var cover = Cover()
    var questions: MutableList<TQuestion> = ArrayList()

    class Cover {
        var title = ""
        var intro = ""
    }
}
