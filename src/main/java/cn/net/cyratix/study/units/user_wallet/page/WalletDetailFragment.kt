/*
 * Shows a paged, pull-to-refresh list of wallet records of one type, fetched from
 * user_wallet/get_recordlist. The type is read from the arguments set by newInstance. The page
 * counter decides whether a response replaces the list (page 1) or is appended to it. Refresh,
 * reload and refresh() all restart at page 1, while load-more keeps the current page. Each request
 * captures a sequence number, so only the newest request's response updates the view.
 */
package cn.net.cyratix.study.units.user_wallet.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.units.user_wallet.adapter.WalletAdapter
import cn.net.cyratix.study.units.user_wallet.model.RecordBean
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class WalletDetailFragment : BaseFragment() {

    lateinit var type: String
    lateinit var adapter: WalletAdapter


    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {

        // The type is required. newInstance always puts it in the arguments, and a missing value
        // fails here.
        type = requireArguments().getString("type")!!
    }

    override fun initView() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        adapter = WalletAdapter(
            context
        )
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The first page loads as soon as the list and adapter are set up.
        loadListFormApi()
    }

    /**
     * This is the next page to request. It goes back to 1 on refresh or reload and moves forward
     * only after a non-empty response.
     */
    var page=1
    /**
     * This counter increases with every request. Callbacks whose captured seq no longer matches it
     * are dropped. Example: load-more sends seq 3, a pull-to-refresh then sends seq 4, and the
     * late response to request 3 is ignored so it cannot append to the refreshed list.
     */
    private var requestSeq = 0
    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            page = 1
            loadListFormApi()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadListFormApi()
        }
    }

    override fun loadingTarget(): View {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun reload() {
        page=1
        loadListFormApi()
    }

    private fun loadListFormApi() {

        val data= hashMapOf<String, Any>()
        data["type"]=type
        data["page"]=page
        val seq = ++requestSeq

        doApi("user_wallet/get_recordlist", JSON.toJSONString(data), object : ApiErrorResult{
            override fun onSuccess(result: String?) {
                if (seq != requestSeq) return
                val rt = JSON.parseObject(result)
                val rtData = JsonUtil.getJsonData(rt, "rt.d.data")
                val datas = JSON.parseArray(rtData, RecordBean::class.java)
                // A page-1 response replaces the list, and any later page is appended.
                if(page==1){
                    adapter.clear()
                }
                adapter.addAll(datas)
                loadService.showSuccess()

                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // A null or empty page ends load-more. page is not advanced, so the same page
                // would be requested again if load-more were allowed again.
                if(datas==null||datas.size==0){
//                    没有更多数据
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }else{
                    page++
                }

                // The empty placeholder is checked after the add. It appears only when the whole
                // list has no rows, not just the latest page.
                if(adapter.count==0){
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onError(error: String?) {
                if (seq != requestSeq) return
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // The timeout screen is shown only for a failed first page. If a later page fails,
                // the rows already loaded stay visible.
                if (page == 1) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            }

        })

    }

    companion object {
        fun newInstance(type: String): WalletDetailFragment {
            val args = Bundle()
            val fragment =
                WalletDetailFragment()
          args.putSerializable("type", type)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The hosting activity calls this to reload from page 1 when the wallet is constructed again.
     */
    fun refresh() {
        reload()
    }
}
