/*
 * Pages through the user's favorited questions from "favorite/QblistData" into a
 * FavoriteQuestionAdapter inside a SmartRefreshLayout. initData must run before initView, because
 * initView attaches the lateinit adapter and starts the first load. The page field is the shared
 * state: at 1 a request sends an empty last_id and a success replaces the list; on later pages the
 * request sends the adapter's lastId and the results are appended. The loadService switches
 * between loading, empty, timeout and content views. Tapping a row opens an exercise page, and
 * removing a row sends a delete request.
 */
package cn.net.cyratix.study.units.favorite.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.units.favorite.adapter.FavoriteQuestionAdapter
import cn.net.cyratix.study.units.favorite.model.QuestionBean
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FavoriteQuestionFragment : BaseFragment() {

    companion object {
        fun newInstance(): FavoriteQuestionFragment {
            val args  = Bundle()
            val fragment = FavoriteQuestionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created in initData and read by initView and every callback; touching it before initData
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FavoriteQuestionAdapter
    /**
     * The page the next request fetches. It goes up only when a response brings items and is reset
     * to 1 by pull-to-refresh.
     */
    private var page = 1

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        adapter = FavoriteQuestionAdapter(context)
    }


    override fun loadingTarget(): View {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
    }


    /**
     * Refetches with the current page value, which is not reset here. It is reached both from the
     * timeout view's retry and from onRemove when the list becomes empty.
     */
    override fun reload() {//重试时调用
        super.reload()
        loadService?.showCallback(LoadingCallback::class.java)
        loadDataFromApi()
    }

    override fun initView() {
        // 手动刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)//是否下拉刷新

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnablePureScrollMode(false)//关闭纯滚动模式
        // 当控件包含的内容不足一屏时，禁止触发上拉加载的功能。
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMoreWhenContentNotFull(false)//适用于列表数据不满的时候禁止自动加载
        // Load-more starts on its own when scrolling reaches the end, but not when the content is
        // shorter than one screen.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableAutoLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)//加载更多


        // 设置空布局的图标和提示文字
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_collect, "暂无收藏")
        )
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setBackgroundColor(Theme.instance().color(R.color.backgroundGray))
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.apply {
            // 创建线性布局管理器
            layoutManager = LinearLayoutManager(this@FavoriteQuestionFragment.context)
            // The 16dp gap between items is converted to pixels for the decoration.
            addItemDecoration(FavoriteQuestionAdapter.SpaceItemDecoration(DisplayUtil.dip2px(this@FavoriteQuestionFragment.context,16f)))
            // 设置适配器
            adapter = this@FavoriteQuestionFragment.adapter
        }
        // The loading view shows until the first response settles it into the empty, content or
        // timeout view.
        loadService?.showCallback(LoadingCallback::class.java)

        loadDataFromApi()
        adapter.setOnOperationListener(object : FavoriteQuestionAdapter.OnOperationListener {
            override fun onClick(position: Int) {
                // The exercise page is opened in favorite mode, keyed by the tapped item's qid.
                var params = mutableMapOf<String, Any>()
                params["type"] = "favorite"
                params["no"] = (adapter.getItem(position) as QuestionBean).qid
                params["title"] = "收藏练习"

                // 调用API获取题目练习页面
                ApiHelper.getInstance(this@FavoriteQuestionFragment).toExercise(routeHelper, params)
            }

            override fun onRemove(position: Int) {
                var params = HashMap<String, Any>()
                // Removal sends the item's id field, not the qid used when opening an exercise.
                params["qid"] = (adapter.getItem(position) as QuestionBean).id
                params["action"] = "del"
                // The success callback is empty, and the row is removed on the next line at once,
                // without waiting for the response.
                doApi(false, "do_exercises/actionFavorite", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(o: String?) {
                    }

                })
                adapter.remove(position)
                // Removing the last row triggers a fresh load, which may show the empty view.
                if (adapter.count == 0) {
                    // 列表为空，尝试重新加载数据
                    reload()
                }
                else {
                    // 列表不为空，显示内容
                    loadService?.showSuccess()
                }
            }

        })
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            // Resetting page makes the request send an empty last_id and makes a success clear the
            // list first.
            page = 1;
            loadDataFromApi()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            loadDataFromApi()
        }
    }

    /**
     * 从远程服务器加载数据的函数
     * 该函数通过API请求获取数据，并更新适配器中的数据源
     */
    fun loadDataFromApi() {
        // 构建请求参数
        var params: MutableMap<String, Any> = mutableMapOf()
        // last_id works as a cursor. For example, on page 2 it carries adapter.lastId, so the
        // server returns rows after the last one shown.
        params["last_id"] = if (page > 1) adapter.lastId else ""
        // 执行API请求
        doApi("favorite/QblistData", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                // 解析返回的JSON数据
                var list = JsonUtil.toJSONArray(
                    JsonUtil.getJsonData(result, "rt.d.data"),
                    QuestionBean::class.java
                )
                // 如果是下拉刷新，则先清空适配器中的数据
                if (page == 1)
                    adapter.clear()
                adapter.addAll(list)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                // 如果有新的数据，则增加页码，否则提示不再有数据
                if (list?.isNullOrEmpty() ?: true) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }

                // 根据适配器中的数据数量，决定是显示空视图还是成功视图
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                // Only a failed first page replaces the list with the timeout view; a failed
                // load-more keeps the rows already shown.
                if (page == 1) {
                    // 如果是第一页的请求，则显示超时视图
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
            }

        })
    }
}
