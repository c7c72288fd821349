/*
 * Shows one news category as a paged list with pull-to-refresh and load-more, and opens a detail
 * command when an item is tapped. newInstance puts the category into the arguments, and initData
 * reads it back. It must be read before any request, because loadListFormApi sends its id.
 * initView sets up the refresh layout, the recycler and the empty view, and initListener attaches
 * the gestures. onConstructUnitData then issues the first request. The shared page counter decides
 * whether a response replaces the list or appends to it.
 */
package cn.net.cyratix.study.units.news.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.model.NewsBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.news.adapter.NewsItemAdapter
import cn.net.cyratix.study.units.news.viewmodel.NewsViewModel
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewsItemFragment : BaseUnitFragment() {
    override fun unitInstance(): BaseUnit {
        return Course_list()
    }
    companion object {
        /**
         * The category travels as a Serializable under the key "category", and initData reads that
         * same key, so the two must change together.
         */
        fun newInstance(category: NewsViewModel.Category): NewsItemFragment {
            val bundle = Bundle()
            val fragment = NewsItemFragment()
            bundle.putSerializable("category", category)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Holds the next page to request. Refresh and onConstructUnitData reset it to 1, and it rises
     * only after a non-empty batch: after pages 1 and 2 return items it is 3, and if page 3 comes
     * back empty it stays 3.
     */
    var page = 1
    lateinit var viewModel: NewsViewModel
    lateinit var category: NewsViewModel.Category


    lateinit var adapter: NewsItemAdapter

    override fun initData() {
        // requireArguments throws if the fragment was not built through newInstance, and the cast
        // needs a NewsViewModel.Category under the key.
        category = requireArguments().getSerializable("category") as NewsViewModel.Category
    }

    override fun initView() {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
            // Load-more will not fire while the items do not fill the screen, and it fires by
            // itself when the list is scrolled to the bottom.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        adapter = NewsItemAdapter(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // This only registers the empty-state view with its icon and text; loadListFormApi shows
        // it when the adapter holds nothing.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无资讯"))
    }

    override fun initListener() {
       requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Resetting before the request makes onSuccess treat the response as the first
                // page and clear the old items.
                page = 1
                loadListFormApi()
            }

        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // The page is not changed here, because onSuccess already moved it to the next
                // page that has not been fetched.
                loadListFormApi()
            }
        })
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener{
            override fun onItemClick(position: Int) {
                // The tapped item is cast to NewsBean, and its id builds the detail command that
                // Pdu.cmd runs.
                Pdu.cmd.run(context, DataStructureHelper.getInstance(context).buildNewsDetailCmd((adapter.getItem(position) as NewsBean).id)
                )
            }

        })
    }

    /**
     * The loading, empty and timeout overlays cover the recycler view, not the refresh layout.
     */
    override fun loadingTarget(): View {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel = NewsViewModel.getInstance()
        page = 1

        loadListFormApi()
    }

    private fun loadListFormApi() {
        val parameter = HashMap<String, Any>()
        parameter["gid"] = category.id
        parameter["page"] = page

        // The body is the JSON of gid and page, for example {"gid":…,"page":2} on the second load.
        doApi("news/listInfo", JSON.toJSONString(parameter), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                Logger.d("news:"+result)
                val list = JSON.parseArray(
                    JsonUtil.getJsonData(JSON.parseObject(result), "rt.d.data"),
                    NewsBean::class.java
                )
                // Page 1 replaces the list and later pages append to it.
                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(list)
                loadService.showSuccess()

                // Both finish calls run whichever gesture started the request, so neither spinner
                // is left running.
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                // An empty batch marks load-more as exhausted. A non-empty batch moves page on, so
                // the next load-more asks for the following page.
                if (list.isNullOrEmpty()) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }

                // The empty view depends on the total item count, not on this batch, so an empty
                // later page leaves the items already shown in place.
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
                if (requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout) != null) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout). finishLoadMore()
                }
                // Only a first-page failure replaces the list with the timeout view. On later
                // pages page is not advanced, so the next load-more asks for the same page again.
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
