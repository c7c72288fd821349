/*
 * Hosts a web page inside the unit framework. initData pulls the target address out of the JSON
 * string in baseUnit.param, and initView loads it into webView while the page's start and finish
 * events drive the load-state overlay. Query parameters of that address decide whether the title
 * bar's share button shows and which number the share dialog receives. The title the page reports
 * fills the title bar, and the share dialog later reads it from there.
 */
package cn.net.cyratix.study.units.webview.page

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.URLActionScrollWebView
import cn.net.cyratix.study.units.webview.Webview
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.dialog.ShareDialog
import cn.net.cyratix.study.widget.loadsir.LoadingCallback

import com.alibaba.fastjson.JSON
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_web.*

class WebActivity : BaseActivity() {
    // Address that initView loads; it keeps its initial value when baseUnit.param is empty.
    var url: String = ""
    // Assigned only when the title bar has a right custom view, so every use below is guarded by
    // isInitialized.
    private lateinit var buttonShare: ImageView

    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without a param there is nothing to parse, so url is left unchanged.
        if (TextUtils.isEmpty(baseUnit.param)) return

        val jsonObject = JSON.parseObject(baseUnit.param)

        // JsonUtil extracts the "url" key from the parsed object.
        url = JsonUtil.getJsonData(jsonObject, "url")

        Logger.d("webActivity:$url")

    }

    override fun initView(savedInstanceState: Bundle?, target: View?) {
        if (titleBar.rightCustomView != null) {
            // The first right-side slot is hidden, and the second slot is reused as the share
            // button with a themed share icon.
            titleBar.rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_1).visibility = View.GONE
            buttonShare = titleBar.rightCustomView.findViewById<ImageView>(R.id.iv_menu_right_2)
            buttonShare.setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_share))
        }
        val uri = Uri.parse(url)

        // wb_no is handed to ShareDialog on click. The share parameter must be exactly "yes" to
        // show the button, so a missing parameter (null) or any other value hides it. For example,
        // ...?share=yes&wb_no=12 shows the button and shares number 12.
        val no = uri.getQueryParameter("wb_no")
        val share = uri.getQueryParameter("share")
        if (::buttonShare.isInitialized) buttonShare.visibility = if (TextUtils.equals(share, "yes")) View.VISIBLE else View.GONE


        webView.loadUrl(url)
        //自己设置显示加载布局
        loadService.showCallback(LoadingCallback::class.java)
        // Returning true consumes the long press, so WebView's default long-press handling does
        // not run.
        webView.setOnLongClickListener(object:View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                return true
            }
        })
        // Each page start puts the loading overlay back up, so navigation inside the view shows it
        // again. Page finish or downFinish clears it.
        webView.setLoadListener(object: URLActionScrollWebView.LoadListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                loadService.showCallback(LoadingCallback::class.java)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                loadService.showSuccess()
            }

            override fun downFinish() {
                loadService.showSuccess()
            }

        })
        // Each title the page reports replaces the title bar text.
        webView.setWebChromeClient(object:WebChromeClient(){
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                titleBar.centerTextView.setText(title)
            }
        })

        // The title is read when the button is clicked, so the dialog gets the latest page title.
        if (::buttonShare.isInitialized) buttonShare.setOnClickListener {
            XPopup.Builder(context)
                .asCustom(ShareDialog(activity, no, HUtil.ValueOf(titleBar.centerTextView)))
                .show()
        }

    }

    override fun loadingTarget(): View {
        return webView
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

    }

    // Reloads whatever page webView currently shows, which may differ from the original url.
    override fun reload(options: String?) {
        webView.reload()
    }

    override fun cmd_share(activity: Activity?, options: String?) {
        super.cmd_share(activity, options)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_web
    }

}
