/*
 * Shows a paged, pull-to-refresh list of income records fetched from the "factor/lists" endpoint
 * with type "record". initView sets up the list and the empty view, then calls reload, which shows
 * the loading view, resets page to 1 and calls loadData. The refresh and load-more gestures also
 * call loadData. The shared page field holds the next page to request: a non-empty response
 * advances it, and a response for page 1 replaces the list instead of appending to it.
 */
package cn.net.cyratix.study.units.factor.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.units.factor.adapter.IncomeItemAdapter
import cn.net.cyratix.study.units.factor.model.FactorIncomeBean
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.fragment_list.*

class IncomeInfoFragment : BaseFragment() {
    var page: Int = 1
    // Built on first access, which happens in initView when it is set on the RecyclerView.
    private val adapter by lazy { IncomeItemAdapter(context) }

    companion object {
        fun newInstance(): IncomeInfoFragment {
            val args = Bundle()
            val fragment = IncomeInfoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun loadingTarget(): View? {
        return recyclerView
    }

    override fun initData() {
    }

    override fun initView() {
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)//不开启Pure模式
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)//false不触发加载更多
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Registers the empty-state view with an icon and a no-income-records message; it is shown
        // once a response leaves the adapter with no items.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无收益明细"))

        reload()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the next success clear the adapter before adding, so a refresh
            // replaces the list.
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            // Load-more keeps the current page, which the last non-empty response has already
            // advanced.
            loadData()
        }
    }

    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)//显示loadding callback
        page = 1
        loadData()
    }

    private fun loadData() {
        val params = LinkedHashMap<String, Any>()
        params["type"] = "record"
        params["page"] = page
        doApi("factor/lists", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Records are read from the "rt.d.data" path of the response JSON and mapped to
                // FactorIncomeBean.
                val listData = JsonUtil.getJsonData(result, "rt.d.data")
                val list = JsonUtil.toJSONArray(listData, FactorIncomeBean::class.java)
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // An empty page ends load-more and leaves page unchanged. For example, page 1
                // returns 20 items and page becomes 2; page 2 returns none, so load-more stops
                // with page still 2.
                if (list == null || list.size == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.count > 0) {
                    loadService.showSuccess()
                }

            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Only a failed first page replaces the content with the timeout view; a failed
                // load-more keeps the items already shown.
                if (page == 1) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }
}
