/*
 * Lists knowledge points with wrong answers for the current subject and sends the user into
 * consolidation exercises for a chosen point. initData creates the view model and adapter, which
 * initView and initListener then wire up. loadData pulls fresh points from PointViewModel into the
 * adapter and switches between the empty state and the content. The list reloads on every resume
 * and after each subject pick in the bottom dialog.
 */
package cn.net.cyratix.study.units.wrongs.page

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.model.PointItemBean
import cn.net.cyratix.study.model.SubjectBean
import cn.net.cyratix.study.units.wrongs.adapter.WrongsPointAdapter
import cn.net.cyratix.study.units.wrongs.viewmodel.PointViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.dialog.BottomSubjectDialog
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup

class PointFragment : BaseFragment() {

    /**
     * Created in initData. initView and initListener use it, so initData must have run before them
     * or the lateinit access throws.
     */
    lateinit var adapter : WrongsPointAdapter

    lateinit var viewModel: PointViewModel

    override fun initData() {
        viewModel = PointViewModel()
        adapter = WrongsPointAdapter(context)
    }

    override fun loadingTarget(): View? {

        // The recycler view is the area that the load-state overlay covers.
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }


    override fun initView() {

        requireView().findViewById<SuperButton>(R.id.btn_subject_tag).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Registers the empty-state view with its icon and "暂无错题信息" message, so loadData can show
        // it when no points come back.
        if (loadService != null) {
            loadService!!.setCallBack(
                    EmptyCallback::class.java,
                    EmptyTransport(R.drawable.ic_no_content, "暂无错题信息")
            )
        }

        requireView().findViewById<LinearLayout>(R.id.linear_subject).setOnClickListener {
            XPopup.Builder(context)
                    .asCustom(BottomSubjectDialog(activity as BaseActivity,object : BottomSubjectDialog.MyClick{
                        // The chosen bean is not used here; loadData reads the subject from
                        // viewModel instead.
                        override fun onSelect(bean: SubjectBean?) {
                            loadData()
                        }
                    }))
                    .show()
        }

    }


    override fun onResume() {
        super.onResume()
        // Refreshes the list each time the fragment resumes, for example after coming back from an
        // exercise screen.
        loadData()
    }


    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsPointAdapter.OnOperationListener {
            override fun onConsolidateClick(data: PointItemBean) {
                // Both consolidate actions build the same route map for ApiHelper.toExercise. The
                // point's key goes in as "no" and item_no is empty. Only "consolidate" differs:
                // "1" here and "0" in the waiting variant.
                val map = mutableMapOf(
                        "type" to "wrong",
                        "mode" to "point",
                        "no" to data.key,
                        "title" to "错题巩固 ${data.name}",
                        "consolidate" to "1",
                        "item_no" to ""
                )
                ApiHelper.getInstance(this@PointFragment).toExercise(routeHelper, map)
            }

            override fun onWaitConsolidateClick(data: PointItemBean) {
                val map = mutableMapOf(
                        "type" to "wrong",
                        "mode" to "point",
                        "no" to data.key,
                        "title" to "错题巩固 ${data.name}",
                        "consolidate" to "0",
                        "item_no" to ""
                )
                ApiHelper.getInstance(this@PointFragment).toExercise(routeHelper, map)
            }

            // Tapping the row itself does nothing; only the two consolidate actions navigate.
            override fun onItemClick(data: PointItemBean) {

            }

        })
    }


    /**
     * Reads subject and points right after load(), so it relies on load() having filled them by
     * the time it returns. It calls requireView, so it only works while the fragment's view
     * exists.
     */
    fun loadData() {

        viewModel.load()
        requireView().findViewById<TextView>(R.id.tv_subject_name).text = viewModel.subject?.name
        // Clearing first keeps repeated calls from stacking duplicate points. A null subject name
        // leaves the label blank.
        adapter.clear()

        adapter.addAll(viewModel.points)
        adapter.refresh()

        // The adapter count after refresh decides the overlay: zero points shows the empty
        // callback, and any other count shows the content. Both are skipped when loadService is
        // null.
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_wrongs_point
    }
}
