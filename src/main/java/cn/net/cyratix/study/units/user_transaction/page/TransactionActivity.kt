/*
 * Runs the checkout page. The unit data's "rt.d" payload is loaded into TransactionViewModel, and
 * that model fills the address, product, payment and explanation sections. The address and coupon
 * pickers are started with request codes 0 and 1, and their results come back through
 * onActivityResult. A coupon change writes the coupon ids into the unit param and rebuilds the
 * page. Submitting either hands a parameter map to PayingHelper, which reports back through a
 * listener and is prompted by WechatPayEvent over EventBus, or posts the map straight to the buy
 * API. Both success paths end in paySuccess.
 */
package cn.net.cyratix.study.units.user_transaction.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.event.WechatPayEvent
import cn.net.cyratix.study.model.AddressBean
import cn.net.cyratix.study.model.CouponBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.address.page.AddressListActivity
import cn.net.cyratix.study.units.coupon.page.CouponUseActivity
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.cyratix.study.units.user_transaction.User_transaction
import cn.net.cyratix.study.units.user_transaction.adapter.PaymentAdapter
import cn.net.cyratix.study.units.user_transaction.adapter.TransationItemAdapter
import cn.net.cyratix.study.units.user_transaction.viewmodel.PayingHelper
import cn.net.cyratix.study.units.user_transaction.viewmodel.TransactionViewModel
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

