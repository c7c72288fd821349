package cn.net.cyratix.study.units.portal.page

import cn.net.cyratix.study.R
import cn.net.cyratix.study.pdu.base.ApiResult

/**
 * Sets a new password after an SMS check of the mobile, then goes back to the login page.
 */
class ResetPasswordActivity : RegisterActivity() {

    override val codeType = "reset"

    override fun bindLayout(): Int = R.layout.activity_reset_password

    override fun submit(params: String) {
        doApi("portal/resetPassword", params, object : ApiResult {
            override fun onSuccess(result: String?) {
                routeHelper.backward()
            }
        })
    }
}
