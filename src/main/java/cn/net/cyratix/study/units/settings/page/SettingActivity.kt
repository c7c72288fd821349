/*
 * Settings screen that shows the app's label and version name and lists the view model's buttons
 * vertically, sending each tapped button by its type to a page, an upgrade check or a command.
 * initData builds the view model and adapter, initView attaches the adapter, and
 * onConstructUnitData fills the list and wires the clicks.
 */
package cn.net.cyratix.study.units.settings.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.units.settings.adapter.SettingLineButtonAdapter
import cn.net.cyratix.study.units.settings.viewmodel.SettingViewModel
import cn.net.cyratix.study.widget.dialog.HAlertDialog
import com.tencent.bugly.beta.Beta
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity: BaseActivity() {

    lateinit var viewModel: SettingViewModel

    lateinit var adapter: SettingLineButtonAdapter

    override fun bindLayout()= R.layout.activity_setting

    override fun unitInstance(): BaseUnit = Settings()

    override fun reload(options: String?) {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // This reads the lateinit adapter, so initData must already have assigned it or this line
        // throws.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        val packageInfo = packageManager.getPackageInfo(application.packageName, 0)
        //版本信息
        val appName = packageInfo.applicationInfo.loadLabel(packageManager).toString()

        val appVersion: String = packageInfo.versionName

        tv_app_name.text = appName

        // Example: a versionName of "2.1.0" shows as "Version 2.1.0".
        tv_app_version.text = "Version $appVersion"

    }

    override fun initData(bundle: Bundle?) {
        viewModel = SettingViewModel()
        adapter = SettingLineButtonAdapter(context)

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        viewModel.load()

        titleBar.centerTextView.text = viewModel.title

        // Clearing first keeps rows from being added twice if unit data is constructed again.
        adapter.clear()

        adapter.addAll(viewModel.buttons)

        adapter.setOnItemClickListener {
            // Types other than the four below fall through and do nothing.
            when (adapter.getItem(it).type) {
                "password" -> {
                    routeHelper.forward(UpdatePasswordActivity::class.java)
                }
                "upgrade" -> {
                    Beta.checkUpgrade()
                    // A null upgradeInfo right after the check is treated as no upgrade being
                    // available, so the user gets an alert.
                    if (Beta.upgradeInfo == null) {
                        Alert.open("暂无升级信息")
                    }
                }
                "webview" -> {
                    Pdu.cmd.run(context, adapter.getItem(it).cmd)
                }
                "feedback" -> {
                    routeHelper.forward(FeedbackActivity::class.java)
                }
            }
        }

        btn_sign_out.setOnClickListener {
            HAlertDialog.Builder(context).setTitle("温馨提示").setMessage("是否确认退出当前账号？").setSubmitButton("安全退出") {
                // The portal unit opens only when the sign-out call succeeds, and this call is
                // made only from the dialog's submit button.
                doApi(false, "settings/loginOut", object : ApiResult {
                    override fun onSuccess(result: String?) {
                        Pdu.cmd.run(context, "openUnit://portal")
                    }
                })
            }.build().show()
        }

    }

}
