/*
 * Runs a first-launch welcome flow: five swipeable pages that each play a Lottie animation, a dot
 * indicator, and a button panel that either retries loading unit data or runs a stored command and
 * leaves. initView builds the pages, dots and pager listener, then starts page one; doBusiness
 * opens the preferences that onConstructUnitData later writes a server clock offset into.
 * onConstructUnitData shows a privacy dialog, then either stores the button command after a theme
 * sync or falls back to a reload state, as failInfo also does. The button reads an updated flag to
 * choose between reloading and running that command.
 */
package cn.net.cyratix.study.units.startup_first.page

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.startup.dialog.PrivacyPolicyDialog
import cn.net.cyratix.study.units.startup_first.Startup_first
import cn.net.cyratix.study.units.startup_first.adapter.ViewPagerAdapter
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.SharedPreferencesHelper
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.ShadowLayout

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.tencent.bugly.Bugly

class StartupFirstLottieActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Startup_first()
    }

    override fun reload(options: String?) {

    }

    /**
     * Starts in the loading state, with the reload panel hidden and the spinner shown, until
     * onConstructUnitData or failInfo swaps them.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE

        // 绑定数据
        val pageView = arrayListOf<View>()
        // Asset paths are built from the page number, so pages 1 to 5 read lottie/l1 to lottie/l5,
        // each with its own images folder and data.json.
        for (i in 1..5) {
            val v = View.inflate(this, R.layout.item_welcome_page_lottie, null)
            val lottieView = v.findViewById<LottieAnimationView>(R.id.lottieView)
            lottieView.imageAssetsFolder = "lottie/l$i/images"
            lottieView.setAnimation("lottie/l$i/data.json")
            // Pages 1 to 4 loop; only page 5 plays once and stops.
            lottieView.loop(i != 5)
            lottieView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // With REVERSE, each loop plays forward and then backward instead of jumping back to
            // the start.
            lottieView.repeatMode = LottieDrawable.REVERSE
            // Caps playback at 95% of the timeline; the listener below keeps the cap whenever it
            // changes the range.
            lottieView.setMinAndMaxProgress(0F, 0.95F)
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0F, 0.95F)
                }

                override fun onAnimationEnd(animation: Animator?) {

                }

                override fun onAnimationCancel(animation: Animator?) {
                    lottieView.setMinAndMaxProgress(0F, 0.95F)
                }

                override fun onAnimationRepeat(animation: Animator?) {
                    // After the first pass, repeats only cover 0.5 to 0.95, so a looping page
                    // swings over the second half instead of replaying its intro; start and cancel
                    // restore 0 to 0.95 so a page that is shown again begins from the start.
                    lottieView.setMinAndMaxProgress(0.5F, 0.95F)
                }

            })
            pageView.add(v)
        }

        // 动态生成点
        if (pageView.size > 1) {
            // Dots are built only when there is more than one page; with one page, dots stays
            // empty, so the last-page check in the listener never matches.
            val dotParams = LinearLayout.LayoutParams(
                DisplayUtil.dip2px(context, 7F),
                DisplayUtil.dip2px(context, 7F)
            )
            dotParams.setMargins(
                DisplayUtil.dip2px(context, 3F),
                0,
                DisplayUtil.dip2px(context, 3F),
                0
            )
            for (i in pageView.indices) {
                val dotTxt = TextView(this)
                dotTxt.layoutParams = dotParams
                // Page 0 is shown first, so its dot starts in the primary colour and all others in
                // grey.
                if (i == 0) dotTxt.background =
                    ThemeShapeUtils.getRoundDrawable(context, 7, Theme.instance().color(R.color.primary))
                else dotTxt.background = ThemeShapeUtils.getRoundDrawable(
                    context,
                    7,
                    Color.parseColor("#e6e6e6")
                )
                findViewById<LinearLayout>(R.id.linear_dots).addView(dotTxt)
                dots.add(dotTxt)
            }
        }

        findViewById<ViewPager>(R.id.viewPager).adapter = ViewPagerAdapter(pageView)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Cancels every page before playing the selected one, so only the visible page
            // animates and each cancel resets its progress range.
            override fun onPageSelected(position: Int) {
                for (i in 0 until pageView.size) {
                    pageView[i].findViewById<LottieAnimationView>(R.id.lottieView).cancelAnimation()
                }

                pageView[position].findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()

                // On the last page (index 4 with five dots) the button container is shown and the
                // dots hidden; any other page reverses this.
                if (position == dots.size - 1)
                {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.GONE
                }
                else
                {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.VISIBLE
                }

                for (i in 0 until dots.size) {
                    if (i == position) {
                        dots[i].background =
                            ThemeShapeUtils.getRoundDrawable(
                                context,
                                7,
                                Theme.instance().color(R.color.primary)
                            )
                    } else dots[i].background =
                        ThemeShapeUtils.getRoundDrawable(context, 7, Color.parseColor("#e6e6e6"))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })

        // The listener only fires on a page change, so page 0 has to be started here.
        pageView[0].findViewById<LottieAnimationView>(R.id.lottieView).playAnimation()

        val btn = findViewById<SuperButton>(R.id.btn_reload)
        btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // An empty or "0" value counts as not yet loaded, so the click retries; any other
                // value runs btnCmd and leaves the page.
                val updated = Pdu.dp["c.dpstatus.updated"]
                if (TextUtils.isEmpty(updated) || "0" == updated) { // 刷新按钮
                    // Returns to the loading state before asking for the data again.
                    findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                    constructUnitData()
                } else {
                    // btnCmd stays empty until a theme sync callback in onConstructUnitData sets
                    // it.
                    Pdu.cmd.run(this@StartupFirstLottieActivity, btnCmd)
                    routeHelper.backward()
                }
            }
        })
    }

    /**
     * Assigned in doBusiness, so onConstructUnitData depends on doBusiness having run first.
     */
    private lateinit var sp: SharedPreferencesHelper
    override fun doBusiness() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)

        // 记录启动时间
        sp = SharedPreferencesHelper(this, "common")
        // Stores launch time in whole seconds before super.doBusiness, so sp is ready for whatever
        // that call triggers.
        sp.put("reboot", System.currentTimeMillis() / 1000)
        super.doBusiness()
    }

    override fun initData(bundle: Bundle?) {

    }

    /**
     * Holds the cmd from rt.d of the unit data; set in both theme sync callbacks.
     */
    private var btnCmd = ""
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // 服务器时间
        val updated = Pdu.dp["c"]
        // Reads dpstatus.updated from the c object, which is the source of the server time in
        // seconds.
        val serverTime = JsonUtil.getJsonData(JsonUtil.toJSONObject(updated), "dpstatus.updated")

        // The dialog cannot be closed by an outside touch or back press, so it ends only through
        // its own buttons.
        XPopup.Builder(context)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .asCustom(
                PrivacyPolicyDialog(context)
                    .setOnButtonClickListener(object : PrivacyPolicyDialog.OnButtonClickListener {
                        override fun onClickPrivacy(str: String) {
                            // Each label opens a webview unit whose URL comes from the data pool,
                            // reg_url for the first label and secret_url for the second.
                            when (str) {
                                "《用户协议》" -> {
                                    Pdu.cmd.run(
                                        context,
                                        "openUnit://webview?url=" + Pdu.dp["c.other.agree.reg_url"]
                                    )
                                }
                                "《隐私政策》" -> {
                                    Pdu.cmd.run(
                                        context,
                                        "openUnit://webview?url=" + Pdu.dp["c.other.agree.secret_url"]
                                    )
                                }
                            }
                        }

                        // Leaving the dialog by cancel also leaves this page.
                        override fun onClickCancel() {
                            routeHelper.backward()
                        }

                        override fun onClickAgree() {

                        }
                    })
            )
            .show()

        // Shows the button panel at once, whichever branch runs below.
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(serverTime)) {
            // Gives an offset in ms: a server time of 1,700,000,000 s with 3,600,000 ms since boot
            // stores 1,699,996,400,000, and adding elapsedRealtime back gives the server clock as
            // it advances.
            val time = serverTime.toLong() * 1000 - SystemClock.elapsedRealtime()
            sp.put("serverTime", time)
            // If unitData does not parse, it returns with the offset saved but btnCmd still empty.
            val jsonObject = JsonUtil.toJSONObject(unitData) ?: return
            // Both callbacks do the same work, so the button gets its label and command whether
            // the theme sync succeeds or fails.
            Theme.instance().sync(object : Theme.OnSyncCallback {
                override fun onComplete() {
                    val d = jsonObject.getJSONObject("rt").getJSONObject("d")
                    findViewById<SuperButton>(R.id.btn_reload).text =
                        "开启" + StringUtils.getString(context, R.string.app_name)
                    btnCmd = d.getString("cmd")
                }

                override fun onError() {
                    val d = jsonObject.getJSONObject("rt").getJSONObject("d")
                    findViewById<SuperButton>(R.id.btn_reload).text =
                        "开启" + StringUtils.getString(context, R.string.app_name)
                    btnCmd = d.getString("cmd")
                }
            })
        } else {
            // With no server time, the button becomes a reload button; since the updated flag is
            // then likely empty, a click retries.
            Alert.open("服务器忙")
            findViewById<SuperButton>(R.id.btn_reload).text = "重新加载"
            findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        }
    }

    private val dots = arrayListOf<View>()
    /**
     * Sets the same reload state as the missing-server-time branch, but without the alert.
     */
    override fun failInfo(failInfo: String?) {
        findViewById<SuperButton>(R.id.btn_reload).text = "重新加载"
        findViewById<ShadowLayout>(R.id.shadow_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
    }

    override fun bindLayout(): Int {
        return R.layout.activity_start_up_first_lottie
    }
}
