/*
 * Plays a study video in a full-screen player, using a finished offline download when one matches
 * the current unit and otherwise the stream addresses returned by the "study/baseInfo" API.
 * onConstructUnitData runs the steps in order: canPlayCache sets isLocal, loadFormApi fills the
 * title, tabs and network source and seeks to the saved position, initProgressTask builds the
 * progress subscriber, and setVideoCache shows or hides the download button. The subscriber is
 * attached to a five-second interval once the player reports rendering start, and each tick writes
 * the position in seconds into a JSON record kept through Pdu.dp. A PhoneReceiver is registered in
 * initData and unregistered in onDestroy, and it reaches the player through isCallState.
 */
package cn.net.cyratix.study.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.WebFragment
import cn.net.cyratix.study.model.IntroBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.receiver.PhoneReceiver
import cn.net.cyratix.study.units.course.page.CourseLogFragment
import cn.net.cyratix.study.units.download.model.DownloadModule
import cn.net.cyratix.study.units.download.model.VCacheBean
import cn.net.cyratix.study.units.download.page.DownloadPrepareActivity
import cn.net.cyratix.study.units.study.Study
import cn.net.cyratix.study.units.study.helper.PlayerHelper
import cn.net.cyratix.study.units.study.model.StudyBaseBean
import cn.net.cyratix.study.units.study.model.UnitParam
import cn.net.cyratix.study.units.study.viewmodel.StudyViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.arialyy.aria.core.Aria
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools

import java.util.HashMap
import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * Implements PausePhoneListener so the PhoneReceiver registered in initData can call isCallState
 * during phone state changes.
 */
class VideoStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {
    lateinit var viewModel: StudyViewModel
    lateinit var unitParam: UnitParam
    /**
     * Only canPlayCache sets this to true, after it finds a matching finished download;
     * loadFormApi then skips setting the network source and the timeout view, and setVideoCache
     * hides the download button.
     */
    private var isLocal = false
    lateinit var adapter: FragmentTitlePagerAdapter
    var receiver: PhoneReceiver? = null
    /**
     * Replaced for each unit by initProgressTask, subscribed on rendering start, and unsubscribed
     * both in initProgressTask and in onDestroy.
     */
    private var subscriber: Subscriber<Long>? = null

    override fun unitInstance(): BaseUnit = Study()

