/*
 * Shows a product detail screen and lets the user get the product, and that can mean several
 * server actions and routes. initData creates the view model and the two adapters, and initView
 * themes the views and attaches mixedAdapter, so both must run before onConstructUnitData.
 * onConstructUnitData loads the product, fills the header, builds the tab pages once, switches the
 * bottom bar between the owned and not-owned layouts and sets what the main button does. For
 * group-buy products, disposeMixedProduct fetches the group list and then calls disposeMixedPay,
 * which checks out a group key passed in with the unit at most once. A sticky PayResultEvent from
 * EventBus triggers a reload, and if its changed flag is set, the next onResume shows the QQ
 * dialog.
 */
package cn.net.cyratix.study.units.course.page

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.WebFragment
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.model.CouponBean
import cn.net.cyratix.study.model.MixedUserBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.course.Course
import cn.net.cyratix.study.units.course.adapter.ProductMixedAdapter
import cn.net.cyratix.study.units.course.dialog.JoinQQGroupDialog
import cn.net.cyratix.study.units.course.viewmodel.CourseViewModel
import cn.net.cyratix.study.units.download.page.DownloadPrepareActivity
import cn.net.cyratix.study.units.user_transaction.page.ProductMixedSuccessActivity
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.TimeRunTextView
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.dialog.CouponDialog
import cn.net.cyratix.study.widget.dialog.ShareDialog

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class CourseActivity : BaseActivity() {

    lateinit var viewModel: CourseViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var mixedAdapter: ProductMixedAdapter
    private lateinit var buttonShare: ImageView
    private lateinit var buttonCollect: ImageView
    /**
     * Set from the last PayResultEvent and cleared in onResume after the QQ dialog is scheduled,
     * so one payment result shows the dialog at most once.
     */
    var payResultBool = false
    /**
     * Value of "jump" from the unit parameters, passed to product.isOwn(jump) each time ownership
     * decides the layout and the tab order.
     */
    private var jump = ""
    /**
     * One-shot guard for disposeMixedPay, so reloads never start a second checkout from this
     * activity instance.
     */
    private var mixedPayDone = false

    override fun bindLayout() = R.layout.activity_course

    override fun unitInstance(): BaseUnit = Course()

    override fun loadingTarget(): View = findViewById<CoordinatorLayout>(R.id.loading_target)

    /**
     * bundle must be non-null and carry a parcelable "unit", or the !! on it throws.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = CourseViewModel(routeHelper)
        if (baseUnit.param != null) {
            jump = JsonUtil.getJsonData(baseUnit.param, "jump")
            viewModel.productNo = JsonUtil.getJsonData(baseUnit.param, "no")
        }
        baseUnit = bundle!!.getParcelable("unit")
        // Both adapters are created here because initView attaches mixedAdapter and
        // onConstructUnitData fills adapter.
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        // The share and collect icons are looked up only when the title bar has a right custom
        // view.
        if (findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView != null) {
            buttonCollect = findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById(R.id.iv_menu_right_1)
            buttonShare = findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById(R.id.iv_menu_right_2)
            buttonCollect.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal))
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        }
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        // head
        findViewById<TextView>(R.id.tv_validity_period_time).setTextColor(Theme.instance()
            .color(R.color.secondary))
        findViewById<SuperButton>(R.id.tv_type).setShapeSolidColor(ThemeShapeUtils.getTranColor(R.color.primary, .1f))
            .setUseShape()
        findViewById<SuperButton>(R.id.tv_type).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TextView>(R.id.tv_buy_number).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.tv_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_amount_original).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<SuperButton>(R.id.btn_coupon).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_coupon).setShapeStrokeColor(Theme.instance().color(R.color.secondary))
            .setUseShape()
        // my_mixed
        findViewById<TextView>(R.id.tv_my_mixed).setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById<ImageView>(R.id.iv_my_mixed_arrow), Theme.instance()
            .color(R.color.primary))
        // bottom
        findViewById<TextView>(R.id.tv_pay_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<ImageView>(R.id.iv_video_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_video_cache))
        findViewById<SuperButton>(R.id.btn_course_add)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches, and the empty set matches every
        // state, so selected tabs get common333 and all others common666. The empty entry must
        // stay last.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance()
            .color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))

        findViewById<RecyclerView>(R.id.recycler_mixed).setLayoutManager(LinearLayoutManager(context))
        findViewById<RecyclerView>(R.id.recycler_mixed).adapter = mixedAdapter
    }

    /**
     * Runs on first load and again through reload, on the timer end and after payment events, so
     * each step here must be safe to repeat.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // The screen cannot show anything without a product, so it goes back instead.
        if (viewModel.product == null) {
            routeHelper.backward()
            return
        }
        ApiHelper.getInstance(this).addHistoryQueue(viewModel.product)
        // 已拥有，直接跳转到商品
        if (viewModel.product.isOwn(jump)) {
            if (viewModel.product.single_source != null) {
                val path = "openUnit://study?id=${viewModel.product.single_source.no}&type=${viewModel.product.single_source.type}&live_status=${viewModel.product.single_source.live_status}"
                Pdu.cmd.run(context, path)
                routeHelper.backward()
                return
            }
        }
        // 顶部title
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_mixed_label).text = viewModel.mixed.label
        findViewById<TextView>(R.id.tv_my_mixed).text = viewModel.mixed.right_text
        buttonCollect.visibility = if (viewModel.collect) View.VISIBLE else View.GONE // 收藏
        buttonShare.visibility = if (viewModel.share) View.VISIBLE else View.GONE // 分享
        buttonCollect.setImageBitmap(viewModel.collectBitmap) // 收藏 图标
        // The icon is redrawn from viewModel.collectBitmap only after the collect call succeeds.
        buttonCollect.setOnClickListener {
            ApiHelper.getInstance(activity).collect(viewModel.product, object : ApiResult {
                override fun onSuccess(data: String?) {
                    buttonCollect.setImageBitmap(viewModel.collectBitmap)
                }
            })
        }
        buttonShare.setOnClickListener { XPopup.Builder(context).asCustom(ShareDialog(activity, viewModel.product)).show() }
        // head
        findViewById<SuperButton>(R.id.btn_coupon).setOnClickListener {
            // Sends the product's coupon list to coupon/canGetCoupon and shows a CouponDialog only
            // when the parsed rt.d.data array has at least one CouponBean. A null or empty array
            // shows an alert instead.
            val map = mutableMapOf<String, Any?>()
            map["coupons"] = viewModel.product.coupons
            doApi("coupon/canGetCoupon", JSON.toJSONString(map), object : ApiResult {
                override fun onSuccess(data: String?) {
                    val array = JsonUtil.toJSONArray(JsonUtil.getJsonData(data, "rt.d.data"), CouponBean::class.java)
                    if (array == null || array.isEmpty()) {
                        Alert.open("无可领取优惠券")
                        return
                    }
                    XPopup.Builder(this@CourseActivity)
                        .asCustom(CouponDialog(this@CourseActivity, viewModel.productNo, array))
                        .show()
                }
            })
        }
        findViewById<LinearLayout>(R.id.btn_join_qq).setOnClickListener { showOpenQQDialog() }
        findViewById<TextView>(R.id.tv_name).text = viewModel.product.name
        findViewById<SuperButton>(R.id.tv_type).visibility = if (viewModel.product.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.tv_type).text = viewModel.product.tag
        // The count is hidden when view_number is null, empty or exactly "0". For example, "0"
        // hides it, while "12" shows "12人已购买".
        findViewById<TextView>(R.id.tv_buy_number).visibility = if (viewModel.product.view_number.isNullOrEmpty() || TextUtils.equals(viewModel.product.view_number, "0")) View.GONE else View.VISIBLE // 购买人数
        findViewById<TextView>(R.id.tv_buy_number).text = "${viewModel.product.view_number}人已购买"
        // The same built price fills the header amount and the bottom pay amount.
        findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product)
        findViewById<TextView>(R.id.tv_pay_amount).text = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product)
        // The original price is shown with strike-through text next to the current price.
        findViewById<TextView>(R.id.tv_amount_original).apply {
            text = DataStructureHelper.getInstance(this@CourseActivity.context).buildOriginalPrice(baseUnit, viewModel.product)
            paint.isAntiAlias = true
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        }
        // The label shows only when coupon_useable is the string "1".
        findViewById<TextView>(R.id.tv_coupon_use).visibility = if ("1" == viewModel.product.coupon_useable) View.VISIBLE else View.GONE // 可以使用优惠券标签
        findViewById<SuperButton>(R.id.btn_coupon).visibility = if (viewModel.getCoupon) View.VISIBLE else View.GONE // 领取优惠券标签
        findViewById<SuperButton>(R.id.btn_coupon).text = viewModel.common.coupon // 领取优惠券
        findViewById<TextView>(R.id.tv_validity_period_title).text = viewModel.common.expiry
        findViewById<TextView>(R.id.tv_validity_period_time).text = viewModel.product.getExpiry() // the user's own end, not the field
        findViewById<TextView>(R.id.tv_validity_period_title).visibility = if (viewModel.product.expiry.isNullOrEmpty()) View.GONE else View.VISIBLE // 使用期限
        // bottom
        findViewById<SuperButton>(R.id.btn_course_add).text = viewModel.buttonAddText

        // 如果之前Fragment未构建
        if (adapter.count == 0) {
            when {
                // Ownership decides the tab order. An owned product puts the course log first, and
                // a product not yet owned shows the intros first. For example, a product not
                // owned, with two intros and no single_source, gets intro1, intro2 and then the
                // log, three tabs in all.
                viewModel.product.isOwn(jump) -> {     // 已拥有
                    // A product with a single_source gets no course log page.
                    if (viewModel.product.single_source == null) {
                        adapter.add(CourseLogFragment.newInstance(viewModel.product), viewModel.source)
                    }
                    for (intro in viewModel.product.intro) {
                        adapter.add(WebFragment.newInstance(intro), intro.name)
                    }
                }
                else -> {       //未拥有
                    for (intro in viewModel.product.intro) {
                        adapter.add(WebFragment.newInstance(intro), intro.name)
                    }
                    if (viewModel.product.single_source == null) {
                        adapter.add(CourseLogFragment.newInstance(viewModel.product), viewModel.source)
                    }
                }
            }
            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // The page limit equals the page count, so every page stays alive while the user
            // switches tabs.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
        } else if (adapter.courseLogFragment != null) {
            (adapter.courseLogFragment as CourseLogFragment).refresh()
        }
        // A single page hides the tab strip. Two or more pages show it.
        findViewById<XTabLayout>(R.id.tabLayout).visibility = if (adapter.count > 1) View.VISIBLE else View.GONE // tab_layout

        // The owned layout hides the buy bar and the group-buy section. The QQ button appears only
        // when product.qq is set, labelled 班级群 for type "group" and QQ otherwise.
        if (viewModel.product.isOwn(jump)) {
            // bottom 已拥有
            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_own).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_un_own).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
            findViewById<LinearLayout>(R.id.btn_join_qq).visibility = if (viewModel.product.qq != null) View.VISIBLE else View.GONE
            findViewById<TextView>(R.id.tv_join_qq).text = if (viewModel.product.qq?.type == "group") "班级群" else "QQ"
        } else {
            // bottom 未拥有
            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_own).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_un_own).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_join_qq).visibility = View.GONE
            findViewById<cn.net.cyratix.study.widget.TimeRunTextView>(
                R.id.timeRunTextView).setTimeViewListener(object : TimeRunTextView
            .OnTimeViewListener {
                override fun onTimeStart() {}

                // When the limited-time countdown ends, the whole screen is rebuilt, so the price
                // and the buttons match the new state.
                override fun onTimeEnd() {
                    constructUnitData()
                }
            })
            DataStructureHelper.getInstance(context).buildProductLimitTimeTips(viewModel
                .product, findViewById(R.id.timeRunTextView))
            // Called only in the not-owned branch, so group-buy info is never fetched for owned
            // products.
            disposeMixedProduct()
        }

        // The order of the cases matters because the first match wins: free, then share unlock,
        // then the group-buy case when viewModel.mixed.mixed() is true, then identity, and
        // checkout last.
        findViewById<SuperButton>(R.id.btn_course_add).setOnClickListener {
            when {
                viewModel.product.isFree() -> {    // 免费获取
                    // A free claim posts no and item_no. On success it reloads, so the owned
                    // layout appears, and then offers the QQ dialog.
                    val map = mutableMapOf<String, Any?>()
                    map["no"] = viewModel.product.no
                    map["item_no"] = viewModel.product.item_no
                    doApi("course/addVirtual", JSON.toJSONString(map), object : ApiResult {
                        override fun onSuccess(data: String?) {
                            reload("")
                            showOpenQQDialog()
                        }
                    })
                }
                viewModel.product.isShare() -> {   // 分享解锁
                    // The unlock call is sent only from the share dialog's success callback, so
                    // closing the dialog without sharing unlocks nothing.
                    XPopup.Builder(context).asCustom(ShareDialog(activity, viewModel.product).setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                        override fun onShareSuccess() {
                            val map = mutableMapOf<String, Any?>()
                            map["no"] = viewModel.productNo
                            doApi("share/unlock", JSON.toJSONString(map), object : ApiResult {
                                override fun onSuccess(data: String?) {
                                    reload("")
                                    showOpenQQDialog()
                                }
                            })
                        }
                    })).show()
                }
                viewModel.mixed.mixed() -> {
                    // Opens the group-buy status screen with the user's own mixed key and the
                    // case's people count, and does not start a purchase.
                    routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                        .addParams("no", viewModel.productNo)
                        .addParams("mixedKey", viewModel.mixed.selfMixedKey)
                        .addParams("mixedPeople", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people)
                        .build()
                        .forward()
                }
                viewModel.product.isIdentitiyUse() -> {  // 身份认证可免费获取
                    // With an identity, the product is claimed directly, and associated_no is sent
                    // as well. Without one, the identity unit for associated_no opens instead.
                    if (viewModel.product.hasIdentity()) {
                        val map = mutableMapOf<String, Any?>()
                        map["no"] = viewModel.product.no
                        map["item_no"] = viewModel.product.item_no
                        map["associated_no"] = viewModel.product.associated_no
                        doApi("course/addVirtualIdentity", JSON.toJSONString(map), object : ApiResult {
                            override fun onSuccess(data: String?) {
                                reload("")
                                showOpenQQDialog()
                            }
                        })
                    } else {
                        Pdu.cmd.run(context, "openUnit://identity?no=${viewModel.product.associated_no}")
                    }
                }
                else -> {          // 立即购买
                    // The checkout receives a one-element JSON array holding the product no, the
                    // id of the case chosen by buildProductCase under "case", and count 1,
                    // embedded in the transaction route.
                    val cart = JSONArray()
                    val value: MutableMap<String, Any?> = mutableMapOf()
                    value["no"] = viewModel.product.no
                    DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id.apply {
                        value["case"] = this
                    }
                    value["count"] = 1
                    cart.add(JSON.toJSON(value))
                    val path = "openUnit://user_transaction?action=transaction&products=${cart}"
                    Pdu.cmd.run(context, path)
                }
            }

        }
    }

    /**
     * Every reload ignores its options and runs the full construct cycle.
     */
    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering after super.onCreate delivers any pending sticky PayResultEvent to
        // onMessageEvent right away.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // The countdown is cancelled before teardown, so its end callback cannot rebuild a
        // destroyed screen.
        findViewById<TimeRunTextView>(R.id.timeRunTextView).cancle()
        EventBus.getDefault().unregister(this)
        // Posted after unregistering, so this instance does not receive it. A later subscriber to
        // PayResultEvent gets it as a sticky event with changed set to false.
        EventBus.getDefault().postSticky(PayResultEvent(false))
        super.onDestroy()
    }

    /**
     * Sticky, so a result posted while no screen was registered is still delivered on the next
     * registration, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        reload("")
        // Removing the sticky event stops it from being delivered again to the next subscriber
        // that registers.
        EventBus.getDefault().removeStickyEvent(event)
        payResultBool = event.changed
    }

    override fun onResume() {
        super.onResume()
        //购买后弹出提示信息
        if (payResultBool) {
            // The 500 ms delay runs on the io scheduler, and the dialog is shown on the main
            // thread.
            Observable.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    showOpenQQDialog()
                }
            // Cleared right after scheduling, so a later resume does not show the dialog again.
            payResultBool = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share SDK so it can finish its share callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Does nothing when the product has no qq. For type "group" the button uses the group text and
     * joins with qq.android, and any other type uses the qq text and messages qq.value.
     */
    fun showOpenQQDialog() {
        if (viewModel.product.qq == null) {
            return
        }
        val button = if (viewModel.product.qq!!.type == "group") viewModel.common.succeed.btn.group else viewModel.common.succeed.btn.qq
        XPopup.Builder(context).asCustom(JoinQQGroupDialog(context, viewModel.common.succeed.text, button).setOnClickListener(object : JoinQQGroupDialog.OnClickListener {
            override fun onClick() {
                if (viewModel.product.qq!!.type == "group") {
                    HUtil.joinQQGroup(context, viewModel.product.qq!!.android)
                } else {
                    HUtil.joinQQMessage(context, viewModel.product.qq!!.value)
                }
            }
        })).show()
    }

    /**
     * Public, and it returns quietly when the layout has no btn_video_cache. Hiding uses
     * INVISIBLE, so the button keeps its space in the layout.
     */
    fun setVideoCache(visible: Boolean) {
        if (findViewById<LinearLayout>(R.id.btn_video_cache) == null) {
            return
        }
        findViewById<LinearLayout>(R.id.btn_video_cache).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        findViewById<LinearLayout>(R.id.btn_video_cache).setOnClickListener {
            routeHelper.builder()
                .setCls(DownloadPrepareActivity::class.java)
                .addParams("productNo", viewModel.productNo)
                .build()
                .forward()
        }
    }

    // 处理合买
    private fun disposeMixedProduct() {
        // 不是合买商品
        if (DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).type != "mixed") {
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
            return
        }
        // 是合买商品
        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE
        // 获取合买信息
        val map = hashMapOf<String, String>()
        map["no"] = viewModel.productNo
        doApi(false, "stores_product/mixedInfo", JSON.toJSONString(map), object : ApiResult {
            override fun onSuccess(data: String?) {
                // selfMixedKey feeds viewModel.mixed.mixed(), which decides whether the "my group"
                // button shows and how the adapter and the main button behave.
                viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(data, "rt.d.selfmixed")
                findViewById<LinearLayout>(R.id.btn_my_mixed).visibility = if (viewModel.mixed.mixed()) View.VISIBLE else View.GONE
                val array = JsonUtil.toJSONArray(JsonUtil.getJsonData(data, "rt.d.list"), MixedUserBean::class.java)
                if (array == null || array.isEmpty()) {
                    findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
                } else {
                    // The adapter gets the case's people count and the mixed flag before its rows
                    // are replaced, so each row renders with the current group state.
                    mixedAdapter.setAllNumber(DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people)
                    mixedAdapter.setMixed(viewModel.mixed.mixed())
                    mixedAdapter.clear()
                    mixedAdapter.addAll(array)
                    // Tapping a group row checks out the same one-item cart as the buy button,
                    // with that row's key sent as extras.mixed_key.
                    mixedAdapter.setOnItemClickListener {
                        val cart = JSONArray()
                        val value: MutableMap<String, Any?> = mutableMapOf()
                        value["no"] = viewModel.product.no
                        DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id.apply {
                            value["case"] = this
                        }
                        value["count"] = 1
                        cart.add(JSON.toJSON(value))

                        val extras: MutableMap<String, Any?> = mutableMapOf()
                        extras["mixed_key"] = mixedAdapter.getItem(it).key
                        val path =
                            "openUnit://user_transaction?action=transaction&extras=${JSON.toJSON(extras)}&products=$cart"
                        Pdu.cmd.run(context, path)
                    }
                    // Called only when the group list is non-empty, so a key passed in with the
                    // unit is used only after groups have loaded.
                    disposeMixedPay()
                }
                findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener {
                    routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                        .addParams("no", viewModel.productNo)
                        .addParams("mixedKey", viewModel.mixed.selfMixedKey)
                        .addParams("mixedPeople", DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people)
                        .build()
                        .forward()
                }
            }
        })
    }

    /**
     * 处理页面带入的合买key，直接进行拼团支付
     */
    internal fun disposeMixedPay() {
        // The flag is set before the key and ownership checks, so even an early return uses up the
        // single attempt for this instance.
        if (mixedPayDone) {
            return
        }
        mixedPayDone = true
        // The group key comes from the "mixedKey" value of the unit parameters.
        val mixedKey = JsonUtil.getJsonData(baseUnit.param, "mixedKey")
        if (mixedKey.isNullOrEmpty()) {
            return
        }
        // This ownership check uses isOwn() without jump, unlike the layout checks in
        // onConstructUnitData.
        if (viewModel.product.isOwn()) {
            return
        }
        // No checkout is started once viewModel.mixed.mixed() is true.
        if (viewModel.mixed.mixed()) {
            return
        }
        // Builds the same one-item cart as the buy button and adds the incoming key as mixed_key
        // in the route's extras.
        val cart = JSONArray()
        val value: MutableMap<String, Any?> = mutableMapOf()
        value["no"] = viewModel.product.no
        DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id.apply {
            value["case"] = this
        }
        value["count"] = 1
        cart.add(JSON.toJSON(value))

        val extras: MutableMap<String, Any?> = mutableMapOf()
        extras["mixed_key"] = mixedKey
        val path =
            "openUnit://user_transaction?action=transaction&extras=${JSON.toJSON(extras)}&products=$cart"
        Pdu.cmd.run(context, path)
    }

}
