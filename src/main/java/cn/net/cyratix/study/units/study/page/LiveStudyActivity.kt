/*
 * Plays a live study session in a full-screen video player above a tabbed pager of chat-room and
 * web pages. Setup runs in initData, which creates the view model and pager adapter, parses the
 * unit parameters and registers a phone-state receiver, and then in initView, which applies theme
 * colours and puts the player in live mode. onConstructUnitData then fetches the session's base
 * info, builds the tabs and starts playback. Phone-state callbacks pause and restart the player,
 * and onDestroy releases the chat listener, the player and the receiver.
 */
package cn.net.cyratix.study.units.study.page

import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.os.Bundle
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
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
import cn.net.cyratix.study.units.study.Study
import cn.net.cyratix.study.units.study.helper.TIMHelper
import cn.net.cyratix.study.units.study.model.StudyBaseBean
import cn.net.cyratix.study.units.study.model.UnitParam
import cn.net.cyratix.study.units.study.viewmodel.StudyViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.androidkun.xtablayout.XTabLayout
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools

import rx.Subscriber

/**
 * Acts as the receiver's PausePhoneListener, so call-state changes reach isCallState below.
 */
class LiveStudyActivity : BaseActivity(), PhoneReceiver.PausePhoneListener {


    override fun unitInstance(): BaseUnit {
        return Study()
    }

    override fun bindLayout(): Int {

        // Full-screen mode is applied every time the layout id is requested, before that id is
        // returned.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this)

        return R.layout.activity_live_study
    }

    override fun loadingTarget(): View {
        return findViewById<LinearLayout>(R.id.loading_target)
    }

