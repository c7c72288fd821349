/*
 * Shows a centered popup asking the user to accept a privacy policy. Any title, body or footer
 * text the caller left empty is filled with built-in text that names the app. Callers configure it
 * through chained setters that must run before onCreate, because onCreate reads the fields once to
 * bind the views. The body passes through getClickableSpan, which underlines, colors and makes
 * clickable each listed keyword. Every tap, whether on a keyword or on either button, reaches the
 * single OnButtonClickListener if one is set.
 */
package cn.net.cyratix.study.units.startup.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.ScreenUtils
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme

import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView

import java.util.ArrayList

@Suppress("DEPRECATION")
class PrivacyPolicyDialog(context: Context) : CenterPopupView(context) {
    /**
     * An empty string here means the default text is used; onCreate tests each field with
     * TextUtils.isEmpty.
     */
    private var title: String = ""
    private var content: String = ""
    /**
     * These are keywords to highlight in content, and each must appear verbatim in the text to be
     * styled.
     */
    private var privacy: MutableList<String> = ArrayList()
    private var desc: String = ""
    private lateinit var btnAgree: SuperButton
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var btnCancel: TextView
    private lateinit var tvDesc: TextView
    private var onButtonClickListener: OnButtonClickListener? = null
    override fun onCreate() {
        super.onCreate()
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        btnCancel = findViewById(R.id.btn_passive)
        btnAgree = findViewById(R.id.btn_positive)
        tvDesc = findViewById(R.id.tv_desc)
        val appName = StringUtils.getString(context, R.string.app_name)
        if (TextUtils.isEmpty(title)) {
            title = appName + "隐私政策"
        }
        if (TextUtils.isEmpty(content)) {
            content = "欢迎使用${appName}\n${appName}服务中需要联网，调用存储、定位、电话（读取设备通话状态和识别码）权限，获取设备、网络、以及您使用本应用的信息。\n" +
                    "\n" +
                    "相机：用于您修改头像\n" +
                    "相册：用于图片和文件的保存与读取\n" +
                    "通知：用于课程、订单消息通知\n" +
                    "设备信息：设备标识符（IMEI、AndroidID、MAC地址、OAID信息），用于作为唯一标识，方便您便捷登录\n" +
                    "定位：用于根据地区为您筛选考试和课程\n" +
                    "软件安装列表：用于发起分享、支付时，验证手机内是否已安装对应的应用\n" +
                    "\n" +
                    "请您在点击同意之前仔细阅读并充分理解《隐私政策》与《用户协议》。"
            // The two default keywords are added only along with the default body, and they are
            // appended to whatever list setPrivacy supplied. Custom content without a setPrivacy
            // call gets no links.
            privacy.add("《隐私政策》")
            privacy.add("《用户协议》")
        }
        if (TextUtils.isEmpty(desc)) {
            desc = "如您同意隐私政策，请点击“同意”并开始使用我们的产品和服务，我们尽全力保护您的个人信息安全。"
        }
        tvTitle.text = title
        tvContent.text = getClickableSpan(content, privacy)
        // Without LinkMovementMethod the ClickableSpans would still render, but taps would not
        // reach their onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvDesc.text = desc
        btnCancel.setOnClickListener {
            // The popup dismisses first and then notifies, and the callback fires only when a
            // listener was set.
            dismiss()
            if (null != onButtonClickListener) {
                onButtonClickListener!!.onClickCancel()
            }
        }
        btnAgree.setOnClickListener {
            dismiss()
            if (null != onButtonClickListener) {
                onButtonClickListener!!.onClickAgree()
            }
        }

    }

    override fun onShow() {
        super.onShow()
    }

    /**
     * The width is the window width divided by 1.2, so a 1080-pixel window gives 900.
     */
    override fun getPopupWidth(): Int {
        return (DisplayUtil.getWindowWidth(context) / 1.2).toInt()
    }

    override fun getPopupHeight(): Int {
        return (DisplayUtil.getWindowHeight(context) / 1.2).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_privacy_policy
    }

    /**
     * Each setter only stores its value and returns this for chaining, so it takes effect only if
     * called before onCreate binds the views.
     */
    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener): PrivacyPolicyDialog {
        this.onButtonClickListener = onButtonClickListener
        return this
    }

    fun setTitle(title: String): PrivacyPolicyDialog {
        this.title = title
        return this
    }

    fun setContent(content: String): PrivacyPolicyDialog {
        this.content = content
        return this
    }

    fun setPrivacy(privacy: MutableList<String>): PrivacyPolicyDialog {
        this.privacy = privacy
        return this
    }

    fun setDesc(desc: String): PrivacyPolicyDialog {
        this.desc = desc
        return this
    }

    /**
     * This caps the height at 80% of the screen height, so 2400 gives 1920; getPopupHeight divides
     * the window height by 1.2 instead, so 2400 gives 2000.
     */
    override fun getMaxHeight(): Int {
        return (ScreenUtils.getScreenHeight() * 0.8).toInt()
    }

    /**
     * @param content   源字符串
     * @param privacy   需要显示高亮的关键字数组
     * @return 使文字高亮
     */
    private fun getClickableSpan(content: String, privacy: List<String>): SpannableString {

        val spannableString = SpannableString(content)



        // Only the first occurrence of each keyword is styled, because start comes from indexOf. A
        // keyword that is empty or missing from the text is skipped.
        for (item in privacy) {
            //判断关键字是否存在
            if (content.indexOf(item) != -1 && !TextUtils.isEmpty(item)) {
                //起始位置
                val start = content.indexOf(item)
                //结束位置
                val end = content.indexOf(item) + item.length
                //关键字下划线
                spannableString.setSpan(
                    UnderlineSpan(),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The span captures item, so onClickPrivacy receives the exact keyword string,
                // such as "《用户协议》".
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) { //关键字点击事件处理
                        if (null != onButtonClickListener) {
                            onButtonClickListener!!.onClickPrivacy(item)
                        }
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                //关键字颜色变化
                spannableString.setSpan(
                    ForegroundColorSpan(Theme.instance().color(R.color.primary)),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * Cancel and agree fire after dismiss, while privacy taps do not dismiss the popup.
     */
    interface OnButtonClickListener {
        fun onClickPrivacy(privacy: String)
        fun onClickAgree()
        fun onClickCancel()
    }
}