import kotlinx.android.synthetic.main.activity_transaction.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TransactionActivity : BaseActivity() {

    lateinit var viewModel: TransactionViewModel
    lateinit var cartViewModel: StroesCartViewModel
    lateinit var paymentAdapter: PaymentAdapter
    lateinit var transationAdapter: TransationItemAdapter
    /**
     * Coupons chosen in the coupon picker. The list starts empty and is replaced as a whole on
     * each picker result. It is turned into the id list sent as "coupons" and is also passed back
     * to the picker as the current selection.
     */
    var couponChecks = mutableListOf<CouponBean>()

    override fun bindLayout(): Int {
        return R.layout.activity_transaction
    }

    override fun unitInstance(): BaseUnit {
        return User_transaction()
    }

    override fun loadingTarget(): View? {
        return refreshLayout
    }

    override fun initData(savedInstanceState: Bundle?) {
        // PayingHelper is set up with this activity before submit, the WeChat event handler or
        // onDestroy reach it through getInstance().
        PayingHelper.init(this)

        viewModel = TransactionViewModel(context)
        paymentAdapter = PaymentAdapter(context)
        transationAdapter = TransationItemAdapter(context)
        cartViewModel = StroesCartViewModel(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        iv_address_ico.setImageBitmap(Theme.instance().icon(R.drawable.ic_location_19x24))

        tv_amount.setTextColor(Theme.instance().color(R.color.secondary))
        tv_pay_amount.setTextColor(Theme.instance().color(R.color.secondary))

        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        recycler_payment.layoutManager = LinearLayoutManager(context)
        recycler_payment.adapter = paymentAdapter

        recycler_product.layoutManager = LinearLayoutManager(context)
        recycler_product.adapter = transationAdapter
    }

    override fun reload(options: String) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        // The cart model is loaded here so that paySuccess can remove the bought items from the
        // cart.
        cartViewModel.load()
        // Only the "rt.d" part of the unit JSON goes to the view model, and each section below
        // reads the fields it needs from it.
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        titleBar.centerTextView.text = viewModel.title

        // A null address hides the section, and submit then skips the address check. An address
        // with no addressInfo shows only its prompt text until the user picks one.
        if (viewModel.address == null) {
            linear_address.visibility = View.GONE
        } else {
            linear_address.visibility = View.VISIBLE
            if (viewModel.addressInfo == null) {
                tv_address_area.visibility = View.GONE
                tv_address_user.text = viewModel.address.text
            } else {
                tv_address_area.visibility = View.VISIBLE
                tv_address_user.text = viewModel.addressInfo.consignee
                tv_address_mobile.text = viewModel.addressInfo.privacyMobile()
                tv_address_area.text = viewModel.addressInfo.text + viewModel.addressInfo.address
            }
        }

        if (viewModel.transation == null) {
            linear_products.visibility = View.GONE
        } else {
            linear_products.visibility = View.VISIBLE
            // The adapter is cleared first, then products and bills are added into one list, so a
            // rebuild after a coupon change does not duplicate rows.
            transationAdapter.clear()
            transationAdapter.addAll(viewModel.transation.products)
            transationAdapter.addAll(viewModel.transation.bills)
            tv_product_label.text = viewModel.transation.products_label
            tv_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(viewModel.transation.payment_bill.amount)
            tv_amount_label.text = viewModel.transation.payment_bill.text
            tv_product_total.text = viewModel.transation.payment_bill.number
        }

        // With no payments the adapter is still cleared, so rows from an earlier build do not
        // remain.
        if (viewModel.payments == null) {
            paymentAdapter.clear()
            linear_payment.visibility = View.GONE
        } else {
            linear_payment.visibility = View.VISIBLE
            paymentAdapter.clear()
            paymentAdapter.addAll(viewModel.payments)
        }

        tv_explan_label.text = viewModel.explan_label
        tv_explan.text = viewModel.explanContent
        if (viewModel.transation != null) {
            tv_pay_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(viewModel.transation.payment_bill.amount)
        }
        btn_submit.text = viewModel.pay_button_label

        // The bottom amount row turns INVISIBLE, keeping its space, only when the amount is
        // exactly "0" or "0.00". A null amount or "0.0" compares unequal, so the row stays
        // visible.
        val payAmount = viewModel.transation?.payment_bill?.amount
        linear_pay_amount.visibility = when (payAmount.equals("0") || payAmount.equals("0.00")) {
            true -> View.INVISIBLE
            else -> View.VISIBLE
        }

        linear_address.setOnClickListener {
            // Request code 0 is matched in onActivityResult, which reads the chosen address.
            AddressListActivity.choose(routeHelper, 0)
        }

        transationAdapter.setOnCouponUseListener(object : TransationItemAdapter.OnCouponUseListener {
            override fun couponUse() {
                // Request code 1 passes all offered coupons together with the current selection.
                CouponUseActivity.choose(routeHelper, 1, viewModel.coupons, couponChecks)
            }
        })

        btn_submit.setOnClickListener {
            // When needTripPay is true, payment goes through PayingHelper with an amount and a
            // payment method. Otherwise the order is posted directly to the buy API.
            if (viewModel.needTripPay) {
                val payParam = mutableMapOf<String, Any>()

                payParam["reason"] = "transaction"
                payParam["coupons"] = buildCouponParam()

                val amount = viewModel.transation.payment_bill.amount
                payParam["amount"] = amount

                // An order that has an address section cannot be submitted until an address is
                // picked. An alert asks for one and the click is dropped.
                if (viewModel.address != null) {
                    if (viewModel.addressInfo == null) {
                        Alert.open("请选择收货地址")
                        return@setOnClickListener
                    } else {
                        payParam["address_data"] = JsonUtil.toJSONObject(JSON.toJSONString(viewModel.addressInfo))
                    }
                }

                // The products are copied as they are from the unit param. The !! throws if the
                // param has no "products" key.
                payParam["products"] = JSON.parseObject(baseUnit.param).get("products")!!
                payParam["paymenttype"] = "OAP"
                // paymentAdapter.check() supplies the type of the selected payment row.
                payParam["paymentmethod"] = paymentAdapter.check().type

                val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(baseUnit.param, "extras"))

                if (!extras.isNullOrEmpty()) {
                    payParam["extras"] = JsonUtil.toJSONObject(JsonUtil.getJsonData(baseUnit.param, "extras"))
                }

                // Setting the listener right before pay replaces any earlier one. A failed payment
                // shows an alert and keeps the page open for a retry, while onError leaves the
                // page.
                PayingHelper.getInstance().setPayCompleteListener(object : PayingHelper.OnPayCompleteListener {
                    override fun onComplete(isSuccess: Boolean, data: String) {
                        if (isSuccess) {
                            paySuccess(data)
                        } else {
                            Alert.open("支付失败，请重试或联系我们")
                        }
                    }

                    override fun onError(message: String?) {
                        routeHelper.backward()
                    }
                }).pay(payParam)
            } else {
                // This direct branch uses "mode" instead of "reason" and sends no amount or
                // payment fields.
                val payParam = mutableMapOf<String, Any>()

                payParam["mode"] = "transaction"
                payParam["coupons"] = buildCouponParam()

                if (viewModel.address != null) {
                    if (viewModel.addressInfo == null) {
                        Alert.open("请选择收货地址")
                        return@setOnClickListener
                    } else {
                        payParam["address_data"] = JsonUtil.toJSONObject(JSON.toJSONString(viewModel.addressInfo))
                    }
                }

                payParam["products"] = JSON.parseObject(baseUnit.param).get("products")!!

                val extras = JsonUtil.toJSONObject(JsonUtil.getJsonData(baseUnit.param, "extras"))

                if (!extras.isNullOrEmpty()) {
                    payParam["extras"] = JsonUtil.toJSONObject(JsonUtil.getJsonData(baseUnit.param, "extras"))
                }

                doApi("user_transaction/buy", JSON.toJSONString(payParam), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        Log.e("ok", "pay result = $result")
                        // The "rt.d.data" part of the response is forwarded through paySuccess to
                        // the success page as its "data" parameter.
                        val data = JsonUtil.getJsonData(result, "rt.d.data")
                        paySuccess(data)
                    }
                })
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, so cancelling a picker keeps the current
        // address and coupons.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                0 -> {
                    // Only the address field and its text views are updated here; the page data is
                    // not requested again.
                    viewModel.addressInfo = data!!.getSerializableExtra("address") as AddressBean
                    tv_address_area.visibility = View.VISIBLE
                    tv_address_user.text = viewModel.addressInfo.consignee
                    tv_address_mobile.text = viewModel.addressInfo.privacyMobile()
                    tv_address_area.text = viewModel.addressInfo.text + viewModel.addressInfo.address
                }

                1 -> {
                    // The picker's list replaces the earlier selection rather than adding to it.
                    couponChecks.clear()
                    couponChecks.addAll(data!!.getSerializableExtra("coupon") as MutableList<CouponBean>)

                    // The coupon ids are written into the unit param before constructUnitData
                    // runs, so the rebuilt page is computed with the new coupons.
                    val param = JsonUtil.toJSONObject(baseUnit.param)
                    param.put("coupons", buildCouponParam())
                    baseUnit.param = param.toJSONString()
                    constructUnitData()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The check avoids registering twice on repeated resumes. Unregistering happens only in
        // onDestroy, so events still arrive while the page is paused.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The PayingHelper subscription is dropped along with the EventBus registration when the
        // page is destroyed.
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        // This handler only asks PayingHelper to check the result. The outcome arrives through the
        // listener that was set at submit.
        PayingHelper.getInstance().checkPayResult()
    }

    /**
     * Ids keep the order of couponChecks. With no coupons chosen the list is empty, so "coupons"
     * is always present in the request.
     */
    private fun buildCouponParam(): MutableList<String> {
        val couponIds = mutableListOf<String>()

        for (coupon in couponChecks) {
            couponIds.add(coupon.id)
        }

        return couponIds
    }

    private fun paySuccess(data: String) {
        // A purchase started from the cart, marked by "jump" being "cart", removes every bought
        // product's "no" from the cart.
        if (TextUtils.equals(JsonUtil.getJsonData(baseUnit.param, "jump"), "cart")) {
            val productNos = mutableListOf<String>()

            for (item in JSON.parseObject(baseUnit.param).getJSONArray("products")) {
                productNos.add((item as JSONObject).getString("no"))
            }

            cartViewModel.remove2Cart(productNos)
        }

        // The event is posted as sticky, so subscribers that register later still receive the
        // successful result.
        EventBus.getDefault().postSticky(PayResultEvent(true))

        // A "mixed" case opens the mixed success page with the first product's "no", the extras'
        // mixed_key, and the case's people count and end time. Any other case opens the regular
        // success page with result_cmd and the returned data.
        if (TextUtils.equals(viewModel.case_type, "mixed")) {
            val products = JsonUtil.toJSONArray(JsonUtil.getJsonData(baseUnit.param, "products"))
            routeHelper.builder().setCls(ProductMixedSuccessActivity::class.java)
                .addParams("no", (products.get(0) as JSONObject).getString("no"))
                .addParams("mixedKey", JsonUtil.getJsonData(baseUnit.param, "extras.mixed_key"))
                .addParams("mixedPeople", viewModel.case_people)
                .addParams("endTime", viewModel.case_endtime)
                .build()
                .forward()
        } else {
            routeHelper.builder().setCls(TransationSuccessActivity::class.java)
                .addParams("cmd", viewModel.result_cmd)
                .addParams("data", data)
                .build()
                .forward()
        }

        // This checkout page is left after the success page is started.
        routeHelper.backward()
    }
}
