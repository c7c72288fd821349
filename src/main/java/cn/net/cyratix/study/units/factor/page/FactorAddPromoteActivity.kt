/*
 * Collects a name, mobile number and income rate for a new promoted user, checks that none is
 * empty, and posts them to factor/add. The title, button text and rule text come from this
 * screen's own FactorViewModel after load(). On success it sets RESULT_OK and goes back, which
 * makes FactorActivity refresh its first tab.
 */
package cn.net.cyratix.study.units.factor.page

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.factor.Factor
import cn.net.cyratix.study.units.factor.viewmodel.FactorViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.util.LinkedHashMap

class FactorAddPromoteActivity : BaseActivity() {

    /**
     * Built on first access in onConstructUnitData, so load() runs before any of its fields are
     * read.
     */
    private val viewModel: FactorViewModel by lazy { FactorViewModel() }

    override fun unitInstance(): BaseUnit {
        return Factor()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Normal and pressed colours both come from the theme, which gives the submit button a
        // visible pressed state.
        findViewById<SuperButton>(R.id.btn_submit).setShapeSelectorNormalColor(Theme.instance().color(R.color.primary)).setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark)).setUseShape()
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.addPageTitle
        findViewById<SuperButton>(R.id.btn_submit).text = viewModel.addBottomButton
        findViewById<TextView>(R.id.tv_rule_label).text = viewModel.addTipsTitle
        findViewById<TextView>(R.id.tv_rule).text = viewModel.getAddTips()

        // Fields are checked in the order name, mobile, rate. The first empty one shows its alert
        // and ends the tap without a request. Only emptiness is checked, so any non-empty text,
        // such as "abc" as the rate, is sent.
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener {
            val nickname = HUtil.ValueOf(findViewById<EditText>(R.id.et_nickname))
            if (nickname.isEmpty()) {
                Alert.open("请填写姓名")
                return@setOnClickListener
            }

            val mobile = HUtil.ValueOf(findViewById<EditText>(R.id.et_mobile))
            if (mobile.isEmpty()) {
                Alert.open("请填写手机号码")
                return@setOnClickListener
            }

            val incomeRate = HUtil.ValueOf(findViewById<EditText>(R.id.et_income_rate))
            if (incomeRate.isEmpty()) {
                Alert.open("请填写提成比")
                return@setOnClickListener
            }

            // LinkedHashMap keeps insertion order, so the body serialises as name, mobile, scale.
            // The rate goes under the key scale, for example
            // {"name":"A","mobile":"123","scale":"10"}.
            val input: MutableMap<String, String> = LinkedHashMap()
            input["name"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_nickname))
            input["mobile"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_mobile))
            input["scale"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_income_rate))
            doApi("factor/add", JSON.toJSONString(input), object : ApiResult {
                override fun onSuccess(s: String) {
                    // The result is set before leaving, so FactorActivity.onActivityResult sees
                    // RESULT_OK when this screen closes.
                    setResult(Activity.RESULT_OK)
                    routeHelper.backward()
                }
            })
        }
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_factor_add_promote
    }
}
