/*
 * Shows a paged, pull-to-refresh list of promoters fetched from "factor/lists" with type "my",
 * using the same paging as the income list. reload shows the loading view, resets page to 1 and
 * loads; refresh also resets page; load-more requests the current page. Tapping a promoter whose
 * isRole() is true opens FactorPromoteActivity for that promoter. An OK result from that screen
 * reloads the list from page one, as a call to refresh does.
 */
package cn.net.cyratix.study.units.factor.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.units.factor.adapter.PromoteItemAdapter
import cn.net.cyratix.study.units.factor.model.FactorPromoterBean
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

import kotlinx.android.synthetic.main.fragment_list.*

class PromoteInfoFragment : BaseFragment() {
    // Next page to request. It starts at 1, is reset to 1 by reload and by pull-to-refresh, and
    // advances only after a non-empty response.
    var page: Int = 1
    private val adapter by lazy { PromoteItemAdapter(context) }

    companion object {
        fun newInstance(): PromoteInfoFragment {
            val args = Bundle()
            val fragment = PromoteInfoFragment()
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

        // Empty view with a no-promotion-info message, shown when a response leaves the adapter
        // with no items.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无推广信息"))

        reload()
    }

    override fun initListener() {
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener {
            loadData()
        }

        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                // Items whose isRole() is false do nothing when tapped.
                if ((adapter.getItem(position) as FactorPromoterBean).isRole()) {
                    // Passes the item's fid and its nickname, the latter under the key "name", to
                    // FactorPromoteActivity.
                    routeHelper.builder()
                            .setCls(FactorPromoteActivity::class.java)
                            .addParams("fid", (adapter.getItem(position) as FactorPromoterBean).fid)
                            .addParams("name", (adapter.getItem(position) as FactorPromoterBean).nickname)
                            .build()
                            .forward(0)
                }
            }

        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code leaves the list as it is, and requestCode is not checked, so any
        // OK result triggers a full reload.
        if (resultCode == Activity.RESULT_OK) {
            reload()
        }
    }

    // Public entry point that lets other code force a reload from page one with the loading view.
    fun refresh() {
        reload()
    }

    override fun reload() {
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)//显示loading callback
        page = 1
        loadData()
    }

    private fun loadData() {
        val params = LinkedHashMap<String, Any>()
        params["type"] = "my"
        params["page"] = page
        doApi("factor/lists", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val listData = JsonUtil.getJsonData(result, "rt.d.data")
                val list = JsonUtil.toJSONArray(listData, FactorPromoterBean::class.java)
                // A page-1 response clears the adapter before adding, so refresh and reload
                // replace the list rather than append to it.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // For example, page 1 returns 10 promoters and page becomes 2; if page 2 returns
                // none, load-more ends with no more data and page stays 2.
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
                // Only a failed first page shows the timeout view; a failed load-more keeps the
                // list already shown.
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
