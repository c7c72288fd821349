/*
 * Runs the launch screen. initData starts the shared libraries, captures any command passed in by
 * an external VIEW intent, and chooses between a first-run flow and a normal start. A changed
 * version or a missing update marker records the version, opens the startup_first unit and
 * finishes; otherwise load calls the unit's init API. On success the server-time offset is saved,
 * and control passes through verfyPermission and, when storage is already granted, a theme sync,
 * before next runs the server command and any allowed external one. A failed call shows a reload
 * button that repeats load.
 */
package cn.net.cyratix.study.units.startup.page

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ProgressBar

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.container.MainPage
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.utils.AtyManager
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.startup.Startup
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.SharedPreferencesHelper
import cn.net.cyratix.study.utils.UmengHelper
import cn.net.cyratix.study.utils.jpush.JPushHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.allen.library.SuperButton
import com.arialyy.aria.core.Aria
import com.kingja.loadsir.core.LoadSir
import com.lzx.starrysky.StarrySky
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.zzhoujay.richtext.RichText

import pub.devrel.easypermissions.EasyPermissions

class StartupActivity : BaseActivity() {
    lateinit var sp: SharedPreferencesHelper
    /**
     * This holds the query part of an incoming VIEW intent's URI; disposeSchemeTo sets it before
     * load runs, and next reads it.
     */
    private var scheme_cmd: String? = ""
    override fun unitInstance(): BaseUnit {
        return Startup()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_start_up
    }

    override fun onConstructUnitData(fromServer: Boolean, data: String?) {

    }

    override fun initData(savedInstanceState: Bundle?) {
        Theme.init(context)
        ThemeModel.init(context)
        Aria.init(this)
        UmengHelper.initShare(context)
        JPushHelper.getInstance(context).initJpush()
        RichText.initCacheDir(context)
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        Beta.enableHotfix = false

        // This runs early because WebView.setDataDirectorySuffix is only allowed before the
        // process first uses a WebView.
        initWebprocess()

        val strategy = PrettyFormatStrategy.newBuilder().showThreadInfo(false).tag("ykt").build()
        Logger.addLogAdapter(AndroidLogAdapter(strategy))
        StarrySky.init(application).apply()
        LoadSir.beginBuilder().addCallback(EmptyCallback()).addCallback(LoadingCallback()).addCallback(
            TimeoutCallback()
        ).commit()
        disposeSchemeTo()
        sp = SharedPreferencesHelper(this, "common")
        // The launch time is stored in whole seconds, so 1,234,567 ms gives 1234.
        sp.put("reboot", System.currentTimeMillis() / 1000)
        val packageInfo: PackageInfo = packageManager.getPackageInfo(application.packageName, 0)
        // This is true when the installed versionCode differs from the stored one, which reads as
        // 0 before any save, so a fresh install with a nonzero versionCode counts as changed.
        var verify = packageInfo.versionCode != sp.getSharedPreference("versionCode", 0)
        // This is the update marker from the Pdu data store; a null, empty or "0" value also
        // forces the first-run branch.
        var ust = Pdu.dp.get("c.dpstatus.updated") as CharSequence?

        if (!TextUtils.isEmpty(ust) && !TextUtils.equals(ust, "0") && !verify) {
            load()
        } else {
            // Saving the version here lets a later launch of the same build reach load, provided
            // the update marker is set by then.
            sp.put("versionCode", packageInfo.versionCode)
            Pdu.cmd.run(this, "openUnit://startup_first")
            finish()
        }
    }

    private fun initWebprocess() {
        // setDataDirectorySuffix exists only from API 28, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val am =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcesses = am.runningAppProcesses
            val pid = android.os.Process.myPid()
            var processAppNa = ""
            for (appProcessInfo in runningAppProcesses) {
                if (appProcessInfo.pid == pid) {
                    processAppNa = appProcessInfo.processName
                }
            }
            // Only the process named after the package gets the suffix, and any exception from the
            // call is ignored.
            if ("cn.net.cyratix.study" == processAppNa) {
                try {
                    WebView.setDataDirectorySuffix(processAppNa)
                } catch (e: Exception) { }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The screen starts in the loading state, with the reload button hidden and the spinner
        // shown.
        findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
        // The reload button swaps back to the spinner and retries load; only load's onError makes
        // it visible.
        findViewById<SuperButton>(R.id.btn_reload).setOnClickListener {
            findViewById<SuperButton>(R.id.btn_reload).visibility = View.GONE
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
            load()
        }

    }

    override fun reload(message: String?) {

    }

    private fun load() {

        doApi("${baseUnit.unitKey}/init",object :
            ApiErrorResult {
            override fun onSuccess(result: String?) {
                // The server's updated value is read in seconds, turned into milliseconds, and
                // stored minus the current elapsedRealtime as an offset. For example, 2000 s with
                // 500,000 ms elapsed gives 1,500,000.
                val serverTime = JsonUtil.getJsonData(Pdu.dp["c"], "dpstatus.updated").toLong() * 1000
                sp.put("serverTime",serverTime - SystemClock.elapsedRealtime())
                Log.e("ok", "init result = $result")
                verfyPermission(result)
            }

            override fun onError(errorMessage: String?) {
                findViewById<SuperButton>(R.id.btn_reload).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
                Alert.open(errorMessage)
            }
        })
    }

    fun verfyPermission(result: String?) {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Permissions are only checked here, never requested. Without both storage grants the
        // theme sync is skipped and next runs at once.
        if (EasyPermissions.hasPermissions(this, *permissions)) {
            getAppTheme(result)
        } else {
            next(result)
        }
    }

    fun getAppTheme(result: String?) {
        // Both callbacks continue to next, so a failed sync still finishes startup; only a
        // successful sync re-initializes ThemeModel.
        Theme.instance().sync(object : Theme.OnSyncCallback {
            override fun onComplete() {
                ThemeModel.init(context)
                next(result)
            }

            override fun onError() {
                next(result)
            }
        })
    }

    fun next(result: String?) {
        // The command at rt.d.cmd in the init response is skipped when a MainPage activity already
        // exists.
        val cmd = JsonUtil.getJsonData(result, "rt.d.cmd")
        if (!AtyManager.getInstance().isExistActivity(MainPage::class.java)) {
            Pdu.cmd.run(context, cmd)
        }
        // A link from another app may only open a unit; other commands act for the user.
        if (!scheme_cmd.isNullOrEmpty() && scheme_cmd!!.startsWith("openUnit://")) {
            Pdu.cmd.run(context, scheme_cmd)
        }
        // routeHelper.backward() is called for every command except one whose text contains
        // "upgrade".
        if (!cmd.contains("upgrade")) {
            routeHelper.backward()
        }
    }

    /**
     * 处理外部跳转
     */
    private fun disposeSchemeTo() {
        val intent = intent
        val action = intent.action
        if (Intent.ACTION_VIEW == action) {
            val uri = intent.data
            if (null != uri) {
                scheme_cmd = uri.query
                Logger.d("scheme_cmd->$scheme_cmd")
            }
        }
    }
}
