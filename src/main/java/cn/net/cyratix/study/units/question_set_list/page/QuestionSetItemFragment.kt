/*
 * Shows one subject's question sets as a list page and opens the chosen set's unit when a row is
 * tapped. The subject key arrives as a fragment argument through newInstance and is read in
 * initData. onConstructUnitData creates the view model and the adapter and fills the RecyclerView.
 * It also picks the empty state or the success state. The two refresh methods then work on that
 * adapter, so they are only usable after construction has run.
 */
package cn.net.cyratix.study.units.question_set_list.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel
import cn.net.cyratix.study.units.question_set_list.adapter.QuestionSetItemAdapter
import cn.net.cyratix.study.units.question_set_list.viewmodel.QuestionSetListViewModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

class QuestionSetItemFragment : BaseUnitFragment(){

    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: QuestionSetItemAdapter

    /**
     * Set only from the "subjectKey" argument, so the fragment must be created through
     * newInstance.
     */
    lateinit var subjectKey: String

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // The !! throws a NullPointerException when the argument is absent.
        subjectKey = requireArguments().getString("subjectKey")!!
    }

    override fun initView() {
        // Registers the empty-state icon and text up front, so showCallback(EmptyCallback) below
        // can display them.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无题集"))
    }

    override fun loadingTarget(): View {
        // view!! throws if this is called before the fragment's view exists or after it is
        // destroyed.
        return view!!.findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = QuestionSetListViewModel.getInstance()

        adapter = QuestionSetItemAdapter(context)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(this@QuestionSetItemFragment.context)
            adapter = this@QuestionSetItemFragment.adapter
        }
        // Clearing first keeps rows from piling up when construction runs again on the same
        // adapter.
        adapter.clear()
        // The null order asks the view model for this subject's list without an ordering choice.
        adapter.addAll(viewModel.getFilterList(subjectKey, null))

        if(adapter.count == 0){
            loadService.showCallback(EmptyCallback::class.java)
        }else{
            loadService.showSuccess()
        }

        adapter.setOnItemClickListener {
            // it is the clicked position; the row is cast to ProductBean, and its no goes into the
            // openUnit URI.
            Pdu.cmd.run(context, "openUnit://question_set?no=${(adapter.getItem(it) as ProductBean).no}")
        }
    }

    override fun initListener() {

    }

    fun refresh(order: CourseListViewModel.Order.Content) {
        adapter.clear()
        adapter.addAll(viewModel.getFilterList(subjectKey,order))

        // Shows success first, then switches to the empty view when the ordered list has no rows.
        loadService.showSuccess()
        if(adapter.count == 0){
            loadService.showCallback(EmptyCallback::class.java)
        }
    }

    /**
     * Only redraws the current rows; the list is not fetched again from the view model.
     */
    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(subjectKey: String): QuestionSetItemFragment {
            var fragment = QuestionSetItemFragment();
            var bundle = Bundle();
            bundle.putString("subjectKey", subjectKey)
            fragment.arguments = bundle;
            return fragment;
        }
    }
}
