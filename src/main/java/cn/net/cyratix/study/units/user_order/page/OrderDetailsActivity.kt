/*
 * Shows one user order's details by requesting it by id from the "user_order/detail" API and
 * filling a fixed layout from the parsed OrderDetailsBean. initData reads the order id and creates
 * the view model and the product adapter. initView styles the static views and attaches the
 * adapter. onConstructUnitData and reload both trigger the request, and its success handler writes
 * the status, address, logistics, totals and product rows. The loading, timeout and success states
 * are shown over the view returned by loadingTarget when loadService is present.
 */
package cn.net.cyratix.study.units.user_order.page

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.user_order.User_order
import cn.net.cyratix.study.units.user_order.adapter.OrderDetailsProductItemAdapter
import cn.net.cyratix.study.units.user_order.model.OrderDetailsBean
import cn.net.cyratix.study.units.user_order.viewmodel.OrderDetailsViewModel
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class OrderDetailsActivity : BaseActivity() {

    /**
     * Supplies the explanation label and text that the success handler copies into the page.
     */
    private lateinit var viewmodel: OrderDetailsViewModel
    /**
     * Created in initData, attached to the product list in initView, and refilled on every
     * successful load.
     */
    lateinit var adapter: OrderDetailsProductItemAdapter

    /**
     * Order id taken from the unit's param JSON, sent as the only request field.
     */
    private lateinit var id: String

    override fun unitInstance(): BaseUnit {
        return User_order()
    }

    override fun initData(bundle: Bundle?) {
        viewmodel = OrderDetailsViewModel()
        // Must run before any load, because loadDataFormApi reads this lateinit value and would
        // throw if it were unset.
        id = JsonUtil.getJsonData(baseUnit.param, "id")
        adapter = OrderDetailsProductItemAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // White while loading, and switched to transparent once data is shown.
        findViewById<SmartRefreshLayout>(R.id.loading_target)
            .setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        StatusBarHelper.setStatusBar(this, -101)
        val statusBarView = findViewById<View>(R.id.view_status_bar)
        StatusBarHelper.setStatusBarViewHeight(statusBarView)
        findViewById<RecyclerView>(R.id.recycler_product).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_product).adapter = adapter
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
        var icon: Drawable
        // mutate() keeps the white tint from reaching other users of the same drawable resource.
        icon = findViewById<ImageView>(R.id.btn_back).drawable.mutate()
        icon = DrawableCompat.wrap(icon)
        DrawableCompat.setTint(icon, ContextCompat.getColor(this, android.R.color.white))
        findViewById<ImageView>(R.id.btn_back).setImageDrawable(icon)
        findViewById<ImageView>(R.id.iv_address_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_location_19x24))
        findViewById<ImageView>(R.id.iv_order_logistics).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_logistics))
        findViewById<TextView>(R.id.tv_order_amount).setTextColor(Theme.instance().color(R.color.secondary))
    }

    /**
     * load() runs before the request because the success handler reads ex_lable and exContent from
     * the view model.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        viewmodel.load()
        loadDataFormApi()
    }

    /**
     * Sends the request again without calling the view model's load() a second time.
     */
    override fun reload(options: String) {
        loadDataFormApi()
    }

    /**
     * The refresh layout that the loading, timeout and success states are drawn over.
     */
    override fun loadingTarget(): View {
        return findViewById<SmartRefreshLayout>(R.id.loading_target)
    }

    /**
     * Each call resets the page to the loading state and sends a new request. The page is changed
     * only when a response arrives.
     */
    private fun loadDataFormApi() {
        if (loadService != null) loadService!!.showCallback(LoadingCallback::class.java)
        val params = HashMap<String, String>()
        params["id"] = id
        // The body is a JSON object holding only the id, for example {"id":"42"}.
        doApi("user_order/detail", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String) {
                Log.e("ok", "user_order detail = $result")
                val rtJSONObject = JSON.parseObject(result)
                // The order sits under the path rt.d.data of the response, and only that part is
                // mapped to the bean.
                val jsonData = JsonUtil.getJsonData(rtJSONObject, "rt.d.data")
                val rt: OrderDetailsBean = JSON.parseObject(jsonData, OrderDetailsBean::class.java)
                findViewById<TextView>(R.id.tv_order_status).text = rt.status_name
                findViewById<ImageView>(R.id.iv_order_status).visibility = View.VISIBLE
                // Status 1 and status 2 each have their own icon, and any other value, such as 0
                // or 3, gets the third icon.
                when (rt.status) {
                    1 -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_ywc))
                    2 -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_yfh))
                    else -> findViewById<ImageView>(R.id.iv_order_status).setImageBitmap(Theme.instance().icon(R.drawable.ic_order_s_dfh))
                }
                // The container is hidden only when both parts are null. For example, with an
                // address and no logistics it stays visible, the address block shows, and the
                // divider and logistics row are hidden.
                findViewById<LinearLayout>(R.id.linear_logistics).visibility = if (rt.address == null && rt.logistics == null) View.GONE else View.VISIBLE
                if (rt.address == null) {
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.linear_address).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_address_user).text = rt.address.consignee
                    findViewById<TextView>(R.id.tv_address_mobile).text = rt.address.mobile
                    findViewById<TextView>(R.id.tv_address_area).text = rt.address.text
                }
                if (rt.logistics == null) {
                    // The divider is shown only when a logistics row follows it.
                    findViewById<View>(R.id.line_address).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.GONE
                } else {
                    findViewById<View>(R.id.line_address).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_log).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_logistics_company).text = rt.logistics.logistics
                    findViewById<TextView>(R.id.tv_logistics_no).text = rt.logistics.logistics_order
                    // Opens the tracking page for the shipment number in a browser
                    findViewById<SuperButton>(R.id.btn_copy_no).setOnClickListener {
                        val uri = Uri.parse("http://m.kuaidi100.com/app/query/?nu=" + rt.logistics.logistics_order)
                        val intent = Intent("android.intent.action.VIEW", uri)
                        startActivity(intent)
                    }
                }
                findViewById<TextView>(R.id.tv_order_no).text = rt.no
                findViewById<TextView>(R.id.tv_order_time).text = rt.created
                // The raw amount is formatted by buildStoresPrice rather than printed as it is.
                findViewById<TextView>(R.id.tv_order_amount).text = DataStructureHelper.getInstance(context).buildStoresPrice(rt.amount)
                findViewById<TextView>(R.id.tv_explan_label).text = viewmodel.ex_lable
                findViewById<TextView>(R.id.tv_explan).text = viewmodel.exContent
                // Clearing first keeps a repeat load from adding the products twice.
                adapter.clear()
                adapter.addAll(rt.products)
                // The success state is shown only after every view has been filled, so the page is
                // not revealed half-filled.
                if (loadService != null) loadService!!.showSuccess()
                findViewById<SmartRefreshLayout>(R.id.loading_target)
                    .setBackgroundColor(Color.parseColor("#00000000"))
            }

            override fun onError(error: String) {
                // The views keep whatever an earlier successful load wrote, and only the timeout
                // state is shown over them.
                if (loadService != null) loadService!!.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    /**
     * Layout inflated for this page, which holds every view id looked up above.
     */
    override fun bindLayout(): Int {
        return R.layout.activity_order_details
    }

}
