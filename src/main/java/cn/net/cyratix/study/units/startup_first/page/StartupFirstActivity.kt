/*
 * Runs a first-launch welcome screen: three image pages in a ViewPager with a row of dot
 * indicators, plus a start button that stays hidden behind a progress spinner while unit data
 * loads. doBusiness records a reboot timestamp in the "common" preferences before handing off to
 * the base class. onConstructUnitData and failInfo handle the outcome of a unit data load. A
 * successful load stores a server-to-device clock offset, syncs the theme when storage permissions
 * are granted, and fills btnCmd from the unit data. Clicking the button either restarts the load
 * when no server timestamp is known, or runs btnCmd and navigates back.
 */
package cn.net.cyratix.study.units.startup_first.page

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.startup_first.Startup_first
import cn.net.cyratix.study.units.startup_first.adapter.ViewPagerAdapter
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.SharedPreferencesHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import com.allen.library.SuperButton
import com.tencent.bugly.Bugly
import pub.devrel.easypermissions.EasyPermissions

class StartupFirstActivity : BaseActivity() {
    /**
     * One dot view per page, in page order; filled only when there is more than one page, and
     * onPageSelected recolours them by index.
     */
    private val dots: MutableList<View> = ArrayList()

    override fun bindLayout(): Int = R.layout.activity_start_up_first

    /**
     * Command the start button runs; it stays the empty string until onConstructUnitData reads it
     * from the unit data.
     */
    private var btnCmd = ""
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Starts in the loading state with the button hidden and the spinner shown;
        // onConstructUnitData and failInfo reverse this.
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
        val views: MutableList<View> = ArrayList()
        val imgs = intArrayOf(R.drawable.log1, R.drawable.log2, R.drawable.log3)

        // The range 0..2 matches the three entries of imgs, so adding an image means widening
        // both.
        for (i in 0..2) {
            val v = View.inflate(this, R.layout.item_welcome_page, null)
            val imageView = v.findViewById<View>(R.id.iv_welcome) as ImageView
            ImageLoad.load(context, imageView, imgs[i])
            views.add(v)
        }

