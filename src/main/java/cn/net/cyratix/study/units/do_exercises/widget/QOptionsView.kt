/*
 * Shows a question's answer options in a vertical RecyclerView and passes option taps on to
 * whoever set onOperateListener. bindData clears the adapter and hands it the whole question, and
 * the adapter builds its own rows from it. bindListener forwards the adapter's item clicks, so
 * initView must run first to create the lateinit adapter.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.do_exercises.adapter.EexerciseOptionsAdapter
import cn.net.cyratix.study.units.do_exercises.model.TQuestion

class QOptionsView : QWidget {
    lateinit var adapter: EexerciseOptionsAdapter
    private var question: TQuestion? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
        adapter = EexerciseOptionsAdapter(getContext())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun loadTheme() {

    }

    override fun bindListener() {
        adapter.setOnOperateListener(object : EexerciseOptionsAdapter.OnOperateListener {
            override fun onItemClick(question: TQuestion?) {
                // With no listener set, taps are dropped; a null question from the adapter makes
                // the !! throw.
                if (onOperateListener != null)
                    onOperateListener!!.onOperate(question!!)
            }
        })
    }

    override fun doBusiness() {

    }

    fun bindData(question: TQuestion) {
        this.question = question
        adapter.clear()
        adapter.bindQuestion(question)
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_options;
    }

    interface OnOperateListener {
        fun onOperate(question: TQuestion)
    }

    /**
     * Set by the owning screen to receive option taps; it is null by default.
     */
    var onOperateListener: OnOperateListener? = null
}
