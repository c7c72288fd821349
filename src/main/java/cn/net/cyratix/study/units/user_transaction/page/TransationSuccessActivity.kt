/*
 * Shows the screen after a transaction, with a forward button, a back button and an optional gift
 * popup. initData copies the intent extras "cmd" and "data" into fields that initView reads. The
 * forward button is visible only when a command exists; it runs that command through Pdu.cmd and
 * then closes the page, while back only closes it. If the data parses into a GiftDialogBean with a
 * non-empty list, an XPopup GiftDialog opens. Unit data and reload requests are ignored.
 */
package cn.net.cyratix.study.units.user_transaction.page

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.GiftDialogBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.webview.Webview
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.dialog.GiftDialog

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_transation_success.*

class TransationSuccessActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit? {
        return Webview()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_transation_success
    }

    override fun initData(bundle: Bundle?) {
        // getStringExtra returns null when the extra is absent, so both fields may be null here.
        forwardCmd = intent.getStringExtra("cmd")
        data = intent.getStringExtra("data")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        iv_cover.setImageBitmap(Theme.instance().icon(R.drawable.ic_transation_success))

        btn_forward.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.5f))
                .setUseShape()

        btn_back.setShapeSelectorNormalColor(Theme.instance().color(R.color.divider))
                .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.divider, 0.5f))
                .setUseShape()

        titleBar.leftCustomView.findViewById<ImageView>(R.id.iv_nav_back).setImageBitmap(Theme.instance().icon(R.drawable.ic_nav_close))

        // A null or empty command hides the forward button, so its click handler only runs when
        // there is a command.
        btn_forward.visibility = if (forwardCmd.isNullOrEmpty()) View.GONE else View.VISIBLE
        btn_forward.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The command runs with this page's context before the page closes.
                Pdu.cmd.run(context, forwardCmd)
                routeHelper.backward()
            }
        })

        btn_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                routeHelper.backward()
            }
        })
        Log.e("ok", "pay data = $data")
        if (!data.isNullOrEmpty()) {
            //数据处理
            val giftDialogBean = JsonUtil.toJSONObject(data, GiftDialogBean::class.java)

            // The popup opens only when parsing succeeds and the list has at least one entry.
            // Otherwise the page shows no dialog.
            if (null != giftDialogBean && null != giftDialogBean.list && giftDialogBean.list.size > 0) {

                val builder = XPopup.Builder(activity)
                builder.asCustom(GiftDialog(activity, "", giftDialogBean)).show()
            }

        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {

    }

    private var data: String? = null

    // Starts as "" but is replaced in initData, so it holds null whenever the intent has no "cmd".
    private var forwardCmd: String? = ""
}
