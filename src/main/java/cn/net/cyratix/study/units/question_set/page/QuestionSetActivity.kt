/*
 * Shows a question-set product page and lets the user get it by adding it for free, sharing to
 * unlock, using an identity, joining a mix or buying. initData reads the unit and its param,
 * initView applies theme colours to the static views, and onConstructUnitData loads the product
 * through QuestionSetViewModel and fills texts, tabs, the bottom bar and every button action. The
 * same rebuild runs again from reload, from the end of the countdown and from a sticky
 * PayResultEvent, each by calling constructUnitData. Tabs are built only on the first pass. For
 * products whose case type is "mixed", disposeMixedProduct fetches the mix list and
 * disposeMixedPay may start a purchase once per activity.
 */
package cn.net.cyratix.study.units.question_set.page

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
import cn.net.cyratix.study.units.question_set.viewmodel.QuestionSetViewModel
import cn.net.cyratix.study.units.user_transaction.page.ProductMixedSuccessActivity
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DataStructureHelper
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
import com.alibaba.fastjson.JSONObject
import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionSetActivity : BaseActivity() {
    lateinit var viewModel: QuestionSetViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var mixedAdapter: ProductMixedAdapter

    /**
     * The "jump" value from the unit param, passed to isOwn to decide tab order and which bottom
     * bar shows; stays empty when the param is null.
     */
    private var jump: String = ""
    /**
     * Once-only guard for disposeMixedPay, so repeated rebuilds cannot reopen the transaction for
     * the same page.
     */
    private var mixedPayDone = false

    override fun unitInstance(): BaseUnit {
        return Course()
    }

    override fun loadingTarget(): View {
        return findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * Requires a non-null bundle holding a parcelable "unit"; the bundle is force-unwrapped. The
     * param is read twice: once for "jump" and once, as a JSON object, for "no", the product
     * number the view model loads.
     */
    override fun initData(bundle: Bundle?) {
        viewModel = QuestionSetViewModel(routeHelper)
        baseUnit = bundle!!.getParcelable("unit")
        if (baseUnit.param != null) {
            jump = JsonUtil.getJsonData(baseUnit.param, "jump")
            viewModel.productNo = JSONObject.parseObject(baseUnit.param).getString("no")
        }
        // Both adapters are created here, before initView attaches mixedAdapter to the recycler,
        // so they exist before any rebuild.
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        mixedAdapter = ProductMixedAdapter(context)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_course
    }

    /**
     * Assigned only in initView, and only when the title bar has a custom right view.
     */
    private lateinit var buttonCollect : ImageView
    private lateinit var buttonShare : ImageView

    override fun initView(savedInstanceState: Bundle?, root: View?) {
        // The right custom view holds both icons; the collect icon starts in its normal state and
        // is replaced by the view model's bitmap on each rebuild.
        if (findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView != null) {
            buttonCollect = findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById(R.id.iv_menu_right_1)
            buttonShare = findViewById<CommonTitleBar>(R.id.titleBar).rightCustomView.findViewById(R.id.iv_menu_right_2)

            buttonCollect.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_collect_normal))
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        }

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))

        // The tag chip gets a primary colour at 10% opacity behind primary-coloured text;
        // setUseShape applies the shape settings made before it.
        findViewById<SuperButton>(R.id.tv_type).setShapeSolidColor(
            ThemeShapeUtils.getTranColor(
                R.color.primary,
                0.1f
            )).setUseShape()
        findViewById<SuperButton>(R.id.tv_type).setTextColor(Theme.instance().color(R.color.primary))

        findViewById<TextView>(R.id.tv_my_mixed).setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(findViewById<ImageView>(R.id.iv_my_mixed_arrow), Theme.instance().color(R.color.primary))

        findViewById<TextView>(R.id.tv_buy_number).setTextColor(Theme.instance().color(R.color.common999))
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))

        findViewById<TextView>(R.id.tv_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<TextView>(R.id.tv_amount_original).setTextColor(Theme.instance().color(R.color.common999))

        findViewById<SuperButton>(R.id.btn_coupon).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_coupon).setShapeStrokeColor(Theme.instance().color(R.color.secondary)).setUseShape()

        findViewById<TextView>(R.id.tv_pay_amount).setTextColor(Theme.instance().color(R.color.secondary))
        findViewById<SuperButton>(R.id.btn_course_add)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Two-state list: selected tabs use common333, and the empty state array matches every
        // other tab, which falls back to common666.
        val states = arrayOf<IntArray>(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)

        findViewById<RecyclerView>(R.id.recycler_mixed).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recycler_mixed).adapter = mixedAdapter
    }

    /**
     * Rebuilds the whole page from the view model. If load leaves product null, an alert shows and
     * the page goes back before any view is touched. Click listeners are set again on each pass;
     * setOnClickListener replaces the previous one, so they do not stack.
     */
    override fun onConstructUnitData(isServer: Boolean, params: String?) {
        viewModel.load()
        if (viewModel.product == null) {
            Alert.open("商品不存在")
            routeHelper.backward()
            return
        }
        // Records the product in the history queue on every successful rebuild, not only on the
        // first one.
        ApiHelper.getInstance(this).addHistoryQueue(viewModel.product)

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        buttonCollect.visibility = if (viewModel.collect) View.VISIBLE else View.GONE
        buttonShare.visibility = if (viewModel.share) View.VISIBLE else View.GONE
        findViewById<SuperButton>(R.id.btn_coupon).visibility =
            if (viewModel.getCoupon) View.VISIBLE else View.GONE
        findViewById<SuperButton>(R.id.btn_coupon).text = viewModel.common.coupon
        buttonCollect.setImageBitmap(viewModel.getCollectBitmap())
        // After a successful collect call, the icon is read again from the view model rather than
        // flipped locally.
        buttonCollect.setOnClickListener {
            ApiHelper.getInstance(activity)
                .collect(viewModel.product, object : ApiResult {
                    override fun onSuccess(params: String?) {
                        buttonCollect.setImageBitmap(viewModel.getCollectBitmap())
                    }
                })
        }
        buttonShare.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(ShareDialog(activity, viewModel.product))
                .show()
        }
        // Sends the product's coupons under "coupons" and reads the list at "rt.d.data"; a null or
        // empty list gives an alert instead of the dialog.
        findViewById<SuperButton>(R.id.btn_coupon).setOnClickListener {
            val coupons = mutableMapOf<String, Any>()
            coupons["coupons"] = viewModel.product.coupons
            doApi("coupon/canGetCoupon", JSON.toJSONString(coupons),
                object : ApiResult {
                    override fun onSuccess(params: String?) {
                        val couponJsonData = JsonUtil.getJsonData(params, "rt.d.data")
                        val list = JsonUtil.toJSONArray(couponJsonData, CouponBean::class.java)
                        if (list.isNullOrEmpty()) {
                            Alert.open("无可领取优惠券")
                            return
                        }
                        XPopup.Builder(this@QuestionSetActivity)
                            .asCustom(CouponDialog(this@QuestionSetActivity, viewModel.productNo, list))
                            .show()
                    }
                })
        }
        findViewById<TextView>(R.id.tv_name).text = viewModel.product.name
        findViewById<SuperButton>(R.id.tv_type).visibility =
            if (viewModel.product.tag.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<SuperButton>(R.id.tv_type).text = viewModel.product.tag
        // Hidden when view_number is null, empty or exactly "0"; for "12" the line shows 12
        // followed by the fixed suffix.
        findViewById<TextView>(R.id.tv_buy_number).visibility = if (viewModel.product.view_number.isNullOrEmpty()) {
            View.GONE
        } else {
            if(TextUtils.equals(viewModel.product.view_number, "0")) View.GONE else View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_buy_number).text = "${viewModel.product.view_number}人已购买"
        // The same built price fills both the headline amount and the pay amount in the bottom
        // bar.
        findViewById<TextView>(R.id.tv_amount).text = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product)
        findViewById<TextView>(R.id.tv_pay_amount).text = DataStructureHelper.getInstance(context).buildPrice(baseUnit, viewModel.product)
        findViewById<TextView>(R.id.tv_amount_original).text = DataStructureHelper.getInstance(context).buildOriginalPrice(baseUnit, viewModel.product)
        findViewById<TextView>(R.id.tv_amount_original).paint.isAntiAlias = true
        // OR-ing in the strike-through flag keeps the paint's other flags, so the original price
        // is crossed out without losing anti-aliasing.
        findViewById<TextView>(R.id.tv_amount_original).paint.flags =
            findViewById<TextView>(R.id.tv_amount_original).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        findViewById<TextView>(R.id.tv_validity_period_title).text = viewModel.common.expiry
        findViewById<TextView>(R.id.tv_validity_period_time).text = viewModel.product.getExpiry() // the user's own end, not the field
        findViewById<SuperButton>(R.id.btn_course_add).text = viewModel.getButtonAddText()
        findViewById<TextView>(R.id.tv_coupon_use).visibility =
            if ("1" == viewModel.product.coupon_useable) View.VISIBLE else View.GONE
        // Tabs are added only while the adapter is empty, on the first rebuild; later rebuilds
        // only refresh the existing QuestionLogFragment, if there is one.
        if (adapter.count == 0) {
            // Owned products open on the log tab, followed by one WebFragment per intro item;
            // otherwise the intro pages come first and the log tab is last.
            if (viewModel.product.isOwn(jump)) {
                adapter.add(
                    QuestionLogFragment.newInstance(viewModel.product),
                    viewModel.source
                )
                for (item in viewModel.product.intro) {
                    adapter.add(WebFragment.newInstance(item), item.name)
                }
            } else {
                for (item in viewModel.product.intro) {
                    adapter.add(WebFragment.newInstance(item), item.name)
                }
                adapter.add(
                    QuestionLogFragment.newInstance(viewModel.product),
                    viewModel.source
                )
            }

            findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // Keeping as many pages off screen as there are tabs means no fragment is destroyed
            // while the user swipes.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit =
                adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(
                findViewById<NoScrollViewPager>(
                    R.id.viewPager
                )
            )
        } else {
            if (adapter.getQuestionLogFragment() != null) {
                (adapter.getQuestionLogFragment() as QuestionLogFragment).refresh()
            }
        }
        // Owned products hide the buy bar and mix section and show the owned bar; otherwise the
        // buy bar, countdown and mix section are set up.
        if (viewModel.product.isOwn(jump)) {
            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_own).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_un_own).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_bottom).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_own).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_un_own).visibility = View.VISIBLE
            findViewById<TimeRunTextView>(R.id.timeRunTextView).setTimeViewListener(object :
                TimeRunTextView.OnTimeViewListener{
                override fun onTimeStart() {

                }

                // When the countdown ends, the page rebuilds so price and button state follow the
                // product's new state.
                override fun onTimeEnd() {
                    constructUnitData()
                }
            })
            DataStructureHelper.getInstance(context).buildProductLimitTimeTips(viewModel.product, findViewById<TimeRunTextView>(R.id.timeRunTextView))
            disposeMixedProduct()
        }
        // Branches are checked in order: free, share to unlock, already in a mix, identity use,
        // and finally a normal purchase. A successful free add, share unlock or identity add calls
        // reload to rebuild the page.
        findViewById<SuperButton>(R.id.btn_course_add).setOnClickListener {
            if (viewModel.product.isFree()) {
                val jsonObject = mutableMapOf<String, Any>()
                // addVirtual sends the product's own no and item_no; the share unlock below sends
                // productNo read from the unit param instead.
                jsonObject["no"] = viewModel.product.no
                jsonObject["item_no"] = viewModel.product.item_no
                doApi("question_set/addVirtual", JSON.toJSONString(jsonObject),
                    object : ApiResult {
                        override fun onSuccess(params: String?) {
                            reload("")
                        }
                    }
                )
            } else {
                if (viewModel.product.isShare()) {
                    XPopup.Builder(context)
                        .asCustom(ShareDialog(activity, viewModel.product)
                            .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener{
                                override fun onShareSuccess() {
                                    val jsonObject = mutableMapOf<String, Any>()
                                    jsonObject["no"] = viewModel.productNo
                                    doApi("share/unlock", JSON.toJSONString(jsonObject), object : ApiResult{
                                        override fun onSuccess(params: String?) {
                                            reload("")
                                        }
                                    })
                                }

                            }))
                        .show()
                } else if (viewModel.mixed.mixed()) {
                    routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                        .addParams("no", viewModel.productNo)
                        .addParams("mixedKey", viewModel.mixed.selfMixedKey)
                        .addParams(
                            "mixedPeople",
                            DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people
                        )
                        .build()
                        .forward()
                } else {
                    if (viewModel.product.isIdentitiyUse()) {
                        // With an identity the product is added directly and associated_no is sent
                        // as well; without one, the identity unit opens for that associated_no.
                        if (viewModel.product.hasIdentity()) {
                            val jsonObject = mutableMapOf<String, Any>()
                            jsonObject["no"] = viewModel.product.no
                            jsonObject["item_no"] = viewModel.product.item_no
                            jsonObject["associated_no"] = viewModel.product.associated_no
                            doApi("question_set/addVirtualIdentity", JSON.toJSONString(jsonObject),
                                object : ApiResult{
                                    override fun onSuccess(params: String?) {
                                        reload("")
                                    }
                                })
                        } else {
                            Pdu.cmd.run(context, "openUnit://identity?no="+viewModel.product.associated_no)
                        }
                    } else {
                        // A normal purchase passes a one-element products array, holding no, the
                        // built case id and count 1, as a query parameter to the transaction unit.
                        val products = JSONArray()
                        val product = mutableMapOf<String, Any>()
                        product["no"] = viewModel.product.no
                        product["case"] =
                            DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id
                        product["count"] = 1
                        products.add(JSON.toJSON(product))

                        Pdu.cmd.run(context,
                            "openUnit://user_transaction?action=transaction&products="+products.toString())
                    }
                }
            }
        }
    }

    /**
     * Ignores params; every reload is a full rebuild.
     */
    override fun reload(params: String?) {
        constructUnitData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered after super.onCreate. Because the subscriber below is sticky, a
        // PayResultEvent posted earlier is also delivered at registration.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        // This is posted after unregister, so this instance is no longer a subscriber when the event
        // goes out. Other live pages subscribed to PayResultEvent rebuild.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().postSticky(PayResultEvent(false))
        super.onDestroy()
    }

    /**
     * Runs on the main thread and rebuilds the page, then removes the sticky event so it is not
     * delivered again when another page registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: PayResultEvent) {
        constructUnitData()
        EventBus.getDefault().removeStickyEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards activity results to the share SDK so shares started from ShareDialog can finish
        // their callbacks.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Shows the mix section only for a case of type "mixed", then fetches mix info for productNo.
     * The section is hidden again if the returned list is null or empty.
     */
    private fun disposeMixedProduct() {
        if (DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).type != "mixed") {
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.VISIBLE
            val data = HashMap<String, String>()
            data["no"] = viewModel.productNo
            doApi(false, "stores_product/mixedInfo", JSON.toJSONString(data), object :
                ApiResult {
                override fun onSuccess(params: String?) {
                    // selfMixedKey is stored before mixed() is read below, so the "my mix" button
                    // and adapter reflect the user's current mix.
                    viewModel.mixed.selfMixedKey = JsonUtil.getJsonData(params, "rt.d.selfmixed")
                    findViewById<LinearLayout>(R.id.btn_my_mixed).visibility =
                        if (viewModel.mixed.mixed()) View.VISIBLE else View.GONE
                    val json = JsonUtil.getJsonData(params, "rt.d.list")
                    val mixedUserBeans = JsonUtil.toJSONArray(
                        json,
                        MixedUserBean::class.java
                    )
                    if (mixedUserBeans.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.linear_mixed).visibility = View.GONE
                    } else {
                        // The adapter gets the case's total people count and whether the user is
                        // already in a mix, then its items are cleared before adding, so repeated
                        // rebuilds do not duplicate rows.
                        mixedAdapter.setAllNumber(
                            DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people
                        )
                        mixedAdapter.setMixed(viewModel.mixed.mixed())
                        mixedAdapter.clear()
                        mixedAdapter.addAll(mixedUserBeans)
                        // Tapping a row starts a purchase of one unit with that row's key sent as
                        // mixed_key in extras, joining that mix.
                        mixedAdapter.setOnItemClickListener { position ->
                            val products = JSONArray()
                            val product = mutableMapOf<String, Any>()
                            product["no"] = viewModel.product.no
                            product["case"] = DataStructureHelper.getInstance(context).buildProductCase(
                                viewModel.product).id
                            product["count"] = 1
                            products.add(JSON.toJSON(product))

                            val extras = mutableMapOf<String, Any>()
                            extras["mixed_key"] =  mixedAdapter.getItem(position).key
                            Pdu.cmd.run(context,
                                "openUnit://user_transaction?action=transaction&extras="+JSON.toJSON(extras)+"&products="+products.toString())
                        }
                        // Called only after a non-empty mix list has loaded, so the automatic
                        // purchase below starts only when the product has mixes on show.
                        disposeMixedPay()
                    }

                    // Opens the same mix success page as the main button uses when the user is
                    // already in a mix.
                    findViewById<LinearLayout>(R.id.btn_my_mixed).setOnClickListener{
                        routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                            .addParams("no", viewModel.productNo)
                            .addParams("mixedKey", viewModel.mixed.selfMixedKey)
                            .addParams(
                                "mixedPeople",
                                DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).people
                            )
                            .build()
                            .forward()
                    }
                }
            })

        }
    }

    /**
     * Starts a mix purchase at once, without a tap, using the mixedKey the page was opened with.
     * The guard is set before any check, so if the first call returns early the purchase is never
     * tried again in this activity.
     */
    fun disposeMixedPay() {
        if (mixedPayDone)
            return
        mixedPayDone = true
        val mixedKey = JsonUtil.getJsonData(baseUnit.param, "mixedKey")
        // Skipped when there is no mixedKey in the param, when the product is owned, or when the
        // user already belongs to a mix.
        if (mixedKey.isNullOrEmpty())
            return
        if (viewModel.product.isOwn())
            return
        if (viewModel.mixed.mixed())
            return
        val products = JSONArray()
        val product = mutableMapOf<String, Any>()
        product["no"] = viewModel.product.no
        product["case"] = DataStructureHelper.getInstance(context).buildProductCase(viewModel.product).id
        product["count"] = 1
        products.add(JSON.toJSON(product))

        val extras = mutableMapOf<String, Any>()
        // The key comes from the unit param, not from a list row, unlike the row click in
        // disposeMixedProduct.
        extras["mixed_key"] =  mixedKey
        Pdu.cmd.run(context,
                "openUnit://user_transaction?action=transaction&extras="+JSON.toJSON(extras)+"&products="+products.toString())
    }


}
