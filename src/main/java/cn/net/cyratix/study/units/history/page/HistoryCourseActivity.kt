/*
 * Shows a screen of history entries split into two vertical lists, a "week" list and an "other"
 * list, and sends taps on an entry to a product, exercise, study or exam screen. initData creates
 * the two adapters and initView attaches them to their RecyclerViews. onConstructUnitData then
 * sets the title, gives both adapters the same tap routing, shows a loading state, requests
 * "history/listData" and, when the reply arrives, fills the lists or switches to an empty or
 * timeout state. Both adapters are lateinit, so reading either one before initData has assigned it
 * throws UninitializedPropertyAccessException.
 */
package cn.net.cyratix.study.units.history.page

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.cyratix.study.units.history.History
import cn.net.cyratix.study.units.history.adapter.HistoryCouresAdapter
import cn.net.cyratix.study.units.history.model.HistoryBean
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class HistoryCourseActivity : BaseActivity(){
    /**
     * Filled from HistoryBean.week. otherAdapter below is filled from HistoryBean.other.
     */
    private lateinit var weekAdapter: HistoryCouresAdapter
    private lateinit var otherAdapter: HistoryCouresAdapter
    override fun initData(savedInstanceState: Bundle?) {
        weekAdapter = HistoryCouresAdapter(context)
        otherAdapter = HistoryCouresAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView_week).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = weekAdapter
        }
        findViewById<RecyclerView>(R.id.recyclerView_other).apply {
            layoutManager = LinearLayoutManager(this@HistoryCourseActivity.context)
            adapter = otherAdapter
        }
    }


    /**
     * weekAdapter and otherAdapter must already exist here, since the listener is attached to both.
     */
    override fun onConstructUnitData(isServer: Boolean, data: String?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp.get("u.history.topbar.title")
        // Each pass of the loop creates its own listener that captures that pass's adapter, so
        // getItem(position) reads from whichever list raised the tap.
        for (adapter in listOf(weekAdapter, otherAdapter)) adapter.setOnOperationListener(object : HistoryCouresAdapter.OnOperationListener{
            override fun onClick(position: Int) {
                val data = adapter.getItem(position)
                // A type other than these two does nothing.
                when(data.type){
                    "question_set"->Pdu.cmd.run(context,"openUnit://question_set?no=${data.no}")
                    "course"->Pdu.cmd.run(context,"openUnit://course?no=${data.no}")
                }

            }

            override fun onItemClick(position: Int) {
                val data = adapter.getItem(position)
                // The product is read from the data provider under "p.product." followed by the
                // entry's no. If the result does not parse, productBean is null and the tap does
                // nothing.
                val productBean = JsonUtil.toJSONObject(
                    Pdu.dp.get("p.product.${data.no}"), ProductBean::class.java
                )
                if (productBean != null){
                    //未购买
                    if (!productBean.isOwn){
                        // Uses the same type-to-unit routing as onClick.
                        when(data.type){
                            "question_set"->Pdu.cmd.run(context,"openUnit://question_set?no=${data.no}")
                            "course"->Pdu.cmd.run(context,"openUnit://course?no=${data.no}")
                        }
                    }
                    // Chooses the target from the entry's source type. Any other source type falls
                    // into the empty else branch.
                    when(data.source.type){
                        "practice"->{
                            // Opens the exercise with type "qv", the product no, the source no as
                            // item_no and the source name as title.
                            ApiHelper.getInstance(this@HistoryCourseActivity).toExercise(
                                routeHelper, mutableMapOf<String, Any>(
                                    "type" to "qv",
                                    "no" to data.no,
                                    "item_no" to data.source.no,
                                    "title" to data.source.name
                                )
                            )
                        }
                        "vod","live","voice"->{
                            val url =
                                "openUnit://study?id=${data.source.no}&type=${data.source.type}&productType=${data.type}&productNo=${data.no}&productItemNo=${data.item_no}&live_status=3"
                            Pdu.cmd.run(context,url)
                        }
                        "exam"->{
                            // Passes the source no as "no" and the product no as "pno" to
                            // ExamCoverActivity.
                            routeHelper.builder().setCls(ExamCoverActivity::class.java).addParams("no",data.source.no).addParams("pno",data.no).build().forward()
                        }
                        else->

                        {

                        }
                    }
                }
            }

        })


        // The loading state stays up until one of the callbacks below replaces it with success,
        // empty or timeout.
        loadService.showCallback(LoadingCallback::class.java)
        // The unit's own param is sent as the request parameters.
        doApi("history/listData",baseUnit.param,object : ApiErrorResult{
            override fun onSuccess(r: String) {
                // Only the object at path "rt.d.data" is parsed. If parsing yields null, the else
                // branch below shows the empty state.
                val historyBean =JsonUtil.toJSONObject(
                    JsonUtil.getJsonData(r,"rt.d.data"),HistoryBean::class.java)
                if (historyBean!=null){
                    // The screen is shown as empty only when both lists are null or empty.
                    if (historyBean.week.isNullOrEmpty() && historyBean.other.isNullOrEmpty()
                    ){
                        loadService.showCallback(EmptyCallback::class.java)
                    }else{
                        loadService.showSuccess()
                        // With no week entries, the week label and list are hidden, and so is the
                        // other label, which leaves only the other list showing.
                        if (historyBean.week.isNullOrEmpty()){
                            findViewById<TextView>(R.id.tv_week_label).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView_week).visibility = View.GONE
                            findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            // other is non-empty here, otherwise the empty state was shown above
                            otherAdapter.clear()
                            otherAdapter.addAll(historyBean.other!!)
                        }else{
                            // Each adapter is cleared before addAll, so a repeated load replaces
                            // the rows instead of appending to them.
                            weekAdapter.clear()
                            weekAdapter.addAll(historyBean.week!!)
                            // When the week list has entries but other is empty, only the other
                            // list and its label are hidden.
                            if (historyBean.other.isNullOrEmpty()){
                                findViewById<RecyclerView>(R.id.recyclerView_other).visibility = View.GONE
                                findViewById<TextView>(R.id.tv_other_label).visibility = View.GONE
                            }else{
                                otherAdapter.clear()
                                otherAdapter.addAll(historyBean.other!!)
                            }
                        }
                    }
                }else{
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }

            override fun onError(t: String?) {
                // Every failure shows the timeout state, whatever error text t carries.
                loadService.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    /**
     * Provides the History unit that this activity works with.
     */
    override fun unitInstance(): BaseUnit {
       return History()
    }

    /**
     * The loading, empty and timeout states are drawn over the refresh layout.
     */
    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_history
    }

    /**
     * Has an empty body, so a reload action from the state callbacks does nothing on this screen.
     */
    override fun reload(action: String?) {

    }

}