        //添加点点
        if (views.size > 1) {
            // Each dot is a 7dp square with a rounded background and 3dp side margins; one
            // LayoutParams instance is shared by all dots.
            val lp = LinearLayout.LayoutParams(DisplayUtil.dip2px(
                    context,
                    7.0f),
                    DisplayUtil.dip2px(
                            context,
                            7.0f))
            lp.setMargins(
                    DisplayUtil.dip2px(
                            context,
                            3.0f),
                    0,
                    DisplayUtil.dip2px(
                            context,
                            3.0f),
                    0)
            for (i in views.indices) {
                val dot = TextView(this)
                dot.layoutParams = lp
                // The first dot starts in the primary theme colour so it matches the page shown
                // first.
                if (i == 0) dot.background = ThemeShapeUtils.getRoundDrawable(
                        context,
                        7,
                        Theme.instance().color(
                                R.color.primary)) else dot.background = ThemeShapeUtils.getRoundDrawable(
                        context,
                        7,
                        Color.parseColor("#e6e6e6"))
                findViewById<LinearLayout>(R.id.linear_dots).addView(dot)
                dots.add(dot)
            }
        }
        findViewById<ViewPager>(R.id.viewPager).adapter = ViewPagerAdapter(views)
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int,
                                        positionOffset: Float,
                                        positionOffsetPixels: Int) = Unit

            override fun onPageSelected(pos: Int) {
                // On the last page (index 2 with three dots) the button container appears and the
                // dots hide. INVISIBLE rather than GONE keeps the container's space in the layout
                // on the other pages.
                if (pos == dots.size - 1) {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.fl_container).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.linear_dots).visibility = View.VISIBLE
                }
                // Only the dot at pos gets the primary colour; every other dot goes back to grey.
                for (i in dots.indices) {
                    if (i == pos) dots[i].background = ThemeShapeUtils.getRoundDrawable(
                            context,
                            7,
                            Theme.instance().color(
                                    R.color.primary)) else dots[i].background = ThemeShapeUtils.getRoundDrawable(
                            context,
                            7,
                            Color.parseColor("#e6e6e6"))
                }
            }

            override fun onPageScrollStateChanged(state: Int) = Unit
        })
        findViewById<SuperButton>(R.id.btn_reload).setOnClickListener {
            val serverTime: String? = Pdu.dp.get("c.dpstatus.updated")
            val serverTime1 = serverTime
            // An empty or "0" timestamp means there is no usable load yet, so the click restarts
            // loading instead of running btnCmd.
            if (TextUtils.isEmpty(serverTime) || "0" == serverTime1) {
                findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
                constructUnitData() }
            else {
                // Runs the stored command, then leaves this screen through routeHelper.
                Pdu.cmd.run(this, btnCmd)
                routeHelper.backward()
            }
        }
    }

    override fun reload(json: String?) { }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun unitInstance(): BaseUnit = Startup_first()

    /**
     * Assigned in doBusiness; any read in onConstructUnitData before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferencesHelper

    override fun doBusiness() {
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false)
        sp = SharedPreferencesHelper(this, "common")
        // Stores whole seconds since the epoch; integer division drops the milliseconds, so
        // 1234567 ms becomes 1234.
        sp.put("reboot", System.currentTimeMillis() / 1000)
        super.doBusiness()
    }

    override fun onConstructUnitData(isOnline: Boolean, unitData: String?) {
        //时间戳
        val serverTime: String =
        JsonUtil.getJsonData(JsonUtil.toJSONObject(Pdu.dp.get("c")), "dpstatus.updated")
        // Shows the button again whatever the outcome, so the user can always retry or start.
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        if (!TextUtils.isEmpty(serverTime)) {
            // Converts server seconds to milliseconds and subtracts the device's time since boot.
            // For example, "1000" with elapsedRealtime 400 gives 999600. Adding a later
            // elapsedRealtime to this value gives the server time in milliseconds at that moment.
            sp.put("serverTime", serverTime.toLong() * 1000 - SystemClock.elapsedRealtime())
            // When toJSONObject yields null the block is skipped, so the button keeps its old text
            // and btnCmd stays unchanged.
            JsonUtil.toJSONObject(unitData)?.let {rootJson->
                val needPermissions = arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                // The theme sync runs only when both storage permissions are held. Either way the
                // button ends with the same text and the command taken from rt.d.cmd.
                if (EasyPermissions.hasPermissions(
                                this@StartupFirstActivity,
                                *needPermissions)) {
                    Theme.instance().sync(
                            object : Theme.OnSyncCallback{
                                // Error and completion are handled the same way, so a failed theme
                                // sync still lets the user start.
                                override fun onError() {
                                    val jsonObject = rootJson.getJSONObject("rt").getJSONObject("d")
                                    findViewById<SuperButton>(R.id.btn_reload).text = "立即开始"
                                    btnCmd = jsonObject.getString("cmd")
                                }
                                override fun onComplete() {
                                    val jsonObject = rootJson.getJSONObject("rt").getJSONObject("d")
                                    findViewById<SuperButton>(R.id.btn_reload).text = "立即开始"
                                    btnCmd = jsonObject.getString("cmd")
                                }

                            }
                    )
                }else {
                    val jsonObject = rootJson.getJSONObject("rt").getJSONObject("d")
                    findViewById<SuperButton>(R.id.btn_reload).text = "立即开始"
                    btnCmd = jsonObject.getString("cmd")
                }
            }
        }else{
            // No server timestamp: show an alert and leave the button visible so a click can
            // restart loading.
            Alert.open("服务器忙")
            findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
        }
    }

    /**
     * A load failure only restores the button for a retry; btnCmd and the preferences are not
     * touched.
     */
    override fun failInfo(message: String?) {
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.INVISIBLE
    }
}
