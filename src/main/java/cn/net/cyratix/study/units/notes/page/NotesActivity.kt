/*
 * Lists the user's question notes page by page, with pull-to-refresh and load-more, and lets each
 * note be opened as an exercise or deleted. initData creates the adapter, initView attaches it and
 * shows the loading view, and onConstructUnitData sets the title, fires the first request and only
 * then attaches the listeners. loadDataFromApi posts the shared page counter to "notes/listData".
 * On page 1 it replaces the items, on later pages it appends them, and it advances page only when
 * a batch arrives. reload resets page to 1, and a delete uses it when the last item is removed.
 */
package cn.net.cyratix.study.units.notes.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.notes.Notes
import cn.net.cyratix.study.units.notes.adapter.NotesAdapter
import cn.net.cyratix.study.units.notes.model.NotesBean
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class NotesActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Notes()
    }

    /**
     * Holds the next page to request, starting at 1. It is reset by refresh and reload and
     * advanced after each non-empty response.
     */
    private var page = 1
    private lateinit var adapter: NotesAdapter

    override fun loadingTarget(): View {
        return  findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_list
    }

    override fun initData(bundle: Bundle?) {
        // The adapter is created here because initView attaches it to the recycler and
        // onConstructUnitData sets its listener.
        adapter = NotesAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentContainer: View?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        // This registers the empty view's icon and text; loadDataFromApi shows it when no notes
        // remain.
        loadService?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                R.drawable.ic_no_collect, "您还没有添加题目笔记"
            )
        )

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor( Theme.instance().color(R.color.backgroundWhite))

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The loading view stays up until the first response calls showSuccess, the empty view or
        // the timeout view.
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // The title text is looked up under the key "u.notes.topbar.title" through Pdu.dp.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.notes.topbar.title")
        loadDataFromApi()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 1
                loadDataFromApi()
            }

        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                loadDataFromApi()
            }
        })

        adapter.setOnOperateListener(object : NotesAdapter.OnOperateListener {
            override fun onItemClick(position: Int) {
                // The exercise is opened with type "note", the note's qid as "no" and a fixed
                // title, and the insertion order of these entries is kept.
                val params = LinkedHashMap<String, Any>()
                params["type"] = "note"
                params["no"] = (adapter.getItem(position) as NotesBean).qid
                params["title"] = "笔记练习"

                ApiHelper.getInstance(this@NotesActivity).toExercise(routeHelper, params)
            }

            override fun onDelete(position: Int) {
                val parameter = HashMap<String, String>()
                parameter["id"] = (adapter.getItem(position) as NotesBean).id

                // The delete request sends the note id, and its success callback does nothing. The
                // row is removed below straight away, without waiting for the server.
                this@NotesActivity.doApi(false, "notes/deleteNotes", JSON.toJSONString(parameter), object : ApiResult{
                    override fun onSuccess(s: String?) {

                    }
                })
                adapter.remove(position)
                // When the last row is removed, reload shows the loading view and fetches page 1
                // again, which ends on the empty view if the server returns nothing.
                if (adapter.count == 0) {
                    reload("")
                } else {
                    loadService?.showSuccess()
                }
            }

        })
    }

    override fun reload(options: String?) {
        loadService?.showCallback(LoadingCallback::class.java)
        // The reset must come before the request so the response clears the adapter instead of
        // appending.
        page = 1
        loadDataFromApi()
    }

    fun loadDataFromApi() {
        val parameter = LinkedHashMap<String, Any>()
        parameter["page"] = page
        parameter["last_id"] = ""

        doApi("notes/listData", JSON.toJSONString(parameter), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                // Notes are read from the path rt.d.data of the response.
                val noteList = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), NotesBean::class.java)

                if (page == 1) {
                    adapter.clear()
                }
                adapter.addAll(noteList)
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()

                // An empty batch stops further load-more, and a non-empty one moves page to the
                // next page.
                if (!noteList.isNullOrEmpty()) {
                    page++
                } else {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                }

                // The empty view depends on the accumulated count, so an empty later page keeps
                // the notes already shown.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }

            }
            override fun onError(msg: String?) {
                // The timeout view replaces the list only on a first-page failure. After a later
                // failure page is unchanged, so the next load-more asks for the same page again.
                if (page == 1) {
                    loadService?.showCallback(TimeoutCallback::class.java)
                }

                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout). finishLoadMore()
            }
        })
    }
}
