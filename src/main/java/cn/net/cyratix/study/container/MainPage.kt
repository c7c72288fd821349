/*
 * Hosts the app's main screen: a bottom tab bar and a view pager whose pages are unit fragments
 * built from a JSON container config. initData resolves that config from saved state or from the
 * Pdu.dp key "c.container.main". initView then builds the tabs and pages through structureUI and
 * asks once for storage permissions. doBusiness starts Tencent IM when an app id is configured,
 * sets the push alias, opens the LifeDialogHelper dialog after one second and runs any "cmd"
 * intent extra a single time. changeFragment and locationFragment need structureUI to have set
 * adapter first; they pick the page and tab whose fragment has the same unitKey.
 */
package cn.net.cyratix.study.container

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.pdu.utils.AtyManager
import cn.net.cyratix.study.pdu.utils.LifeDialogHelper
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.course_list.page.CourseListFragment
import cn.net.cyratix.study.units.home.page.HomeFragment
import cn.net.cyratix.study.units.news.page.NewsFragment
import cn.net.cyratix.study.units.question.page.QuestionFragment
import cn.net.cyratix.study.units.stores.page.StoresFragment
import cn.net.cyratix.study.units.user_center.page.UserCenterFragment
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.PackageUtils
import cn.net.cyratix.study.utils.SharedPreferencesHelper
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.jpush.JPushHelper
import cn.net.cyratix.study.widget.ControlTab
import cn.net.cyratix.study.widget.adapter.FragmentPagerAdapter

import com.alibaba.fastjson.JSONObject
import com.orhanobut.logger.Logger
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMSdkConfig
import com.umeng.socialize.UMShareAPI

