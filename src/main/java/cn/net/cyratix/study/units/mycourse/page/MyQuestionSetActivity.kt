/*
 * Shows the question sets the user owns, taken from MyQuestionSetViewModel with no paging.
 * onConstructUnitData loads the view model and sets the title from it. It then replaces the rows
 * with myQuestion and shows either the empty page or the list. reload runs the same construction
 * again, so each reload also calls load again. A tap runs an openUnit command for the tapped row.
 */
package cn.net.cyratix.study.units.mycourse.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.myquestion_set.Myquestion_set
import cn.net.cyratix.study.units.myquestion_set.adapter.MyQuestionSetItemAdapter
import cn.net.cyratix.study.units.myquestion_set.viewmodel.MyQuestionSetViewModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * The question sets the user owns; a row opens the question set.
 */
class MyQuestionSetActivity : BaseActivity() {
    private lateinit var adapter: MyQuestionSetItemAdapter
    private lateinit var viewModel: MyQuestionSetViewModel

    override fun bindLayout(): Int = R.layout.activity_list

    override fun unitInstance(): BaseUnit = Myquestion_set()

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        adapter = MyQuestionSetItemAdapter(context)
        viewModel = MyQuestionSetViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Refresh gestures are off; a reload comes only through reload.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无题库"))
        adapter.setOnItemClickListener {
            // The command always names the question_set unit and passes only the row's no.
            Pdu.cmd.run(context, "openUnit://question_set?no=${adapter.getItem(it).no}")
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is loaded before title and myQuestion are read.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        // Clearing first makes a reload replace the rows instead of doubling them.
        adapter.clear()
        adapter.addAll(viewModel.myQuestion)
        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
