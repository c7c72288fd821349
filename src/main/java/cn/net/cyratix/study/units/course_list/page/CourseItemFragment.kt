/*
 * Shows the course list for one subject inside a unit-backed fragment. newInstance stores the
 * subject key in the arguments, and initData reads it back. onConstructUnitData then takes the
 * shared CourseListViewModel instance, picks a grid or a linear layout, fills the adapter with
 * filtered courses and switches the load view between empty and success. Both refresh overloads
 * need onConstructUnitData to have run first, because adapter and viewModel are lateinit.
 */
package cn.net.cyratix.study.units.course_list.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.course_list.adapter.CourseItemAdapter
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

class CourseItemFragment : BaseUnitFragment() {

    lateinit var subjectKey: String
    lateinit var adapter: CourseItemAdapter
    lateinit var viewModel: CourseListViewModel

    companion object {
        fun newInstance(subjectKey: String): CourseItemFragment {
            val bundle = Bundle()
            val fragment = CourseItemFragment()
            bundle.putString("subjectKey", subjectKey)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun unitInstance(): BaseUnit = Course_list()
    override fun getLayout(): Int = R.layout.fragment_list

    override fun initData() {
        // The !! throws when the fragment was built without newInstance, because no key is stored
        // then.
        subjectKey = requireArguments().getString("subjectKey")!!
    }

    override fun initView() {
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
    }

    override fun initListener() {
    }

    /**
     * Only the RecyclerView is wrapped by the load view, and view!! means the fragment's view must
     * already exist.
     */
    override fun loadingTarget(): View {
        return view!!.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        viewModel = CourseListViewModel.getInstance()
        // This replaces the empty callback set in initView with a transport built from the text
        // alone.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无课程"))
        adapter = CourseItemAdapter(context, viewModel.overflow)
        // Image-style courses are shown in a two-column grid with spacing
        if (TextUtils.equals(viewModel.overflow, "img")) {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                GridLayoutManager(context, 2)
            // At most one existing decoration is removed before a new one is added, so repeated
            // calls don't stack spacing.
            if (view!!.findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
                view!!.findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
            }
            view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                CourseItemAdapter.SpaceItemDecoration(
                    DisplayUtil.dip2px(getContext(), 16f)
                )
            )
        } else {
            view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(context)
        }
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.clear()
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, null))
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        adapter.setOnItemClickListener {
            // The listener's argument is used as the index into the adapter to get the course to
            // forward.
            routeHelper.forwardCourse(adapter.getItem(it))
        }
    }

    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterCourseList(subjectKey, order))
        // showSuccess runs first and is then replaced by the empty callback when no course
        // matches, which gives the same result as the if/else in onConstructUnitData.
        loadService.showSuccess()
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        }
    }

    /**
     * Redraws the current items without filtering again.
     */
    fun refresh() {
        adapter.notifyDataSetChanged()
    }
}
