/*
 * Shows an exam paper's cover before the exam starts. initData reads the paper number and product
 * number from the intent and looks the paper up in the stored product's source tree. initView
 * fills the title, question count and duration from that paper. The start button routes to the
 * exercise page with type exam, the paper number, the product number as item_no, and the shown
 * title.
 */
package cn.net.cyratix.study.units.do_exercises.page.cover

import android.os.Bundle
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.model.ProductSourceBean
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.dratelix.pdu.Pdu
import kotlinx.android.synthetic.main.activity_exercise_cover.*

/** Cover of an exam paper: extras "no" (the paper, a source of the product) and "pno" (the product); start fetches the paper. */
class ExamCoverActivity : BaseActivity() {
    private var no = ""
    private var pno = ""
    private var paper: ProductSourceBean? = null

    override fun bindLayout() = R.layout.activity_exercise_cover

    override fun unitInstance() = Do_exercises()

    override fun initData(bundle: Bundle?) {
        no = intent.getStringExtra("no") ?: ""
        pno = intent.getStringExtra("pno") ?: ""
        paper = find(JsonUtil.toJSONObject(Pdu.dp["p.product.$pno"], ProductBean::class.java)?.source)
    }

    // Depth-first search that checks each source before its children and returns the first source
    // whose no matches at any depth. It returns null when the product or its source list is
    // missing.
    private fun find(sources: List<ProductSourceBean>?): ProductSourceBean? {
        sources?.forEach { s -> if (s.no == no) return s; find(s.child)?.let { return it } }
        return null
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // When no paper is found, a fixed fallback title is used for the bar, the heading and the
        // exercise request.
        val title = paper?.name ?: "试卷"
        common_title_bar.centerTextView.text = title
        tv_title.text = title
        // A non-empty number can only come from a paper that was found. An empty or missing number
        // leaves the count text blank, and the duration line below works the same way.
        tv_mem.text = if (paper?.number.isNullOrEmpty()) "" else "共${paper!!.number}道题"
        tv_desc.text = if (paper?.time.isNullOrEmpty()) "" else "考试时长：${paper!!.time}"
        btn_start.setOnClickListener {
            ApiHelper.getInstance(this).toExercise(routeHelper, mutableMapOf("type" to "exam", "no" to no, "item_no" to pno, "title" to title))
        }
    }

    override fun onConstructUnitData(cache: Boolean, data: String?) {
    }

    override fun reload(options: String?) {
    }
}
