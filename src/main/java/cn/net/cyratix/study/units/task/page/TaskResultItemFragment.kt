/*
 * Shows one tab of a task's result records as a paged, pull-to-refresh list fetched from
 * "task/task_result_record" with the tab key, task id and page number. It must be built through
 * newInstance, because initData reads the tab and id from the arguments bundle and every list
 * request needs both. onConstructUnitData resets to page 1 and starts the first load, while
 * refresh and load-more reuse the same request with page as the shared cursor. Likes and video
 * taps from the adapter rows go to doApi or the video player, and StarrySky playback is stopped
 * when a page loads, the tab is hidden, or the fragment is destroyed.
 */
package cn.net.cyratix.study.units.task.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.cyratix.study.R
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.adapter.TaskResultAdapter
import cn.net.cyratix.study.units.task.model.TaskResultBean
import cn.net.cyratix.study.units.task.viewmodel.TaskResultViewModel.Tab
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.dl7.player.VideoPlayer
import com.lzx.starrysky.StarrySky
import kotlinx.android.synthetic.main.fragment_list.*

class TaskResultItemFragment : BaseUnitFragment() {

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    private val adapter: TaskResultAdapter by lazy { TaskResultAdapter(activity as Activity?) }

    private var taskId = ""
    // Next page to request; a value of 1 makes the success handler replace the list instead of
    // appending to it.
    var page = 1;

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }


    lateinit var tab: Tab

    companion object {
        fun newInstance(id: String, tab: Tab): TaskResultItemFragment {
            val bundle = Bundle()
            val fragment = TaskResultItemFragment()
            bundle.putSerializable("tab", tab)
            bundle.putSerializable("id", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initData() {
        // Both casts throw if the fragment was not created through newInstance, since the
        // arguments would be missing.
        tab = requireArguments().getSerializable("tab") as Tab
        taskId = requireArguments().getString("id") as String
    }


    override fun initView() {
        refreshLayout.apply {
            setEnableRefresh(true)
            setEnablePureScrollMode(false)
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableAutoLoadMore(true)
            setEnableLoadMore(true)

        }
        // With zero durations, rows added, changed or removed by the adapter redraw immediately
        // without animation.
        recyclerView.itemAnimator?.addDuration = 0
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.itemAnimator?.moveDuration = 0
        recyclerView.itemAnimator?.removeDuration = 0

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Registers the empty-state view that the success handler shows when the adapter holds no
        // rows.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无打卡记录"))
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resetting page to 1 makes the next successful response clear the adapter before
            // adding rows.
            page =1;
            loadListFormApi()
        }

        refreshLayout.setOnLoadMoreListener {
            // Uses the current page, which was already advanced by the last non-empty response.
            loadListFormApi()
        }

        adapter.onItemHandleListener = object : TaskResultAdapter.OnItemHandleListener {
            override fun onLike(position: Int) {
                val params = mutableMapOf<String, String>()
                params["ut_id"] = taskId
                params["id"] = adapter.getItem(position).id
                // The request type follows the item's current state: a praised item sends "del",
                // any other sends "add". The local state is flipped only after the server reports
                // success.
                params["type"] = if (adapter.getItem(position).isPraise()) "del" else "add"

                doApi(
                    "task/task_praise",
                    JSON.toJSONString(params),
                    object : ApiResult {
                        override fun onSuccess(result: String) {
                            adapter.getItem(position).reverselike()
                            adapter.notifyItemChanged(position)
                        }

                    })
            }


            override fun onClickVideo(position: Int) {

                VideoPlayer.play(context, "",  adapter.getItem(position).video)


            }
        }


    }

    // The loading, empty and timeout views are laid over the recycler view.
    override fun loadingTarget(): View {

        return recyclerView
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        // The loading view stays up until the first response replaces it with content, the empty
        // view or the timeout view.
        loadService!!.showCallback(LoadingCallback::class.java)

        page = 1
        loadListFormApi()
    }

    private fun loadListFormApi() {

        val params = HashMap<String, Any>()
        params["type"] = tab.key
        params["id"] = taskId
        params["page"] = page
        doApi(
            "task/task_result_record",
            JSON.toJSONString(params),
            object : ApiErrorResult {
                override fun onSuccess(result: String?) {

                    // The record list is read from the nested path rt.d.data of the response JSON.
                    val data = JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data")

                    val tasks = JSON.parseArray(data, TaskResultBean::class.java)
                    StarrySky.with().stopMusic()
                    // For example, a refresh sets page to 1, clears the adapter, adds 10 rows and
                    // advances page to 2. Load-more then requests page 2. An empty page 2 leaves
                    // page at 2 and marks that there is no more data.
                    if (page == 1)
                        adapter.clear()
                    adapter.addAll(tasks)
                    loadService!!.showSuccess()
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    if (tasks != null && tasks.size != 0) {
                        page++
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The empty view is chosen by the total row count, so an empty later page
                    // keeps the rows already shown.
                    if (adapter.count == 0) {
                        loadService!!.showCallback(EmptyCallback::class.java)
                    } else {
                        loadService!!.showSuccess()
                    }

                    // 有数据时不再停留在空页面
                    if (loadService!!.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                        loadService!!.showSuccess()
                    }
                }

                // Both indicators are finished so the refresh layout does not stay in progress,
                // and the timeout view replaces the list.
                override fun onError(error: String?) {
                    refreshLayout.finishRefresh()
                    refreshLayout.finishLoadMore()
                    loadService!!.showCallback(TimeoutCallback::class.java)
                }

            })
    }

    override fun onPause() {
        super.onPause()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Audio is stopped whenever this tab is hidden.
        if (!isVisibleToUser) {
            // fragment设置不可见时触发的逻辑
            StarrySky.with().stopMusic()
        }
    }

    override fun onDestroy() {
        // Stops playback and the adapter's timer task before the fragment is torn down.
        StarrySky.with().stopMusic()
        adapter.removeTimerTask()
        super.onDestroy()
    }


}
