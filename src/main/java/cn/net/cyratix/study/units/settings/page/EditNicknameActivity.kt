/*
 * Lets the user change their nickname. The view model is created in initData and loaded when unit
 * data is constructed, and its nickname fills the input field. Submitting a non-empty value posts
 * it as JSON under the key nickname to settings/upadteUserInfo. The route helper goes back only on
 * success.
 */
package cn.net.cyratix.study.units.settings.page

import android.os.Bundle
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.units.settings.viewmodel.UserInfoViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.theme.Theme
import com.alibaba.fastjson.JSON
import kotlinx.android.synthetic.main.activity_edit_nickname.*

class EditNicknameActivity : BaseActivity() {

    // Assigned in initData and read in onConstructUnitData, so initData must run first or the
    // lateinit access throws.
    lateinit var viewModel: UserInfoViewModel

    override fun unitInstance(): BaseUnit = Settings()

    override fun bindLayout(): Int = R.layout.activity_edit_nickname

    override fun initData(bundle: Bundle?) {
        viewModel = UserInfoViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        // The submit button uses the theme's primary color normally and primaryDark while pressed.
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Loading must come before the nickname is read on the next line; otherwise the field is
        // filled from an unloaded view model.
        viewModel.load()

        et_nickname.setText(viewModel.nickname)

        btn_submit.setOnClickListener {
            // An empty field shows an alert and returns early, so the API is never called with a
            // blank nickname.
            if (HUtil.ValueOf(et_nickname).isNullOrEmpty()) {
                Alert.open("请填写您的昵称")
                return@setOnClickListener
            }
            // For input Tom, the serialized body is {"nickname":"Tom"}.
            val params = LinkedHashMap<String, String>();
            params["nickname"] = HUtil.ValueOf(et_nickname)
            doApi("settings/upadteUserInfo", JSON.toJSONString(params), object : ApiResult {
                override fun onSuccess(data: String?) {
                    // Only the success callback leaves the page.
                    routeHelper.backward()
                }
            })
        }
    }

    override fun reload(options: String?) {

    }
}
