/*
 * Shows a recharge form and starts payment for the entered amount. Unit data under "rt.d" is
 * loaded into RechargeViewModel, whose labels, balance, payment options and explanation fill the
 * views. Submit builds a parameter map from the amount and the checked payment option and passes
 * it to PayingHelper; a success result posts RechargeEvent and leaves the page. PayingHelper is
 * initialised in initData before any getInstance() call. While the activity is registered with
 * EventBus, a WechatPayEvent makes PayingHelper check the result, and onDestroy unsubscribes and
 * unregisters both.
 */
package cn.net.cyratix.study.units.user_transaction.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.RechargeEvent
import cn.net.cyratix.study.event.WechatPayEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.user_transaction.User_transaction
import cn.net.cyratix.study.units.user_transaction.adapter.PaymentAdapter
import cn.net.cyratix.study.units.user_transaction.viewmodel.PayingHelper
import cn.net.cyratix.study.units.user_transaction.viewmodel.RechargeViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme

import kotlinx.android.synthetic.main.activity_recharge.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RechargeActivity : BaseActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_recharge
    }

    override fun unitInstance(): BaseUnit? {
        return User_transaction()
    }

    /**
     * Created in initData and refilled in onConstructUnitData; its check() supplies the payment
     * option used on submit.
     */
    lateinit var adapter: PaymentAdapter

    override fun loadingTarget(): View? {
        return refreshLayout
    }

    override fun reload(options: String?) {
    }

    /**
     * Created in initData, so it exists before onConstructUnitData calls load on it.
     */
    lateinit var viewModel: RechargeViewModel

    override fun initData(bundle: Bundle?) {
        adapter = PaymentAdapter(context)
        viewModel = RechargeViewModel()
        // Binds PayingHelper to this activity; the later getInstance() calls on submit, in
        // onDestroy and in onMessageEvent depend on it.
        PayingHelper.init(this)

    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        tv_balance.setTextColor(Theme.instance().color(R.color.secondary))
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                  .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                  .setUseShape()

        HUtil.setLimitInputDecimal(et_recharge_amount)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Only the "rt.d" part of the unit data reaches the view model, and every view below reads
        // from it after this load.
        viewModel.load(JsonUtil.getJsonData(unitData, "rt.d"))
        titleBar.centerTextView.setText(viewModel.title)
        tv_title.setText(viewModel.amounts_label)
        tv_balance.text = "当前余额：${viewModel.balance}"
        tv_payment_label.text = viewModel.payment_label
        // Clearing first means that building the unit data again replaces the payment list instead
        // of adding its items a second time.
        adapter.clear()
        adapter.addAll(viewModel.payment)
        btn_submit.text = viewModel.btn_label
        tv_explan_label.text = viewModel.explan_label
        tv_explan.text = viewModel.explanContent

        et_recharge_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The button follows every edit, enabled only while HUtil.isNumber accepts the
                // current text.
                btn_submit.isEnabled = HUtil.isNumber(s.toString())
            }


            override fun afterTextChanged(s: Editable?) {

            }

        })

        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The map holds the reason "recharge", the amount as the field's text, the fixed
                // payment type "OAP", and the type of the option returned by adapter.check().
                val params = mutableMapOf<String, Any>()
                params["reason"] = "recharge"
                val amountStr = HUtil.ValueOf(et_recharge_amount)
                params["amount"] = amountStr
                params["paymenttype"] = "OAP"
                val payment = adapter.check()
                params["paymentmethod"] = payment!!.type

                // The listener is set again on each click before pay. On success,
                // RechargeEvent(true) is posted and the page closes. On failure, an alert is shown
                // and the page stays open so the user can submit again. onError closes the page.
                PayingHelper.getInstance().setPayCompleteListener(object : PayingHelper.OnPayCompleteListener {
                    override fun onComplete(isSuccess: Boolean, data: String) {
                        if (isSuccess) {
                            EventBus.getDefault().post(RechargeEvent(true))
                            routeHelper.backward()
                        } else {
                            Alert.open("充值失败，请重试或联系我们")
                        }
                    }

                    override fun onError(msg: String?) {
                        routeHelper.backward()
                    }

                }).pay(params)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The check keeps repeated resumes from registering twice, so WechatPayEvent reaches
        // onMessageEvent while the activity lives.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops PayingHelper's subscription and removes this activity from the bus, so no later
        // event or result reaches a destroyed page.
        PayingHelper.getInstance().unsubscribe()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * Delivered on the main thread. The event only triggers checkPayResult, whose outcome arrives
     * through the listener set on submit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WechatPayEvent) {
        PayingHelper.getInstance().checkPayResult()
    }
}
