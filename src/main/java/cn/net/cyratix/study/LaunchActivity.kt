/*
 * Gates startup on privacy consent, which is recorded as a boolean flag in shared preferences. On
 * first launch a popup that cannot be dismissed asks for consent. Cancel closes the activity,
 * Agree stores the flag and starts up after one second, and the two policy titles open pages
 * through ACTION_VIEW. startUp initializes Pdu, routes to the startup unit and finishes this
 * activity.
 */
package cn.net.cyratix.study

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.units.startup.dialog.PrivacyPolicyDialog
import cn.net.cyratix.study.utils.PackageUtils
import cn.net.cyratix.study.utils.SharedPreferencesHelper
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup

class LaunchActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_up)
        val helper = SharedPreferencesHelper(this,"365sz")
        // The default of false sends a missing key down the first-launch branch, and the cast
        // expects the stored value to be a Boolean.
        val hasHint = helper.getSharedPreference("hasHint", false) as Boolean
        if (hasHint) {
            //不是第一次启动
            startUp()
        } else {
            // Outside touches and Back are both disabled, so the dialog closes only through its
            // buttons.
            val privacyPolicy =
                XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(
                        PrivacyPolicyDialog(this)
                            .setOnButtonClickListener(object :
                                PrivacyPolicyDialog.OnButtonClickListener {
                                override fun onClickCancel() {
                                    finish()
                                }

                                override fun onClickAgree() {
                                    // The flag is saved before the delayed start, so the dialog is
                                    // not shown again even if the app exits during the wait.
                                    helper.put("hasHint", true)
                                    // The 1000 ms delay runs on the UI thread through this view's
                                    // handler, and startUp is invoked there.
                                    findViewById<SuperButton>(R.id.btn_reload).postDelayed(object :
                                        Runnable {
                                        override fun run() {
                                            startUp()
                                        }
                                    }, 1000)
                                }

                                override fun onClickPrivacy(title: String) {
                                    // Titles must match exactly, corner brackets included; any
                                    // other title does nothing.
                                    when (title) {
                                        "《隐私政策》" -> {
                                            val uri =
                                                Uri.parse("http://app3.example/v3/wv/staticpage/init?web_no=w8")
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                uri
                                            )
                                            // The page opens in whichever app handles the VIEW
                                            // intent, and the dialog stays open underneath.
                                            startActivity(intent)
                                        }
                                        "《用户协议》" -> {
                                            val uri =
                                                Uri.parse("http://app3.example/v3/wv/staticpage/init?web_no=w5")
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                uri
                                            )
                                            startActivity(intent)
                                        }
                                    }
                                }
                            })
                    )
            privacyPolicy.show()
        }
    }

    /**
     * This is called at once when the flag is already set, or one second after Agree.
     */
    fun startUp() {
        val context = this
        val appId = "a_3.0.1.7"
        // For package "cn.net.cyratix.study" this gives "cn.net.cyratix.study.units".
        val dtPrivate = PackageUtils.getPackageName(context) + ".units"
        // Init is given the application context, which outlives this activity as it finishes
        // below.
        Pdu.init(applicationContext, appId, dtPrivate)
        Pdu.cmd.run(context, "openUnit://startup")
        // Finishing removes the launch screen, so Back from the started unit does not return here.
        finish()
    }
}
