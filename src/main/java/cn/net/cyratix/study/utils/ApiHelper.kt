package cn.net.cyratix.study.utils

import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.page.DoExercisesActivity
import cn.net.dratelix.pdu.Pdu
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * Backend calls shared by many pages, made through the host's doApi (a BaseActivity, BaseFragment or
 * BaseUnitFragment), so the host's loading view and messages apply.
 */
class ApiHelper private constructor(private val host: Any) {

    companion object {
        fun getInstance(host: Any) = ApiHelper(host)
    }

    private fun doApi(loading: Boolean, action: String, param: String, result: ApiResult) {
        when (host) {
            is BaseActivity -> host.doApi(loading, action, param, result)
            is BaseFragment -> host.doApi(loading, action, param, result)
            is BaseUnitFragment -> host.doApi(loading, action, param, result)
        }
    }

    /** Asks do_exercises/getQuestion for the exercise set the params name, then opens it. */
    fun toExercise(routeHelper: RouteHelper, params: Map<String, Any>) {
        doApi(true, "do_exercises/getQuestion", JSON.toJSONString(params)) { openDoExercise(routeHelper, it, params) }
    }

    /**
     * Opens the exercise config found at rt.d.data of a getQuestion answer. The params fill what the
     * config leaves out (title → body.title, others → submit); mode "3" shows the questions' analysis only.
     */
    fun openDoExercise(routeHelper: RouteHelper, apiResult: String, params: Map<String, Any>) {
        val config = JsonUtil.toJSONObject(JsonUtil.getJsonData(apiResult, "rt.d.data"))
        if (config == null) {
            Alert.open("获取题目数据错误")
            return
        }
        val body = config.getJSONObject("body") ?: JSONObject().also { config["body"] = it }
        val submit = config.getJSONObject("submit") ?: JSONObject().also { config["submit"] = it }
        params.forEach { (k, v) -> if (k == "title") body.putIfAbsent(k, v) else submit.putIfAbsent(k, v) }
        if (params["mode"] == "3") {
            config["commit"] = TPConfig.COMMIT_UNDO
            submit["type"] = TPConfig.TYPE_ANALYSIS
            config.getJSONArray("questionGroups")?.forEach { group ->
                (group as JSONObject).getJSONArray("questions")?.forEach { (it as JSONObject)["change"] = false }
            }
        }
        DoExercisesActivity.open(routeHelper, config.toJSONString())
    }

    /** Queues the record that the user opened a product (history/add {no, type, name}), sent before the next call; history/listData lists them. */
    fun addHistoryQueue(product: ProductBean) {
        val datas = JSONObject(mapOf("no" to product.no, "type" to product.type, "name" to product.name))
        queue("history/add", datas)
    }

    /** Adds or removes the product from the favourites (favorite/action {no, type, action: add|del}). */
    fun collect(product: ProductBean, result: ApiResult) {
        val params = mapOf("no" to product.no, "type" to product.type, "action" to if (product.isCollect) "del" else "add")
        doApi(true, "favorite/action", JSON.toJSONString(params), result)
    }

    /** Keeps the end time of a group-buy the user joined, in the submit pool. */
    fun addProductMixedQueue(no: String, endTime: String) {
        queue("mixed", JSONObject(mapOf("no" to no, "end_time" to endTime)))
    }

    private fun queue(action: String, datas: JSONObject) {
        Pdu.dp[Pdu.dp.newSubmitQueue("all")] = JSONObject(mapOf("action" to action, "datas" to datas))
    }
}
