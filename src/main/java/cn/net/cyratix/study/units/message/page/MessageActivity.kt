/*
 * Lists the user's messages from the server, page by page, and lets each one be run or deleted.
 * page holds the next page to ask for: reload sets it back to 1, and loadPage requests it.
 * loadPage clears the list only for page 1 and moves page forward only when rows arrive, so
 * pull-to-refresh starts over while load more continues. onConstructUnitData loads the view model
 * for the title, then starts the first load. A delete goes to the server first, and the list
 * changes only when the server reports success.
 */
package cn.net.cyratix.study.units.message.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.message.Message
import cn.net.cyratix.study.units.message.adapter.MessageListAdapter
import cn.net.cyratix.study.units.message.model.MessageBean
import cn.net.cyratix.study.units.message.viewmodel.MessageViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * The user's messages, paged (`message/listData` {page}); a row with a cmd runs it, swiping shows
 * delete (`message/delete` {id}).
 */
class MessageActivity : BaseActivity() {
    private lateinit var adapter: MessageListAdapter
    private lateinit var viewModel: MessageViewModel
    /**
     * The next page to request, starting at 1.
     */
    private var page = 1

    override fun bindLayout(): Int = R.layout.activity_list

    override fun unitInstance(): BaseUnit = Message()

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        adapter = MessageListAdapter(context)
        viewModel = MessageViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无消息"))
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        // Refresh starts again from page 1, while load more asks for the current page without
        // resetting it.
        refreshLayout.setOnRefreshListener { reload(null) }
        refreshLayout.setOnLoadMoreListener { loadPage() }
        adapter.setOnOperationListener(object : MessageListAdapter.OnOperationListener {
            override fun onClick(position: Int) {
                Pdu.cmd.run(context, adapter.getItem(position).cmd)
            }

            override fun onRemove(position: Int) {
                val item = adapter.getItem(position)
                doApi("message/delete", JSON.toJSONString(mapOf("id" to item.id)), object : ApiErrorResult {
                    override fun onSuccess(result: String?) {
                        // The row is looked up again by id rather than by position, because the
                        // list may have been refreshed or shifted while the request ran. If the
                        // row is gone, nothing is removed.
                        val index = (0 until adapter.count).firstOrNull { adapter.getItem(it).id == item.id } ?: return
                        adapter.remove(index)
                        // Only the empty case changes pages; a list that still has rows stays as
                        // it is.
                        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java)
                    }

                    // A failed delete does nothing here, so the row stays.
                    override fun onError(error: String?) {
                    }
                })
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The view model is loaded before its title is read.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        reload(null)
    }

    override fun reload(options: String?) {
        page = 1
        loadPage()
    }

    private fun loadPage() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        doApi("message/listData", JSON.toJSONString(mapOf("page" to page)), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), MessageBean::class.java)
                // The list is cleared only when the reply arrives, so old rows stay visible during
                // a refresh. For example, after pages 1 and 2 a refresh sets page to 1; the reply
                // replaces every row, and page becomes 2.
                if (page == 1) adapter.clear()
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A missing or empty page ends the paging: load more is marked as having no more
                // data, and page does not move forward.
                if (list.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addAll(list)
                    page++
                }
                if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // A failed later page keeps the rows already shown; only a failed first page
                // switches to the timeout page.
                if (page == 1) loadService?.showCallback(TimeoutCallback::class.java)
            }
        })
    }
}
