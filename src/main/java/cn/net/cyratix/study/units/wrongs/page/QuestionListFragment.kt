/*
 * Shows the question sets that still have wrong answers and opens a review exercise for a chosen
 * set. Each time the fragment resumes or reloads, loadData reads the stored progress object
 * "p.user.progress.qv" and collects the keys whose "wrong" count is nonzero. It posts those keys
 * to "wrongs/qvList" and fills the adapter from "rt.d.data". The loadService switches between
 * loading, empty, timeout and success states along the way. Both item-button callbacks build the
 * same route map and pass it to ApiHelper.toExercise; only their "consolidate" flag differs.
 */
package cn.net.cyratix.study.units.wrongs.page

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.units.wrongs.adapter.WrongsQvAdapter
import cn.net.cyratix.study.units.wrongs.model.QuestionListBean
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class QuestionListFragment : BaseFragment() {

    /**
     * initData assigns this, and initView and initListener both read it, so initData has to run
     * before them or the lateinit access throws.
     */
    lateinit var adapter: WrongsQvAdapter

    override fun initData() {
        adapter = WrongsQvAdapter(context)
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun loadingTarget(): View? {
        return requireView().findViewById<RecyclerView>(R.id.recyclerView)
    }

    override fun initView() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Registers the empty state's icon and message, so any later showCallback(EmptyCallback)
        // shows this no-content view.
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无错题信息"))

        loadService.showCallback(LoadingCallback::class.java)
    }

    override fun onResume() {
        super.onResume()

        // The list is rebuilt from the stored progress every time the fragment comes back to the
        // foreground, so counts changed elsewhere are picked up.
        loadData()
    }

    override fun reload() {
        super.reload()

        // Runs the same local filter and server query again.
        loadData()
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : WrongsQvAdapter.OnOperationListener {
            override fun onItemClick(data: QuestionListBean) {

            }

            override fun onConsolidateClick(data: QuestionListBean) {
                val map = LinkedHashMap<String, String>()
                map["type"] = "wrong"
                map["mode"] = "qv"
                // The !! throws a NullPointerException if the bean has no "no" or product_id, and
                // the exercise is never opened.
                map["no"] = data.no!!
                map["title"] = "错题巩固 " + data.name
                // This is "1" here and "0" in onWaitConsolidateClick, which is otherwise
                // identical.
                map["consolidate"] = "1"
                map["item_no"] = data.product_id!!

                ApiHelper.getInstance(this@QuestionListFragment).toExercise(routeHelper, map)

            }

            override fun onWaitConsolidateClick(data: QuestionListBean) {
                val map = LinkedHashMap<String, String>()
                map["type"] = "wrong"
                map["mode"] = "qv"
                map["no"] = data.no!!
                map["title"] = "错题巩固 " + data.name
                map["consolidate"] = "0"
                map["item_no"] = data.product_id!!

                ApiHelper.getInstance(this@QuestionListFragment).toExercise(routeHelper, map)
            }

        })

    }

    private fun loadData() {
        // Keyed by question-set key, and each value is an object with a "wrong" count.
        val userProgress = Pdu.dp.getJsonObject("p.user.progress.qv")

        if (userProgress == null || userProgress.isEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)

            return
        }


        // Collect the keys of question sets that still have wrong answers
        val keys = ArrayList<String>()
        userProgress.forEach {
            // A null value throws here and aborts the whole load, so the loading state stays up.
            val data = it.value as JSONObject? ?: throw TypeCastException("null cannot be cast to non-null type com.alibaba.fastjson.JSONObject")


            // getIntValue gives 0 for a missing field, so such entries are skipped; for
            // {"a":{"wrong":2},"b":{"wrong":0}} only "a" is kept.
            if (data.getIntValue("wrong") != 0) {
                keys.add(it.key)
            }
        }

        if (keys.size <= 0) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }

        val map = LinkedHashMap<String, Any>()

        // The request body becomes, for example, {"key":["a"]}.
        map["key"] = keys

        doApi("wrongs/qvList", JSON.toJSONString(map), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                loadService?.showSuccess()

                val jsonData = JsonUtil.getJsonData(result, "rt.d.data")

                val datas = JsonUtil.toJSONArray(jsonData, QuestionListBean::class.java)

                adapter.clear()
                adapter.addAll(datas)
                adapter.refresh()

                // The server can return an empty list even when local keys exist, so the empty
                // state is checked again after filling.
                if (adapter.count == 0) {
                    loadService?.showCallback(EmptyCallback::class.java)
                } else {
                    loadService?.showSuccess()
                }
            }

            override fun onError(error: String?) {
                // Every request failure shows the timeout state.
                loadService?.showCallback(TimeoutCallback::class.java)
            }

        })


    }
}
