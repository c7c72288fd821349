/*
 * Plays one audio lesson with a themed seek bar and a set of tabs, and saves how far the listener
 * got. initData parses the unit parameters and registers a PhoneReceiver, and initView themes the
 * views and builds the MediaPlayerHelper. onConstructUnitData then sends the lesson request
 * through loadFormApi and builds the progress saver. When the request succeeds, the tabs are
 * filled and the audio URL is played. Once the player is prepared it starts, seeks to the stored
 * second and subscribes the five-second timer, whose ticks write the current position under
 * viewModel.curSubmitProgressPath until onDestroy stops the timer, the player and the receiver.
 */
package cn.net.cyratix.study.units.study.page

import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.base.WebFragment
import cn.net.cyratix.study.model.IntroBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.receiver.PhoneReceiver
import cn.net.cyratix.study.units.course.page.CourseLogFragment
import cn.net.cyratix.study.units.study.Study
import cn.net.cyratix.study.units.study.model.StudyBaseBean
import cn.net.cyratix.study.units.study.model.UnitParam
import cn.net.cyratix.study.units.study.viewmodel.StudyViewModel
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import cn.net.cyratix.study.widget.player.MediaPlayerHelper

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import java.util.concurrent.TimeUnit

import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

class VoiceStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {
    /**
     * Wraps the seek bar, the play button, the back and advance buttons and the two time labels.
     * It is assigned in initView, so any earlier access throws.
     */
    lateinit var player:MediaPlayerHelper
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * Parsed from baseUnit.param in initData. Its id and type form the request body, and its
     * productNo goes into every saved progress entry as item_no.
     */
    lateinit var unitParam: UnitParam
    lateinit var viewModel:StudyViewModel
    /**
     * Registered in initData and unregistered in onDestroy, with this activity attached as its
     * PausePhoneListener.
     */
    var receiver: PhoneReceiver? = null
    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_voice_study
    }

    override fun unitInstance(): BaseUnit {
        return Study()
    }
    override fun loadingTarget(): View {
        return findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    override fun initData(bundle: Bundle?) {
        viewModel = StudyViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        unitParam = JSON.parseObject(baseUnit.param, UnitParam::class.java)
        receiver = PhoneReceiver()
        val filter = IntentFilter()
        // Registers the receiver for phone-state changes and outgoing calls before this activity
        // is attached as its listener.
        filter.addAction("android.intent.action.PHONE_STATE")
        filter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this)

    }
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        val tabLayout = findViewById<XTabLayout>(R.id.tabLayout)
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Selected tabs use common333 and all others use common666. The empty state set matches
        // every state, and a ColorStateList takes the first match, so it must stay last.
        val states = arrayOf<IntArray?>(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)
        findViewById<ImageView>(R.id.btn_start).setBackground(ThemeShapeUtils.getCircle(R.color.common333))
        player = MediaPlayerHelper(
            findViewById(R.id.seekBar),
            findViewById(R.id.btn_start),
            findViewById(R.id.btn_back_15),
            findViewById(R.id.btn_advance_15),
            findViewById(R.id.tv_seek_progress),
            findViewById(R.id.tv_seek_max)
        )
        val seekBar = findViewById<SeekBar>(R.id.seekBar)
        // The cast requires the seek bar's progress drawable to be a LayerDrawable with at least
        // three layers. Layer 0 gets a fixed color, layer 1 gets the primary color passed through
        // getTranColor with 0.25f, and layer 2 gets the full primary color.
        val layerDrawable: LayerDrawable =
            seekBar.progressDrawable as LayerDrawable
        layerDrawable.getDrawable(0).setColorFilter(Color.parseColor("#50000000"), PorterDuff.Mode.SRC);
        layerDrawable.getDrawable(1).setColorFilter(ThemeShapeUtils.getTranColor(R.color.primary, 0.25f), PorterDuff.Mode.SRC);
        layerDrawable.getDrawable(2).setColorFilter(Theme.instance().color(R.color.primary), PorterDuff.Mode.SRC);
        findViewById<SeekBar>(R.id.seekBar).getThumb().setColorFilter(Theme.instance().color(R.color.primary) , PorterDuff.Mode.SRC)
        // Redraws so the new tints show at once.
        findViewById<SeekBar>(R.id.seekBar).invalidate()
    }

    /**
     * The title needs viewModel.load() to have run first. The request is sent before
     * initProgressTask builds the subscriber that the prepared callback later subscribes.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        viewModel.load()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.voice_title
        loadFormApi()
        initProgressTask()
    }

    override fun isCallState(call: Boolean) {

    }

    /**
     * Shows the loading callback and sends {id, type} to study/baseInfo. On success it rebuilds
     * the tabs and starts playback; any error switches to the timeout callback, and nothing here
     * retries.
     */
    fun loadFormApi() {
        loadService.showCallback(LoadingCallback::class.java)
        val param = HashMap<String,Any>()
        param["id"] = unitParam.id
        param["type"] = unitParam.type
        doApi("study/baseInfo",JSON.toJSONString(param), object :ApiErrorResult {
            override fun onSuccess(result: String?) {
                // Only the object at the rt.d.data path of the response is parsed into
                // StudyBaseBean.
                val data = Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data")
                val studyBase =
                    JSON.parseObject(data, StudyBaseBean::class.java)
                viewModel.studyBase = studyBase
                findViewById<TextView>(R.id.tv_name).text = studyBase.base.name
                // Clearing first keeps the tabs from doubling when this method runs again.
                adapter.clear()
                // The course-log tab comes first, titled viewModel.source, and is added only when
                // buildProduct() returns non-null. Each label then adds one web tab named after
                // its IntroBean.
                if (unitParam.buildProduct() != null) {
                    val product = unitParam.buildProduct()
                    adapter.add(CourseLogFragment.newInstance(product,unitParam.id,unitParam.type),viewModel.source)
                }
                for (label in studyBase.label) {
                    val intro = JSON.parseObject(label, IntroBean::class.java)
                    adapter.add(WebFragment.newInstance(intro), intro.name)
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Keeps as many offscreen pages as there are tabs, so no tab's fragment is
                // destroyed while switching.
                findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.getCount()
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))

                player.playUrl(studyBase.base.url)
                player.setHelperPreparedListener(object : MediaPlayerHelper.HelperPreparedListener {
                    override fun onPrepared(mp: MediaPlayer?) {
                        // The seek takes milliseconds, so a stored process of 125 seconds seeks to
                        // 125000. The timer is subscribed here, so no progress is saved before the
                        // audio is prepared.
                        mp!!.start()
                        val interval = interval()
                        interval.subscribe(subscriber)
                        player.mediaPlayer
                            .seekTo(studyBase.base.process * 1000)
                    }
                })
                ImageLoad.loadRound(
                    context,
                    findViewById<ImageView>(R.id.iv_cover),
                    studyBase.base.img
                )
                findViewById<ImageView>(R.id.iv_cover).visibility = if (studyBase.base.url == null || studyBase.base.url.length == 0)View.GONE else View.VISIBLE

                loadService.showSuccess()
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }

        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }



    override fun onDestroy() {
        // The timer is stopped before the player, so later ticks no longer reach onNext and read
        // its position.
        if (subscriber != null) {
            subscriber!!.run { if (!isUnsubscribed) unsubscribe()}
        }
        super.onDestroy()
        player.stop()
        unregisterReceiver(receiver)
    }

    /**
     * 定时保存播放进度
     */
    internal var subscriber: Subscriber<Long>? = null

    /**
     * Cancels any earlier subscriber, then copies this lesson's locally saved times into
     * base.process, the seconds value onPrepared seeks to. viewModel.studyBase must already be set
     * whenever a saved record exists, because it is dereferenced with !!.
     */
    private fun initProgressTask() {
        if (subscriber != null) {
            subscriber!!.unsubscribe()
        }
        val lookStr = Pdu.dp.get(viewModel.curSubmitProgressPath)
        if (!TextUtils.isEmpty(lookStr)) {
            val lookObj = JsonUtil.toJSONObject(lookStr)
            val datas = lookObj.getJSONObject("datas")
            val lessNo: JSONObject? = datas.getJSONObject(viewModel.studyBase!!.base.id)
            if (lessNo != null) {
                //读取已保存的进度
                viewModel.studyBase!!.base.process = lessNo.getIntValue("times")
            }
        }
        // The subscriber is only built here; loadFormApi's prepared callback subscribes it to
        // interval(). onError and onCompleted do nothing, so an error ends the saving silently.
        subscriber = object : Subscriber<Long>() {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
            }

            override fun onNext(aLong: Long?) {
                val lookStr = Pdu.dp.get(viewModel.curSubmitProgressPath)
                // With nothing saved yet, a fresh record {action: submit_look_time, datas:
                // {baseId: {type, times, item_no}}} is written.
                if (TextUtils.isEmpty(lookStr)) {//新进度
                    val lookObj = HashMap<String, Any>()
                    lookObj["action"] = "submit_look_time"
                    val newObj: MutableMap<String, Any> = HashMap()
                    val itemObj: MutableMap<String, Any> = HashMap()
                    itemObj["type"] = "voice"
                    // times is whole seconds, because integer division drops the rest: a position
                    // of 125400 ms is stored as 125.
                    itemObj["times"] = player.mediaPlayer.currentPosition / 1000
                    itemObj["item_no"] = unitParam.productNo
                    newObj[viewModel.studyBase!!.base.id] =
                        JSONObject(itemObj)
                    lookObj["datas"] = JSONObject(newObj)
                    Pdu.dp.set(viewModel.curSubmitProgressPath, JSONObject(lookObj))
                } else {//旧进度
                    // An existing record keeps the other entries under datas and replaces only
                    // this lesson's entry, so one path can hold many lessons.
                    val lookObj: JSONObject = JsonUtil.toJSONObject(lookStr)
                    val datas: JSONObject = lookObj.getJSONObject("datas")
                    val itemObj: MutableMap<String, Any> = HashMap()
                    itemObj["type"] = "voice"
                    itemObj["item_no"] = unitParam.productNo
                    itemObj["times"] = player.mediaPlayer.currentPosition / 1000
                    datas.put(viewModel.studyBase!!.base.id, JSONObject(itemObj))
                    Pdu.dp.set(viewModel.curSubmitProgressPath, lookObj)
                }
            }
        }
    }

    /**
     * Emits first after 5 seconds and then every 5 seconds. observeOn moves onNext onto the io
     * scheduler, so the position read and the store write run off the main thread.
     */
    internal fun interval(): Observable<Long> {
        return Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
    }
}