    override fun bindLayout(): Int {
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)
        return R.layout.activity_video_study
    }

    override fun loadingTarget(): View? {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // The id, type and productNo parsed here drive the API request, the cache match and the
        // progress record; resetId overwrites id and type later.
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)

        /**
         * 电话状态监听
         */
        receiver = PhoneReceiver()
        // The two actions cover phone state changes and outgoing calls.
        val filter = IntentFilter()
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))

        findViewById<ImageView>(R.id.iv_video_cache).setImageBitmap(Theme.instance().icon(R.drawable.ic_video_cache))

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        //tabLayout
        val colorStates = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        // Colors pair with colorStates by index: selected tabs use common333, and the empty state
        // set matches every other tab, which gets common666.
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(colorStates, colors))

        findViewById<IjkPlayerView>(R.id.player_view).run {
            init()
                .isLive(false)
                .setMediaQuality(1)
                .setThemeColor(Theme.instance().color(R.color.primary))
        }

        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object : IjkPlayerView.BackListener {
            override fun back() {
                routeHelper.backward()
            }
        })
        findViewById<IjkPlayerView>(R.id.player_view).setOnInfoListener(object : IMediaPlayer.OnInfoListener {
            override fun onInfo(iMediaPlayer: IMediaPlayer?, what: Int, extra: Int): Boolean {
                // Progress ticking starts only once frames render, so no position is written
                // before the video has shown a frame.
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    interval().subscribe(subscriber)
                }
                return true
            }
        })
    }

    /**
     * Switches the page to another unit without recreating the activity, then rebuilds it through
     * constructUnitData.
     */
    fun resetId(id: String, type: String) {
        unitParam.id = id
        unitParam.type = type
        constructUnitData()
    }

    /**
     * canPlayCache must run first because loadFormApi's callback and setVideoCache both read the
     * isLocal value it sets.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        loadService.showCallback(LoadingCallback::class.java)

        canPlayCache()
        loadFormApi()
        initProgressTask()
        setVideoCache(false)
    }

    fun loadFormApi() {
        val params = HashMap<String, String>()
        params["id"] = unitParam.id
        params["type"] = unitParam.type

        // The unit's base info sits under the "rt.d.data" path of the response.
        doApi("study/baseInfo", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                val baseObj = JSON.parseObject(result)
                val baseInfo = Pdu.dp.getJsonData(baseObj, "rt.d.data")
                viewModel.studyBase = JSON.parseObject(baseInfo, StudyBaseBean::class.java)

                Log.e("ok", "baseInfo = $result")

                val baseBean = viewModel.studyBase
                findViewById<TextView>(R.id.tv_name).text = baseBean.base.name
                adapter.clear()

                // The course log tab is added only when a product can be built, and it is titled
                // with viewModel.source.
                if (unitParam.buildProduct() != null) {
                    val productBean = unitParam.buildProduct()
                    adapter.add(CourseLogFragment.newInstance(productBean, unitParam.id, unitParam.type), viewModel.source)
                }

                // Each label entry is a JSON string parsed into an IntroBean, and each one adds a
                // web tab titled with its name.
                for (info in baseBean.label) {
                    val introBean = JSON.parseObject(info, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(introBean), introBean.name)
                }

                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Keeps every tab alive, so one log tab plus three label tabs keeps all four pages
                // in memory.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))

                // A cached copy is already playing when isLocal is true, so only network playback
                // is reset here; the seek after this block runs in both cases and turns process
                // from seconds into milliseconds, so 95 becomes 95000.
                if (!isLocal) {
                    val sdUrl: String? = baseBean.base.sd_url
                    val url: String? = baseBean.base.url

                    //设置视频地址
                    findViewById<IjkPlayerView>(R.id.player_view).reset()
                    findViewById<IjkPlayerView>(R.id.player_view).setTitle(baseBean.base.name)
                        .setVideoSource(null, url, sdUrl, null, null)
                        .start()
                }

                //跳转到上次播放的地方
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(baseBean.base.process * 1000)
                loadService.showSuccess()
            }

            // With a local copy the cached video keeps playing, so no timeout view replaces it.
            override fun onError(result: String?) {
                if (!isLocal) {
                    loadService.showCallback(TimeoutCallback::class.java)
                }
            }
        })
    }

    /**
     * Intentionally left empty, so the base class's reload hook does nothing on this page.
     */
    override fun reload(params: String?) {}

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes the new configuration to the player so it can adjust to the new orientation.
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The player gets the key first, and once it consumes the key the activity's default
        // handling is skipped.
        if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // The player can consume back presses first; only otherwise does the activity close.
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Ticks stop before the player is destroyed, because each onNext reads the player's
        // curPosition.
        if (subscriber != null && !subscriber!!.isUnsubscribed) {
            subscriber!!.unsubscribe()
        }
        findViewById<IjkPlayerView>(R.id.player_view).stop()
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver)
        super.onDestroy()
    }

    /**
     * A true value pauses the player, and any other value restarts playback.
     */
    override fun isCallState(off: Boolean) {
        if (off) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }

    fun canPlayCache() {
        // A video switched to by resetId starts from the network until a cached copy matches.
        isLocal = false
        findViewById<TextView>(R.id.tv_cached).visibility = View.GONE
        // If there is no list of completed tasks, the method returns with isLocal false and the
        // cached label hidden.
        val completeTasks = DownloadModule.getInstance().allCompleteTask ?: return
        if (completeTasks.isNotEmpty()) {
            for (e in completeTasks) {
                // The download's extendField holds JSON saved with the task, which is parsed into
                // a VCacheBean.
                val temp = Aria.download(this).load(e.id).extendField
                val data = JsonUtil.toJSONObject(temp, VCacheBean::class.java)
                // A download matches only when its productNo, no and type all equal the unit's
                // productNo, id and type.
                if (TextUtils.equals(data?.productNo, unitParam.productNo)
                    && TextUtils.equals(data?.no, unitParam.id)
                    && TextUtils.equals(data?.type, unitParam.type)
                ) {
                    isLocal = true

                    findViewById<TextView>(R.id.tv_name).text = data?.name
                    findViewById<TextView>(R.id.tv_cached).visibility = View.VISIBLE
                    // The playlist path is cacheFolder followed by a fixed file name, and
                    // creatM3U8File writes that file from data.m3u8 before the player opens it.
                    val m3u8Path = data?.cacheFolder + "v.f230.m3u8"
                    PlayerHelper().creatM3U8File(data!!.m3u8, data.cacheFolder, m3u8Path)

                    findViewById<IjkPlayerView>(R.id.player_view).reset()
                    findViewById<IjkPlayerView>(R.id.player_view).setTitle(data.name)
                        .isLocalVideo(true)
                        .setVideoSource(null, m3u8Path, null, null, null)
                        .start()

                    // The control bar is hidden for cached playback, and the break means the first
                    // matching download wins.
                    findViewById<IjkPlayerView>(R.id.player_view)._setControlBarVisible(false)
                    loadService.showSuccess()
                    break
                }
            }
        }
    }

    /**
     * 设置视频缓存
     *
     * @param show 是否显示
     */
    fun setVideoCache(show: Boolean) {
        // Returns early when the current layout has no download button.
        if (findViewById<LinearLayout?>(R.id.btn_video_cache) == null) return

        if (isLocal) {
            findViewById<LinearLayout>(R.id.btn_video_cache).visibility = View.GONE
        } else {
            // A false value uses INVISIBLE rather than GONE, so the button keeps its space in the
            // layout.
            findViewById<LinearLayout>(R.id.btn_video_cache).visibility = if (show) View.VISIBLE else View.INVISIBLE
            //转到下载页面
            findViewById<LinearLayout>(R.id.btn_video_cache).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Reads viewModel.studyBase when clicked, so the base id passed along is the
                    // one loaded most recently.
                    routeHelper.builder()
                        .setCls(DownloadPrepareActivity::class.java)
                        .addParams("productNo", unitParam.productNo)
                        .addParams("checkId", viewModel.studyBase.base.id)
                        .build()
                        .forward()
                }
            })
        }
    }

    private fun initProgressTask() {
        // Drops the previous ticker so a unit change through resetId does not leave the old
        // subscriber writing progress.
        subscriber?.unsubscribe()

        val dp = Pdu.dp
        // The stored record has the shape
        // {"action":"submit_look_time","datas":{baseId:{"type","times","item_no"}}}, keyed by base
        // id.
        val content = dp.get(viewModel.curSubmitProgressPath)
        if (!TextUtils.isEmpty(content)) {
            val jsonObj = JsonUtil.toJSONObject(content)
            val datas = jsonObj.getJSONObject("datas")
            val info = datas.getJSONObject(viewModel.studyBase.base.id)
            // Restores the saved times for this base id as the resume position, and a missing
            // entry leaves process unchanged.
            if (info != null) {
                viewModel.studyBase.base.process = info.getIntValue("times")
            }
        }

        subscriber = object : Subscriber<Long>() {
            // The first tick creates the whole record, and later ticks replace only this base id's
            // entry while keeping the others; curPosition is in milliseconds, so 65432 is stored
            // as 65.
            override fun onNext(aLong: Long) {
                val content2 = Pdu.dp.get(viewModel.curSubmitProgressPath)
                if (TextUtils.isEmpty(content2)) {
                    val p = HashMap<String, Any>()
                    p["action"] = "submit_look_time" //提交观看时长
                    val datas = HashMap<String, Any>()
                    val info = java.util.HashMap<String, Any>()
                    info["type"] = unitParam.type
                    info["times"] = findViewById<IjkPlayerView>(R.id.player_view).curPosition / 1000 // 当前播放进度（秒）
                    info["item_no"] = unitParam.productNo

                    datas[viewModel.studyBase.base.id] = JSONObject(info)
                    p["datas"] = JSONObject(datas)
                    Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(p))
                } else {
                    val jsonObj = JsonUtil.toJSONObject(content2)
                    val datas = jsonObj.getJSONObject("datas")

                    val info = HashMap<String, Any>()
                    info["type"] = unitParam.type
                    info["item_no"] = unitParam.productNo
                    info["times"] = findViewById<IjkPlayerView>(R.id.player_view).curPosition / 1000
                    datas[viewModel.studyBase.base.id] = JSONObject(info)

                    Pdu.dp.set(viewModel.curSubmitProgressPath, jsonObj)
                }
            }

            override fun onCompleted() {}

            override fun onError(e: Throwable) {}
        }
    }

    private fun interval(): Observable<Long> {
        // The first value arrives after five seconds and then every five seconds, and
        // observeOn(io) makes onNext run on an IO thread, including its player position reads.
        return Observable.interval(5, TimeUnit.SECONDS).observeOn(Schedulers.io())
    }
}
