/*
 * Shows a paged list of the promoters in one team, identified by the "fid" intent extra, with
 * pull-to-refresh and load-more on the list. onConstructUnitData wires everything up and calls
 * reload, which shows the loading state and fetches page 1 through loadData. The shared page field
 * decides whether a response replaces or extends the adapter's rows. A bottom button, after the
 * user confirms, posts "factor/del" for the same id, returns RESULT_OK and navigates back.
 */
package cn.net.cyratix.study.units.factor.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.factor.Factor
import cn.net.cyratix.study.units.factor.adapter.PromoteItemAdapter
import cn.net.cyratix.study.units.factor.model.FactorPromoterBean
import cn.net.cyratix.study.units.factor.viewmodel.FactorViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.dialog.HAlertDialog
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import kotlinx.android.synthetic.main.activity_promote_list.*

class FactorPromoteActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit  = Factor()

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        btn_cancel_user.setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setEnableLoadMore(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Registers the empty-state icon and message that loadData shows when no rows have been
        // collected.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无推广信息"))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // If the "name" extra is missing, Kotlin string concatenation of a null String inserts
        // "null" into the title.
        titleBar.centerTextView.text = intent.getStringExtra("name") + "的团队"
        btn_cancel_user.text = viewModel.lowerBottomButton
        // The button is hidden when the view model supplies no label, so the delete action is then
        // unreachable.
        btn_cancel_user.visibility = if(viewModel.lowerBottomButton.isNullOrEmpty()) View.GONE else View.VISIBLE
        reload("")
        refreshLayout.setOnRefreshListener {
            // Resetting to 1 makes the success handler clear the adapter instead of appending.
            page = 1
            loadData()
        }
        refreshLayout.setOnLoadMoreListener{
            loadData()
        }
        btn_cancel_user.setOnClickListener{
            // 取消推广资格
            HAlertDialog.Builder(context).setTitle("温馨提示")
                .setMessage("是否确认取消" + intent.getStringExtra("name") + "的推广资格")
                .setSubmitButton(object : HAlertDialog.OnButtonClickListener{
                    override fun onClick(dialog: HAlertDialog?) {
                        val param = JSONObject()
                        // id is read lazily from the "fid" extra, the same key loadData sends.
                        param["id"] = id
                        doApi("factor/del", JSON.toJSONString(param), object: ApiResult {
                            override fun onSuccess(result: String?) {
                                // Reports success to the calling screen before routeHelper leaves
                                // this one.
                                setResult(Activity.RESULT_OK)
                                routeHelper.backward()
                            }
                        })
                    }
                }).build().show()
        }
    }

    //页数
    var page = 1

    override fun loadingTarget(): View? = recyclerView

    override fun reload(s: String) {
        loadService?.showCallback(LoadingCallback::class.java)
        // 更新数据
        page = 1
        loadData()
    }

    private val viewModel :FactorViewModel by lazy { FactorViewModel() }

    private val adapter by lazy { PromoteItemAdapter(context) }

    // Evaluated on first access and then reused for every request.
    val id by lazy { intent.getStringExtra("fid") }

    // 获取推广列表
    private fun loadData() {
        val param = mutableMapOf<String, Any>()
        // The request body carries the team id and the page counter as it stands when the call
        // starts.
        param["fid"] = id
        param["page"] = page
        doApi("factor/lists", JSON.toJSONString(param),object : ApiErrorResult{
            override fun onSuccess(result: String?) {
                // Rows are read from the nested path rt.d.data of the response.
                val rt =  JsonUtil.getJsonData(result, "rt.d.data")
                val arr = JsonUtil.toJSONArray(rt, FactorPromoterBean::class.java)
                // The first page replaces existing rows, and later pages are appended.
                if(page == 1){
                    adapter.clear()
                }
                adapter.addAll(arr)
                loadService.showSuccess()
                // 刷新结束
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // An empty page stops further load-more. page only advances after a non-empty
                // page, so after pages 1 and 2 both return rows, the next request asks for page 3.
                if (arr.isNullOrEmpty()) {
                    refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    page++
                }
                // Covers the case where page 1 returned nothing, so the empty callback replaces
                // the success view.
                if (adapter.count == 0) {
                    loadService.showCallback(EmptyCallback::class.java)
                } else {
                    loadService.showSuccess()
                }
                if (loadService.currentCallback == EmptyCallback::class.java && adapter.getCount() > 0) {
                    loadService.showSuccess()
                }
            }

            override fun onError(error: String?) {
                refreshLayout.finishRefresh()
                refreshLayout.finishLoadMore()
                // Only a failed first page shows the timeout screen; a failed load-more keeps the
                // rows already shown and leaves page unchanged, so the next attempt retries it.
                if(page == 1){
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int  = R.layout.activity_promote_list
}