    lateinit var viewModel: StudyViewModel
    /**
     * Sets the lateinit adapter and unitParam that loadFormApi reads, so this must run before any
     * API load.
     */
    override fun initData(savedInstanceState: Bundle?) {

        viewModel = StudyViewModel()

        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
        // The id and type parsed here become the request body of the baseInfo call.
        unitParam = JSON.parseObject<UnitParam>(baseUnit.param, UnitParam::class.java)

        receiver = PhoneReceiver()
        val filter = IntentFilter()
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL)
        // The receiver registered here is unregistered in onDestroy.
        registerReceiver(receiver, filter)
        receiver!!.setPausePhoneListener(this@LiveStudyActivity)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<TextView>(R.id.tv_name).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, and an empty array matches every
        // state, so the default entry must stay last.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected), // selected
            intArrayOf() // default

        )
        // Colours pair with states by index: plain white for the selected tab and 80% white for
        // all other tabs.
        val colors = intArrayOf(
            Theme.instance().color(R.color.white),
            ThemeShapeUtils.getTranColor(R.color.white, 0.8f)
        )
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))

        // The player is set to live mode here, but it gets no source until the baseInfo response
        // arrives.
        findViewById<IjkPlayerView>(R.id.player_view).init().isLive(true)
            .setMediaQuality(1)
            .setThemeColor(Theme.instance().color(R.color.primary))
        // The player's back arrow navigates through routeHelper instead of the activity's back
        // handling.
        findViewById<IjkPlayerView>(R.id.player_view).setBackListener(object :
            IjkPlayerView.BackListener {
            override fun back() {
                routeHelper.backward()
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        // Each call loads the view model and then re-requests the base info.
        viewModel.load()
        loadFormApi()
    }

    /**
     * Shows the loading view, then posts id and type as JSON. A failed request swaps to the
     * timeout view, and a successful one fills the title, tabs and player before showing the
     * content.
     */
    fun loadFormApi() {
        loadService.showCallback(LoadingCallback::class.java)
        val map = HashMap<String, String>()
        map.put("id", unitParam.id)
        map.put("type", unitParam.type)

        doApi("study/baseInfo", JSON.toJSONString(map), object : ApiErrorResult {
            override fun onError(errString: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }

            override fun onSuccess(rt: String?) {
                val parseObject = JSON.parseObject(rt)
                // The payload is read from the nested path rt.d.data of the response.
                val data = Pdu.dp.getJsonData(parseObject, "rt.d.data")
                val studyBase = JSON.parseObject(data, StudyBaseBean::class.java)
                viewModel.studyBase = studyBase

                val textName = findViewById<TextView>(R.id.tv_name)
                textName.text = studyBase.base.name

                // Clearing first means a repeated load replaces the tabs instead of adding
                // duplicates.
                adapter.clear()
                for (labelItem in studyBase.label) {
                    val jsonObject = JsonUtil.toJSONObject(labelItem)
                    // A label that does not parse as a JSON object adds no tab.
                    if (jsonObject != null) {
                        // A label typed chatroom becomes a chat fragment, and every other type
                        // becomes a web page.
                        if (TextUtils.equals(jsonObject.getString("type"), "chatroom")) {
                            val chatRoom = JSON.parseObject(labelItem, StudyBaseBean.ChatRoom::class.java)
                            adapter.add(LiveChatRoomFragment.newInstance(chatRoom.data), chatRoom.name)
                            TIMHelper.init(context, chatRoom.data)
                            TIMHelper.getInstance()
                                .setOnGroupMemberChangedListener(object :
                                    TIMHelper.OnGroupMemberChangedListener {
                                    override fun onChanged(memberNum: Long) {
                                        // The member count is always written into tab 0. For
                                        // example, a room named Chat with 12 members shows "Chat
                                        // (12)".
                                        val tabAt = findViewById<XTabLayout>(R.id.tabLayout).getTabAt(0)
                                        tabAt!!.setText(chatRoom.name + " (" + memberNum + ")")
                                    }
                                })
                            // Tells onDestroy to detach the member listener.
                            timListenerSet = true
                            TIMHelper.getInstance().refreshGroupNumber()
                        } else {
                            val introBean = JSON.parseObject(labelItem, IntroBean::class.java)
                            adapter.add(WebFragment.newInstance(introBean), introBean.name)
                        }
                    }
                }
                findViewById<NoScrollViewPager>(R.id.viewPager).setAdapter(adapter)
                findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
                // Using the page count as the limit keeps every tab's fragment alive while
                // switching tabs.
                findViewById<NoScrollViewPager>(R.id.viewPager).setOffscreenPageLimit(adapter.getCount())
                findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))


                // Resets the player before the new source is set and playback starts.
                findViewById<IjkPlayerView>(R.id.player_view).reset()
                findViewById<IjkPlayerView>(R.id.player_view)
                    .setTitle(studyBase.base.name)
                    .setVideoSource(null, studyBase.base.url, studyBase.base.sd_url, null, null)
                    .start()
                // process is multiplied by 1000, so a value of 90 passes 90000 to seekTo.
                findViewById<IjkPlayerView>(R.id.player_view).seekTo(studyBase.base.process * 1000)


                loadService.showSuccess()
            }

        })
    }


    override fun reload(options: String?) {

    }

    /**
     * Forwards rotation and size changes so the player can adjust its own layout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        findViewById<IjkPlayerView>(R.id.player_view).configurationChanged(newConfig)
    }

    /**
     * The player consumes volume keys it handles, and other keys fall through to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (findViewById<IjkPlayerView>(R.id.player_view).handleVolumeKey(keyCode)) {
            true
        } else super.onKeyDown(keyCode, event)

    }

    /**
     * If the player handles back itself, the activity does not close.
     */
    override fun onBackPressed() {
        if (findViewById<IjkPlayerView>(R.id.player_view).onBackPressed()) {
            return
        }
        super.onBackPressed()
    }


    override fun onDestroy() {
        if (subscriber != null) {
            if (!subscriber!!.isUnsubscribed) {
                subscriber!!.unsubscribe()
            }
        }
        // The listener is only cleared when one was set, and clearing it stops callbacks into this
        // destroyed activity.
        if (timListenerSet) {
            TIMHelper.getInstance().setOnGroupMemberChangedListener(null)
        }
        super.onDestroy()
        // The player is released and the receiver unregistered after super.onDestroy.
        findViewById<IjkPlayerView>(R.id.player_view).onDestroy()
        unregisterReceiver(receiver)
    }


    private var subscriber: Subscriber<Long>? = null

    /**
     * True pauses playback during a call, and false resumes it by calling start.
     */
    override fun isCallState(call: Boolean) {
        if (call) {
            findViewById<IjkPlayerView>(R.id.player_view).onPause()
        } else {
            findViewById<IjkPlayerView>(R.id.player_view).start()
        }
    }

    var receiver: PhoneReceiver? = null

    /**
     * Set only after a chat room label installs the TIMHelper member listener.
     */
    private var timListenerSet = false

    lateinit var adapter: FragmentTitlePagerAdapter

    lateinit var unitParam: UnitParam


}
