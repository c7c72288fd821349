package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

/**
 * Base of the parts of a question page: inflates bindLayout() into itself once it is inflated from
 * XML (after the subclass's own fields are set), then runs initView, loadTheme, bindListener and doBusiness.
 */
abstract class QWidget : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun onFinishInflate() {
        super.onFinishInflate()
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(bindLayout(), this, true)
        initView()
        loadTheme()
        bindListener()
        doBusiness()
    }

    abstract fun bindLayout(): Int
    abstract fun initView()
    abstract fun loadTheme()
    abstract fun bindListener()
    abstract fun doBusiness()
}
