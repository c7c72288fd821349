/*
 * Form for changing the account's mobile number. The phone and code fields decide which buttons
 * are enabled. The code button asks the server to send a code and then starts a countdown on
 * itself. Submit sends the number and code and goes back on success. The activity is its own text
 * watcher and click listener, so every edit to either field reruns the same enable checks.
 */
package cn.net.cyratix.study.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.VerifyCodeTimerUtils
import cn.net.cyratix.study.utils.theme.Theme
import com.alibaba.fastjson.JSON
import kotlinx.android.synthetic.main.activity_update_mobile.*

class UpdateMobileActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    override fun bindLayout()= R.layout.activity_update_mobile

    override fun unitInstance(): BaseUnit = Settings()

    override fun reload(options: String?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Both fields share this watcher, so onTextChanged reads both fields rather than the text
        // that changed.
        et_phone.addTextChangedListener(this)

        et_security_code.addTextChangedListener(this)

        btn_security_code.setOnClickListener(this)

        btn_submit.setOnClickListener(this)


    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Submit needs at least 11 phone characters and exactly 6 code characters. For example, an
        // 11-digit phone with a 5-digit code keeps it disabled.
        btn_submit.isEnabled = (HUtil.ValueOf(et_phone).length >= 11) && (HUtil.ValueOf(et_security_code).length == 6)
        // leave the code button alone while its countdown is running
        if (!HUtil.ValueOf(btn_security_code).contains("秒")) {
            // This button needs exactly 11 characters, so a 12-character phone can enable submit
            // while this button stays off.
            btn_security_code.isEnabled = HUtil.ValueOf(et_phone).length == 11
            btn_security_code.setTextColor(Theme.instance().color(if (HUtil.ValueOf(et_phone).length == 11) R.color.primary else R.color.placeholder))
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_phone.setTextColor(Theme.instance().color(R.color.common333))
        et_phone.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_security_code.setTextColor(Theme.instance().color(R.color.common333))
        et_security_code.setHintTextColor(Theme.instance().color(R.color.placeholder))
        // The submit button uses the theme's primary colour normally and its dark primary colour
        // while pressed.
        btn_submit
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_security_code -> {
                val param = HashMap<String, String>()
                param["mobile"] = HUtil.ValueOf(et_phone)
                // The countdown starts only after the server accepts the send request, so a failed
                // call leaves the button as it was.
                doApi("settings/sendCode", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        VerifyCodeTimerUtils(btn_security_code)
                                .setColor(ContextCompat.getColor(context, R.color.placeholder), ContextCompat.getColor(context, R.color.primary))
                                .start()

                    }
                })
            }
            R.id.btn_submit -> {
                val param = HashMap<String, String>()
                param["mobile"] = HUtil.ValueOf(et_phone)
                param["code"] = HUtil.ValueOf(et_security_code)
                // Mobile and code go to the same endpoint the password form uses, and success
                // returns to the previous page.
                doApi("settings/upadteUserInfo", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        routeHelper.backward()
                    }
                })
            }
        }
    }

}