import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.EasyPermissions

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class MainPage : BaseMainActivity() {
    /**
     * Assigned only in structureUI. If the config was empty, structureUI never runs, and reading
     * this from locationFragment throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: FragmentPagerAdapter

    /**
     * JSON array text that lists the tabs. It is read from the saved instance state first, then
     * from Pdu.dp, and handed to structureUI in initView.
     */
    private var container_config: String? = null
    /**
     * Holds the time of the last back press, in milliseconds. It starts at 0, so the first press
     * is always far more than 2000 ms after it and only shows the prompt.
     */
    var startTime: Long = 0//定义一个变量，来标识是否退出
    //appName
    var appName: String = ""
    //权限申请的请求码
    var READ_PHONE_STATE_CODE: Int = 0
    //存储权限申请
    var perms: Array<String> = arrayOf<String>(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Sets the status bar style before returning the layout resource this activity inflates.
     */
    override fun bindLayout(): Int {
        StatusBarHelper.setStatusBar(this, -101);
        return R.layout.activity_main
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Pdu is set up only when its dp is still null. Units are looked up under the app package
        // name plus ".units", e.g. "a.b" gives "a.b.units".
        if (Pdu.dp == null) {
            val packageName = PackageUtils.getPackageName(this) + ".units"
            Pdu.init(applicationContext, "a_3.0.1.7", packageName)
        }

        // On a first launch savedInstanceState is null, so this yields null and the Pdu.dp
        // fallback below is used.
        container_config = savedInstanceState?.getString("container_config")
        if (container_config == null || container_config!!.isEmpty()) {
            container_config = Pdu.dp["c.container.main"]
        }
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View?) {
        // A null or empty config leaves the tab bar and pager unbuilt, so adapter stays
        // uninitialized.
        if (!TextUtils.isEmpty(container_config)) {
            structureUI(container_config!!)
        }
        StatusBarHelper.setDarkStatusIcon(this@MainPage, true);
        controlGroup.setOnTabSelectListener { tab, index ->

        }


        this.appName = this.resources.getString(R.string.app_name)
        //读取存储权限
        if (EasyPermissions.hasPermissions(this@MainPage, *perms).not()) {
            // The "365sz" preference flag is set to true before the request is shown. The
            // rationale prompt therefore appears at most once: later launches that still lack the
            // permission skip it, even if the user denied it.
            val sharedPreferencesUtil: SharedPreferencesHelper = SharedPreferencesHelper(this@MainPage, "365sz")
            val hasPermssionRequired: Boolean = sharedPreferencesUtil.getSharedPreference("hasPermissionRequired", false) as Boolean
            if (!hasPermssionRequired) {
                sharedPreferencesUtil.put("hasPermissionRequired", true)
                var message = "使用${this.appName}储存权限以便节省您的数据流量以及优化图片的加载,方便您修改自定义头像。"
                // READ_PHONE_STATE_CODE is 0 and is the request code passed back with the
                // permission result. The message names the app through appName, read just above.
                EasyPermissions.requestPermissions(
                        this,
                        message,
                        READ_PHONE_STATE_CODE,
                        *perms
                )
            }
        }


    }

    override fun doBusiness() {
        // Returns early when no Tencent app id is configured, so the steps below run either way.
        initTencentIM()

        LifeDialogHelper.getInstance().update()

        //设置alias
        val group = JsonUtil.toJSONArray(Pdu.dp["p.user.profile.group"], String::class.java)
        // The alias always uses the profile unique code. A missing or empty group list becomes an
        // empty LinkedHashSet of tags, so no group tags are attached.
        if (group != null && !group.isEmpty()) {
            JPushHelper.getInstance(this).setAlias(
                    Pdu.dp["p.user.profile.uniquecode"],
                    group.toSet()
            )
        } else {
            JPushHelper.getInstance(this).setAlias(
                    Pdu.dp["p.user.profile.uniquecode"],
                    LinkedHashSet<String>()
            )
        }

        // Waits one second on the io scheduler, then switches to the main thread with
        // runOnUiThread, because the dialog must be shown on the UI thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .subscribe(object : Action1<Long> {
                    override fun call(aLong: Long?) {
                        runOnUiThread {
                            LifeDialogHelper.getInstance().open(this@MainPage)
                        }
                    }
                })

        // A non-empty "cmd" extra is run through Pdu.cmd once. The extra is then overwritten with
        // "", so running doBusiness again on the same intent finds it empty and does not repeat
        // the command.
        val cmd = intent.getStringExtra("cmd")
        if ( cmd.isNullOrEmpty().not() ) {
            Pdu.cmd.run(this, cmd)
            intent.putExtra("cmd", "")
        }
    }

    override fun reload(options: String?) {

    }

    override fun changeFragment(baseUnit: BaseUnit?) {
        // The base class handling runs first; this class then moves the pager and tab bar to the
        // unit's page.
        super.changeFragment(baseUnit)

        this.locationFragment(baseUnit)
    }

    /**
     * Stores the unit, then scans every fragment for one whose baseUnit has the same unitKey.
     * Fragments with a null baseUnit are skipped, and the last match wins. With no match the
     * location stays 0. Example: fragments [home with a null unit, news with unitKey "news"] and a
     * unit keyed "news" give location 1. A null unit selects page 0 and tab 0 without giving any
     * fragment a unit.
     */
    private fun locationFragment(baseUnit: BaseUnit?) {
        //set base unit
        this.baseUnit = baseUnit

        //监测
        if (baseUnit == null) {
            viewPager.currentItem = 0
            val tab = controlGroup.getTab(0)
            tab.setCheck(true)
            return
        }

        var location = 0
        for (index in 0 until adapter.fragments.size) {
            if (adapter.fragments[index].baseUnit == null) {

            } else {
                if (TextUtils.equals(adapter.fragments[index].baseUnit.unitKey, baseUnit.unitKey)) {
                    location = index
                }
            }
        }
        // The matched fragment receives the unit before its page becomes current. The same index
        // selects the tab, which relies on tabs and fragments having been added in step.
        adapter.getItem(location).setBaseUnit(baseUnit)
        viewPager.currentItem = location
        val tab = controlGroup.getTab(location)
        tab.setCheck(true)
    }

    override fun onBackPressed() {
        // Example: a press at 10000 ms sets startTime; a press at 11500 ms (1500 < 2000) exits,
        // while a press at 12500 ms only shows the prompt again and resets startTime.
        if (System.currentTimeMillis() - startTime < 2000) {
            AtyManager.getInstance().finishAllActivity();
            // Every activity tracked by AtyManager is finished first, then the process is ended
            // with System.exit 300 ms later on an io thread.
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                    .subscribe {
                        System.exit(0)
                    }
        } else {
            //如果两次按键时间间隔大于2秒，则提示再按一次退出
            //记录下第一次事件
            startTime = System.currentTimeMillis();
            Alert.open("再按一次退出")
        }
    }

    /**
     * Clears the tab bar and rebuilds tabs and pages from the config. The config must be a JSON
     * array of objects. Each entry's key picks the tab kind, and each value object carries
     * "display" and "label". Tabs appear in array order and, within one object, in entry order.
     * Keys that match no branch are ignored.
     */
    private fun structureUI(container_config: String) {
        controlGroup.clear()

        var fragments: MutableList<BaseUnitFragment> = ArrayList<BaseUnitFragment>()
        val jsonArray = JsonUtil.toJSONArray(container_config)
        // Text that does not parse as a JSON array closes this activity instead of showing an
        // empty screen.
        if (jsonArray == null) {
            finish()
            return
        }
        val jsonArraySize = jsonArray.size
        for (index in 0 until jsonArraySize) {
            val jsonObject = jsonArray.getJSONObject(index)
            val entrys = jsonObject.entries
            // One array object may hold several keys, and each visible one adds its own tab.
            for (entry in entrys) {
                val key = entry.key
                val value = entry.value

                // Entries whose value is not a JSON object add nothing.
                if (value is JSONObject) {
                    val display = value.getBoolean("display")
                    val label = value.getString("label")
                    value.getString("cmd")

                    // A tab whose display is false adds neither a tab nor a fragment, so the two
                    // lists stay the same length.
                    if (!display) {
                        continue
                    }

                    // Each branch adds a tab with its own normal and focus icons, the shared
                    // placeholder and primary text colours and the config label. It appends the
                    // matching new fragment at the same time, so tab index equals page index.
                    when (key) {
                        "home" -> {
                            val fragment = HomeFragment()

                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_home_normal,
                                                                    R.drawable.ic_main_home_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                        "user_center" -> {
                            val fragment = UserCenterFragment()
                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_user_center_normal,
                                                                    R.drawable.ic_main_user_center_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                        "stores" -> {
                            val fragment = StoresFragment()
                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_stores_normal,
                                                                    R.drawable.ic_main_stores_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                        "course_list" -> {
                            val fragment = CourseListFragment()
                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_course_list_normal,
                                                                    R.drawable.ic_main_course_list_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                        "question" -> {
                            val fragment = QuestionFragment()
                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_question_normal,
                                                                    R.drawable.ic_main_question_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                        "news" -> {
                            val fragment = NewsFragment()
                            controlGroup.addTab(
                                    ControlTab(this)
                                            .build(
                                                    ControlTab.Build()
                                                            .setIcon(
                                                                    R.drawable.ic_main_news_normal,
                                                                    R.drawable.ic_main_news_focus
                                                            )
                                                            .setTextColor(
                                                                    R.color.placeholder,
                                                                    R.color.primary
                                                            )
                                                            .setText(label)
                                            )
                            )
                            fragments.add(fragment)
                        }
                    }
                }
            }
        }

        // A new adapter is created on each build and holds this call's fragment list.
        adapter = FragmentPagerAdapter(this, supportFragmentManager)
        this.adapter.fragments = fragments
        // Sets the offscreen limit to the fragment count so that every page is kept alive rather
        // than recreated when swiped away.
        this.viewPager.setOffscreenPageLimit(fragments.size)
        this.viewPager.setScroll(true)
        this.viewPager.adapter = this.adapter
        // Binds the tab bar to the pager, after the adapter has been set on it.
        this.controlGroup.bindViewPager(this.viewPager)

        // Reapplies the current baseUnit so that the rebuilt pager opens on its page. When the
        // unit is still null, the pager opens on page 0.
        this.locationFragment(baseUnit)
    }

    private fun initTencentIM() {
        // The chat SDK starts only when this config value is non-empty. toInt throws
        // NumberFormatException if the value is not numeric.
        val appId = Pdu.dp["c.other.chat.tencent.appid"]

        if (TextUtils.isEmpty(appId)) {
            return
        }

        //初始化SDK配置
        val config = TIMSdkConfig(appId.toInt())
                .enableLogPrint(true)
                .setLogLevel(3)

        // 初始化
        Logger.d("im->${TIMManager.getInstance().init(this, config)}")

    }

    /**
     * Forwards every activity result to UMShareAPI after the base class, so that its share or
     * login callbacks receive the outcome.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
