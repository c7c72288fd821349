/*
 * Form for changing the password. Each of the three fields must hold at least six characters
 * before submit is enabled. On submit, the new password and its repeat are compared locally before
 * the old and new passwords go to the server, and a successful call returns to the previous page.
 */
package cn.net.cyratix.study.units.settings.page

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.theme.Theme
import com.alibaba.fastjson.JSON
import kotlinx.android.synthetic.main.activity_update_passowrd.*

class UpdatePasswordActivity : BaseActivity(), View.OnClickListener, TextWatcher {

    override fun bindLayout()= R.layout.activity_update_passowrd

    override fun unitInstance(): BaseUnit = Settings()

    override fun reload(options: String?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Each field registers this activity as its watcher, so onTextChanged checks all three
        // fields instead of only the one that changed.
        et_old_password.addTextChangedListener(this)
        et_password.addTextChangedListener(this)
        et_re_password.addTextChangedListener(this)
        btn_submit.setOnClickListener(this)
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Only lengths are checked here. For example, "abc123", "abcdef" and "abcdeg" enable the
        // button even though the last two differ.
        btn_submit.isEnabled = (HUtil.ValueOf(et_old_password).length >= 6) && (HUtil.ValueOf(et_password).length >= 6)&& (HUtil.ValueOf(et_re_password).length >= 6)
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        et_old_password.setTextColor(Theme.instance().color(R.color.common333))
        et_old_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_password.setTextColor(Theme.instance().color(R.color.common333))
        et_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        et_re_password.setTextColor(Theme.instance().color(R.color.common333))
        et_re_password.setHintTextColor(Theme.instance().color(R.color.placeholder))
        // These are the same themed normal and pressed colours as the mobile form's submit button.
        btn_submit
                .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_submit -> {
                // A mismatch is caught here and returns before any request, so the example above
                // shows an alert and sends nothing.
                if (!TextUtils.equals(HUtil.ValueOf(et_password), HUtil.ValueOf(et_re_password))) {
                    Alert.open("两次输入的新密码不一致")
                    return
                }
                // The repeated password is not sent; only the old and new values go in the
                // request.
                val param = HashMap<String, String>()
                param["old_password"] = HUtil.ValueOf(et_old_password)
                param["password"] = HUtil.ValueOf(et_password)
                doApi("settings/upadteUserInfo", JSON.toJSONString(param), object : ApiResult {
                    override fun onSuccess(result: String?) {
                        routeHelper.backward()
                    }
                })
            }
        }
    }
}
