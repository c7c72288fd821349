/*
 * Builds the list of owned courses from local data, with no server call. onConstructUnitData reads
 * the owned-course entries, looks up each entry's product by its key, copies the entry's expiry
 * onto the product and adds it. reload just runs that construction again. Refresh and load more
 * are turned off because the whole list is rebuilt in one go.
 */
package cn.net.cyratix.study.units.mycourse.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.mycourse.Mycourse
import cn.net.cyratix.study.units.mycourse.adapter.MyCourseItemAdapter
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.alibaba.fastjson.JSONObject
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * The courses the user owns (p.user.virtual_goods.course), each with its expiry; a row opens the
 * course.
 */
class MyCourseActivity : BaseActivity() {
    private lateinit var adapter: MyCourseItemAdapter

    override fun bindLayout(): Int = R.layout.activity_list

    override fun unitInstance(): BaseUnit = Mycourse()

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        adapter = MyCourseItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        loadService?.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))
        adapter.setOnItemClickListener { routeHelper.forwardCourse(adapter.getItem(it)) }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = Pdu.dp["u.mycourse.topbar.title"]
        // Clearing first makes a reload rebuild the list rather than add to it.
        adapter.clear()
        // orEmpty turns a missing list into no rows, so the empty page shows.
        for (goods in JsonUtil.toJSONArray(Pdu.dp["p.user.virtual_goods.course"], JSONObject::class.java).orEmpty()) {
            // An entry whose product data is missing or doesn't parse is skipped. For example,
            // entries with keys a and b, where only p.product.a parses, give one row.
            val product = JsonUtil.toJSONObject(Pdu.dp["p.product." + goods.getString("key")], ProductBean::class.java) ?: continue
            // The expiry comes from the owned entry, not from the product data, and it overwrites
            // whatever the product held.
            product.expiry = goods.getString("expiry")
            adapter.add(product)
        }
        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()
    }

    override fun reload(options: String?) {
        constructUnitData()
    }
}
