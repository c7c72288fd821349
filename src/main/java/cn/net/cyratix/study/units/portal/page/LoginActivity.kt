/*
 * Login screen that posts either phone and password, or WeChat profile fields obtained through
 * Umeng, to portal endpoints. It hands the command at rt.d.cmd in each response to Pdu.cmd.run, so
 * the server response decides what happens after login. The unit data supplies the welcome text,
 * the title bar's right-hand text and command, and whether the WeChat button is shown. Text
 * changes in the two fields enable or disable the login button. postApi lets a command-driven
 * request go through doApi and run its response command on the UI thread. Umeng receives activity
 * results so its authorization callbacks can complete.
 */
package cn.net.cyratix.study.units.portal.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.dratelix.pdu.api.ApiCallBack
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.portal.Portal
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.UmengHelper
import cn.net.cyratix.study.utils.jpush.JPushHelper
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.xw.repo.XEditText

class LoginActivity : BaseActivity(), View.OnClickListener, TextWatcher, ApiCallBack {

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    override fun unitInstance(): BaseUnit {
        return Portal()
    }

    override fun initData(bundle: Bundle?) {
        // Runs each time the login screen opens, passing an empty alias and an empty tag set to
        // the push helper.
        JPushHelper.getInstance(this).setAlias("", mutableSetOf<String>())
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<SuperButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_reset_password).setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_login_wechat).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_register).setOnClickListener(this)
        findViewById<XEditText>(R.id.et_phone).addTextChangedListener(this)
        findViewById<XEditText>(R.id.et_password).addTextChangedListener(this)
        // Text and hint colours come from the current Theme instead of the layout, so these calls
        // must run after the views are inflated.
        findViewById<TextView>(R.id.tv_login_welcome).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_phone).setHintTextColor(Theme.instance().color(R.color.placeholder))
        findViewById<XEditText>(R.id.et_password).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XEditText>(R.id.et_password).setHintTextColor(Theme.instance().color(R.color.placeholder))
        // The normal and pressed colours are set first and then applied to the button's drawn
        // shape through setUseShape.
        findViewById<SuperButton>(R.id.btn_login)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()
        findViewById<CommonTitleBar>(R.id.titleBar)
            .getRightTextView()
            .setTextColor(Theme.instance().color(R.color.common333))
        findViewById<TextView>(R.id.btn_reset_password).setTextColor(Theme.instance().color(R.color.common666))
        findViewById<TextView>(R.id.btn_register).setTextColor(Theme.instance().color(R.color.primary))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                // Both fields are sent exactly as typed. On success nothing here navigates; the
                // returned rt.d.cmd command alone decides what follows.
                val map = HashMap<String,String>()
                map.put("mobile", HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)))
                map.put("password", HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)))
                doApi("portal/login", JSON.toJSONString(map), object : ApiResult {
                    override fun onSuccess(s: String?) {
                        Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(s), "rt.d.cmd"))
                    }
                })
            }
            R.id.btn_reset_password -> routeHelper.forward(ResetPasswordActivity::class.java)
            R.id.btn_login_wechat ->
                UmengHelper.getInstance(activity).login(activity, SHARE_MEDIA.WEIXIN, object : UMAuthListener {
                    override fun onStart(share_media: SHARE_MEDIA?) {
                        loading.start()
                    }
                    override fun onComplete(p0: SHARE_MEDIA?, p1: Int, p2: MutableMap<String, String>) {
                        val map = HashMap<String, String>()
                        // The !! operators throw if the Umeng result map has no openid,
                        // screen_name or profile_image_url entry.
                        map.put("openid", p2["openid"]!!)
                        map.put("nickname", p2["screen_name"]!!)
                        map.put("portrait", p2["profile_image_url"]!!)
                        doApi("portal/user_wx", JSON.toJSONString(map), object : ApiResult {
                            override fun onSuccess(s: String?) {
                                Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(s), "rt.d.cmd"))
                            }
                        })
                    }

                    override fun onError(p0: SHARE_MEDIA?, p1: Int, p2: Throwable?) {
                        loading.finish()
                        Log.e(
                            "ok", " error code = " + p1
                                    + "   Throwable = " + p2?.message
                        )
                        Alert.open(p2?.message)
                    }

                    override fun onCancel(p0: SHARE_MEDIA?, p1: Int) {
                        loading.finish()
                    }
                })
            R.id.btn_register -> routeHelper.forward(RegisterActivity::class.java)
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Both fields share this watcher, so editing either one checks both again. Login is enabled
     * only for an 11-character phone and a password of at least 6 characters. For example, a
     * 10-digit phone keeps the button disabled whatever the password is.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        findViewById<SuperButton>(R.id.btn_login).setEnabled(
            HUtil.ValueOf(findViewById<XEditText>(R.id.et_phone)).length == 11 &&
                    HUtil.ValueOf(findViewById<XEditText>(R.id.et_password)).length >= 6
        )
    }

    /**
     * unitData is parsed again for each lookup. Each build also replaces the title bar listener,
     * so the right-hand command comes from the latest unitData.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<TextView>(R.id.tv_login_welcome).setText(
            Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.main.label1") + "\n" +
                    Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.main.label2"));
        findViewById<CommonTitleBar>(R.id.titleBar).getRightTextView()
            .setText(Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.topbar.right.text"))
        val otherLoginMethod = JsonUtil.getJsonData(unitData, "login.other_login.btn_list");
        val json = JsonUtil.toJSONObject(otherLoginMethod)
        // The WeChat button shows only when the btn_list object contains a weixin key. A null
        // object hides the button.
        findViewById<ImageView>(R.id.btn_login_wechat).setVisibility(
            if (json?.containsKey("weixin") ?: false) View.VISIBLE else View.GONE
        )

        findViewById<CommonTitleBar>(R.id.titleBar).setListener(object : CommonTitleBar.OnTitleBarListener {
            override fun onClicked(p0: View?, p1: Int, p2: String?) {
                // Only action value 3 runs the configured right-hand command; every other title
                // bar action is ignored.
                if (p1 == 3) {
                    Pdu.cmd.run(context, Pdu.dp.getJsonData(JSON.parseObject(unitData), "login.topbar.right.cmd"))
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * options must be JSON with a url field; if it parses to null, no request is made. The
     * response command is posted through runOnUiThread so Pdu.cmd.run executes on the main thread.
     * It runs against the activity passed in, not necessarily this one.
     */
    override fun postApi(activity: Activity?, options: String?) {
        super.postApi(activity, options)
        val json = JSON.parseObject(options)
        if (json != null) {
            doApi(json.getString("url"), object : ApiResult {
                override fun onSuccess(s: String?) {
                    runOnUiThread {
                        Pdu.cmd.run(activity, Pdu.dp.getJsonData(JSON.parseObject(s), "rt.d.cmd"))
                    }
                }
            })
        }
    }

    override fun onError(failed_result: String?) {

    }

    override fun onResponse(success_result: String?, dp_isupdated: Boolean) {

    }

    override fun reload(options: String?) {

    }
}
