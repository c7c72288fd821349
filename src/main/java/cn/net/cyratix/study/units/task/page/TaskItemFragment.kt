/*
 * Shows one tab's list of check-in tasks in a pull-to-refresh list and switches loadService
 * between loading, empty, timeout and content states. The tab arrives serialized in the fragment
 * arguments through newInstance and is read back in initData, so it must be set before any request
 * uses tab.key. onConstructUnitData shows the loading state and starts the first fetch from
 * "task/lists", and pull-to-refresh repeats that same fetch. Tapping a "waiting" item first calls
 * "task/apply", then reloads the list and opens TaskDetailsActivity, while "doing" and "done"
 * items open the details directly.
 */
package cn.net.cyratix.study.units.task.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.cyratix.study.R
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.adapter.TaskItemAdapter
import cn.net.cyratix.study.units.task.model.TaskBean
import cn.net.cyratix.study.units.task.viewmodel.TaskViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import kotlinx.android.synthetic.main.fragment_list.*

class TaskItemFragment : BaseUnitFragment() {
    // Assigned in initData from the "tab" argument, and reading it earlier throws
    // UninitializedPropertyAccessException. Its key is sent as the "type" request parameter, and
    // outside the "all" tab it is also copied onto each loaded TaskBean's type.
    lateinit var tab: TaskViewModel.Tab

    // The adapter is created lazily on first use, which happens in initView while the fragment has
    // a context.
    private val adapter : TaskItemAdapter by lazy { TaskItemAdapter(context) }


    companion object {
        /**
         * Stores the tab as a Serializable under "tab", the same key initData reads back.
         * Arguments are kept when the system recreates the fragment.
         */
        fun newInstance(tab: TaskViewModel.Tab): TaskItemFragment {
            val args = Bundle()
            val fragment = TaskItemFragment()
            args.putSerializable("tab", tab)
            fragment.arguments = args
            return fragment
        }
    }

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        tab = requireArguments().getSerializable("tab") as TaskViewModel.Tab
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)//是否开启纯滚动模式
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)//是否启用自动加载更多
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter  = adapter

        loadService?.apply {
            // Swaps in the no-content image and message as the empty state before any data has
            // loaded.
            setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content,"暂无打卡任务"))
        }
    }

    override fun initListener() {

        refreshLayout.setOnRefreshListener {
            loadListFormApi()
        }
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                val task = adapter.getItem(position)
                // The type is assigned in loadListFormApi. Items whose type matches none of these
                // branches, such as the blank separator row, do nothing when tapped.
                when(task.type) {
                    "waiting" -> {
                        val hashMap: HashMap<String, String> = LinkedHashMap<String, String>()
                        hashMap["id"] = task.id
                        // Only onSuccess is handled here, so the reload and the navigation to
                        // details happen only after the apply call succeeds.
                        doApi("task/apply", JSON.toJSONString(hashMap),object : ApiResult {
                            override fun onSuccess(data: String?) {
                                loadListFormApi()
                                routeHelper
                                        .builder()
                                        .setCls(TaskDetailsActivity::class.java)
                                        .addParams("task", task)
                                        .build()
                                        .forward()

                            }
                        })
                    }
                    "doing","done" -> {
                        routeHelper
                                .builder()
                                .setCls(TaskDetailsActivity::class.java)
                                .addParams("task", task)
                                .build()
                                .forward()
                    }
                }
            }

        })


    }

    override fun loadingTarget(): View? {
        return recyclerView
    }

    // Shows the loading state before the request so that the list area is not left blank while
    // waiting.
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loadService.showCallback(LoadingCallback::class.java)
        loadListFormApi()
    }

    // Posts {"type": tab.key} as JSON. Each successful response clears the adapter first, so a
    // refresh replaces the rows instead of appending to them.
    private fun loadListFormApi() {

        val param = HashMap<String, String>().apply {
            this["type"] = tab.key
        }

        doApi("task/lists",JSON.toJSONString(param),object : ApiErrorResult {
            override fun onSuccess(response: String?) {
                adapter.clear()
                // For the "all" tab the response holds two arrays, at rt.d.data.doing and
                // rt.d.data.waiting. The doing items are listed before the waiting items.
                if (tab.key == "all") // 综合
                {
                    var result = JsonUtil.getJsonData(response, "rt.d.data.doing")
                    val dotList = JsonUtil.toJSONArray(result, TaskBean::class.java)

                    if (dotList != null && dotList.isNotEmpty()) {
                        dotList.forEach {
                            it.type = "doing"
                        }

                        adapter.addAll(dotList)
                    }

                    result = JsonUtil.getJsonData(response, "rt.d.data.waiting")

                    val waitingList = JsonUtil.toJSONArray(result, TaskBean::class.java)
                    if (waitingList != null && waitingList.isNotEmpty()) {

                        // A blank TaskBean is added as a separator only when both groups have
                        // items. For example, 2 doing and 3 waiting give 6 rows, while 0 doing and
                        // 3 waiting give 3 rows.
                        if (adapter.count != 0) {
                            adapter.add(TaskBean())
                        }

                        waitingList.forEach {
                            it.type = "waiting"
                        }

                        adapter.addAll(waitingList)
                    }

                    loadService.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()

                } else {
                    // For the other tabs, rt.d.data is a single array, and each item takes the tab
                    // key as its type. That type later decides what a tap does.
                    val json = JSON.parseObject(response)
                    val result = JsonUtil.getJsonData(json,"rt.d.data")

                    val list = JsonUtil.toJSONArray(result, TaskBean::class.java)
                    if (list != null && list.isNotEmpty()) {
                        list.forEach { taskBean ->
                            taskBean.type = tab.key
                        }
                    }

                    adapter.addAll(list)

                    loadService.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                }

                // Chooses between the empty state and the content from the final row count, and
                // sets the empty transport again each time.
                if (adapter.count == 0) {
                    loadService.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content,"暂无打卡任务"))
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }


                // If the empty state is still showing while the adapter holds rows, this switches
                // to the content.
                loadService.apply {
                    if (currentCallback == EmptyCallback::class.java
                            && adapter.count > 0) {
                        showSuccess()
                    }
                }

            }

            // The adapter is cleared only on success, so after an error the earlier rows stay in
            // the adapter behind the timeout view.
            override fun onError(errMsg: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }
}
