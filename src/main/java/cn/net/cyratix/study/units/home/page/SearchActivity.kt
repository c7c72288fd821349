/*
 * Runs a search screen whose results depend on a category code held in `type`: 2 for questions, 1
 * for points and 3 for news. Tapping a tab calls `resetType`, which stores the code, clears the
 * list and highlights that tab. Tapping the search icon posts the text and the code to
 * "search/searchin" and fills `adapter` from the reply. An item click branches on the same code:
 * questions and points are gated by `hasIdentity`, and news items open directly. `adapter` is
 * assigned in `initView`, so `search` and `resetType` must not run before it.
 */
package cn.net.cyratix.study.units.home.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.home.Home
import cn.net.cyratix.study.units.home.adapter.SearchAdapter
import cn.net.cyratix.study.units.home.model.SearchBean
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Home()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_search
    }

    // Applies theme colours, builds the list with `SearchAdapter`, and wires the click listeners
    // for the items, the search icon, the back button and the three tabs.
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        tv_content.setTextColor(Theme.instance().color(R.color.primary))
        refreshLayout.setBackgroundColor(Theme.instance().color(R.color.backgroundWhite))
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        adapter = SearchAdapter(this)
        recyclerView.setAdapter(adapter)
        adapter.setOnOperateListener(object : SearchAdapter.OnOperateListener {
            override fun onItemClick(bean: SearchBean?) {
                // Branches on the current `type`, not the type a search was run with. This is
                // consistent because `resetType` empties the list whenever the code changes, so
                // any visible items came from a search with the current code.
                when (type) {
                    2 -> {
                        // `bean!!` throws if the adapter passes null. A paid item opens only if
                        // the bean is owned or the user holds the identity for its subject;
                        // otherwise an alert is shown and nothing else happens.
                        if (!bean!!.isOwn && !hasIdentity(bean!!.getSubject_key())) {
                            Alert.open("该内容为付费内容，请前往对应栏目购买")
                            return
                        }
                        // `LinkedHashMap` keeps insertion order, so the JSON fields are serialized
                        // in the order they are put.
                        val param: MutableMap<String, Any> = LinkedHashMap()
                        param["type"] = "search"
                        param["no"] = bean!!.getPoint_key()
                        param["item_no"] = ""
                        param["qids"] = bean!!.getId()
                        // Only the success path is handled here. The raw result string is
                        // forwarded unparsed to `openDoExercise`, with mode "3" and a title.
                        doApi("do_exercises/getQuestion",
                                JSON.toJSONString(param),
                                object : ApiResult {
                                    override fun onSuccess(result: String?) {
                                        // This new map shadows the request map above and holds
                                        // only the route options.
                                        val param: MutableMap<String, Any> = LinkedHashMap()
                                        param["mode"] = "3"
                                        param["title"] = "题目解析"
                                        ApiHelper.getInstance(activity).openDoExercise(routeHelper, result!!, param)
                                    }
                                })
                    }

                    // Points need no network call; the exercise route is opened directly with the
                    // point key and name.
                    1 -> {
                        if (!bean!!.isOwn && !hasIdentity(bean!!.getSubject_key())) {
                            Alert.open("该内容为付费内容，请前往对应栏目购买")
                            return
                        }
                        val param: MutableMap<String, Any> = LinkedHashMap()
                        param["type"] = "point"
                        param["no"] = bean!!.key
                        param["title"] = bean!!.name
                        ApiHelper.getInstance(activity).toExercise(routeHelper, param)
                    }

                    3 -> {
                        // News items skip the ownership check and run a detail command built from
                        // the item id.
                        Pdu.cmd.run(context, DataStructureHelper.getInstance(activity).buildNewsDetailCmd(bean!!.getId()))
                    }
                }
            }
        })
        img_search.setOnClickListener(View.OnClickListener {
            val content: String = HUtil.ValueOf(edt_content)
            // An empty input shows an alert and returns, so no request is sent.
            if (TextUtils.isEmpty(content)) {
                Alert.open("请输入内容")
                return@OnClickListener
            }
            search(content)
        })
        img_back.setOnClickListener(View.OnClickListener { finish() })
        // Each tab passes its category code, and these codes must match the branches in the click
        // handler and in `resetType`.
        tv_question.setOnClickListener(View.OnClickListener { resetType(2) })
        tv_point.setOnClickListener(View.OnClickListener { resetType(1) })
        tv_news.setOnClickListener(View.OnClickListener { resetType(3) })
    }

    override fun initData(mSavedInstanceState: Bundle?) {}
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {}
    override fun reload(options: String?) {}
    // The default of 2 means clicks and searches use the question branch until another tab is
    // tapped.
    var type = 2
    lateinit var adapter: SearchAdapter
    private fun search(content: String) {
        val param: MutableMap<String, Any> = LinkedHashMap()
        param["content"] = content
        param["type"] = type
        doApi("search/searchin", JSON.toJSONString(param),
                object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // Old results are cleared before new ones are added. If "rt.d.data.list"
                        // is missing, the list stays empty but the count row is still shown.
                        adapter.clear()
                        val list = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data.list"))
                        if (null != list) {
                            adapter.addAll(list.toJavaList(SearchBean::class.java))
                        }
                        ll_count.visibility = View.VISIBLE
                        tv_content.text = content
                        // For example, a count of 5 in the reply renders as "(5个)".
                        tv_result.text = "(" + JsonUtil.getJsonData(result, "rt.d.data.count") + "个)"
                    }
                })
    }

    // Resets all three tabs to neutral colours, then highlights only the chosen one. A code other
    // than 1, 2 or 3 leaves every tab neutral but still clears the list.
    fun resetType(type: Int) {
        this.type = type
        adapter.clear()
        ll_count.visibility = View.GONE
        tv_question.setTextColor(ContextCompat.getColor(this, R.color.common666))
        tv_point.setTextColor(ContextCompat.getColor(this, R.color.common666))
        tv_news.setTextColor(ContextCompat.getColor(this, R.color.common666))
        tv_question.setBackgroundColor(ContextCompat.getColor(this, R.color.color_transparent00))
        tv_point.setBackgroundColor(ContextCompat.getColor(this, R.color.color_transparent00))
        tv_news.setBackgroundColor(ContextCompat.getColor(this, R.color.color_transparent00))
        when (type) {
            2 -> {
                tv_question.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_question.setBackgroundResource(R.drawable.bg_blue_leftcorners_5)
            }

            1 -> {
                tv_point.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_point.setBackgroundColor(ContextCompat.getColor(this, R.color.primary))
            }

            3 -> {
                tv_news.setTextColor(ContextCompat.getColor(this, R.color.white))
                tv_news.setBackgroundResource(R.drawable.bg_blue_rightcorners_5)
            }
        }
    }

    // True when the user owns the identity goods required by the given subject
    fun hasIdentity(subject: String): Boolean {
        // Reads the subject's `identity_no` from `Pdu.dp`. A missing subject or empty number gives
        // false. Otherwise it scans the user's identity goods for a matching "key": for example,
        // `identity_no` "A" and keys ["B","A"] give true. The loop keeps scanning after a match.
        val identity_no = Pdu.dp.getJsonObject("p.subject.$subject")
                ?.getString("identity_no")
        if (TextUtils.isEmpty(identity_no)) {
            return false
        }
        var has = false
        val array = Pdu.dp.getJsonArray("p.user.virtual_goods.identity")
        if (null != array) {
            for (i in 0 until array.size) {
                if (TextUtils.equals(array.getJSONObject(i).getString("key"), identity_no)) {
                    has = true
                }
            }
        }
        return has
    }
}
