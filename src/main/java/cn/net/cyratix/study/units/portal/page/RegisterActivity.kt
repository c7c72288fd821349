/*
 * Runs sign-up with a mobile number, an SMS code and a password. The activity listens to all three
 * fields and checks them again on every change, which enables or disables the code button and the
 * submit button. The code button sends the mobile and codeType to portal/sendCode and starts a
 * countdown on success. The submit button packs all three fields as JSON and hands them to submit,
 * which a subclass may override.
 */
package cn.net.cyratix.study.units.portal.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.portal.Portal
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.VerifyCodeTimerUtils
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.xw.repo.XEditText

/**
 * Sign-up by mobile, SMS code and password; the server's rt.d.cmd (e.g. the home page) runs after
 * success. ResetPasswordActivity reuses it with its own layout, code type and submit action.
 */
open class RegisterActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    /**
     * Sent as the type field of the sendCode request; a subclass overrides it to ask for a
     * different kind of code.
     */
    protected open val codeType = "register"

    override fun bindLayout(): Int = R.layout.activity_register

    override fun unitInstance(): BaseUnit = Portal()

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Each of these ids must exist in the layout that bindLayout returns, because the views
        // are used here without a null check.
        for (id in intArrayOf(R.id.et_phone, R.id.et_security_code, R.id.et_password)) {
            val edit = findViewById<XEditText>(id)
            edit.addTextChangedListener(this)
            edit.setTextColor(Theme.instance().color(R.color.common333))
            edit.setHintTextColor(Theme.instance().color(R.color.placeholder))
        }
        findViewById<TextView>(R.id.btn_security_code).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(this)
        findViewById<SuperButton>(R.id.btn_submit)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_submit).setTextColor(Theme.instance().color(R.color.white))
        // Runs the check once at start, so both buttons begin in the state that the current fields
        // allow, which is disabled when the fields are empty.
        onTextChanged(null, 0, 0, 0)
        // The agreement link is optional. A layout without tv_agreement ends setup here, so any
        // setup code placed after this point would not run for such a layout.
        val agreement = findViewById<TextView>(R.id.tv_agreement) ?: return
        val url = Pdu.dp["c.other.agree.reg_url"]
        // Hidden when no agreement url is set; the url is put into the webview command exactly as
        // stored.
        agreement.visibility = if (TextUtils.isEmpty(url)) View.GONE else View.VISIBLE
        agreement.setTextColor(Theme.instance().color(R.color.primary))
        agreement.setOnClickListener { Pdu.cmd.run(context, "openUnit://webview?url=$url") }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {
                // The mobile is sent as typed; the button is only enabled when the field holds 11
                // characters.
                val params = mapOf("mobile" to HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)), "type" to codeType)
                doApi("portal/sendCode", JSON.toJSONString(params), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed request starts no countdown.
                        VerifyCodeTimerUtils(findViewById(R.id.btn_security_code))
                            .setColor(Theme.instance().color(R.color.placeholder), Theme.instance().color(R.color.primary))
                            .start()
                    }
                })
            }
            // The fields are sent as mobile, code and password; which endpoint receives them is up
            // to submit.
            R.id.btn_submit -> submit(JSON.toJSONString(mapOf(
                "mobile" to HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)),
                "code" to HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code)),
                "password" to HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)))))
        }
    }

    protected open fun submit(params: String) {
        doApi("portal/register", params, object : ApiResult {
            override fun onSuccess(result: String?) {
                // Runs whatever command string the response holds at rt.d.cmd.
                Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.cmd"))
            }
        })
    }

    /**
     * Sending a code needs an 11-digit mobile (and no running countdown); submitting also needs a
     * code and a password of at least 6 characters.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val phoneOk = HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11
        val codeButton = findViewById<TextView>(R.id.btn_security_code)
        // While the button's text contains 秒, the code button is left alone, so typing cannot
        // re-enable it during the countdown.
        if (!HUtil.ValueOf(codeButton).contains("秒")) {
            codeButton.isEnabled = phoneOk
            codeButton.setTextColor(Theme.instance().color(if (phoneOk) R.color.primary else R.color.placeholder))
        }
        // For example, an 11-digit mobile, the code "1234" and the password "abc12" (5 characters)
        // keep submit disabled; one more password character enables it.
        findViewById<SuperButton>(R.id.btn_submit).isEnabled = phoneOk &&
                HUtil.ValueOf(findViewById<XEditText>(R.id.et_security_code)).isNotEmpty() &&
                HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * Nothing to construct, because the page works only from what the user types.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {
    }
}
