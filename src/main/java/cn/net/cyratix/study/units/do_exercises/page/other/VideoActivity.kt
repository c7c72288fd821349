/*
 * Plays one video or audio source in an IjkPlayerView and pauses it while a phone call is active.
 * start() opens the page through RouteHelper with a title, url and audio flag. initData reads
 * those values back and registers a PhoneReceiver for phone-state and outgoing-call broadcasts,
 * with this activity as its listener. onConstructUnitData configures the player and starts it.
 * Key, back, configuration and destroy events are passed to the player first. onDestroy releases
 * the player and unregisters the receiver that initData registered.
 */
package cn.net.cyratix.study.units.do_exercises.page.other

import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.receiver.PhoneReceiver
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.utils.RouteHelper
import cn.net.cyratix.study.utils.theme.Theme
import com.dl7.player.media.IjkPlayerView
import com.dl7.player.notchtools.NotchTools
import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity : BaseActivity(),PhoneReceiver.PausePhoneListener {
    var url: String? = ""
    var videoTitle: String? = ""
    // Stays false when the launching intent carries no audio extra.
    var audio = false
    companion object{
        /**
         * audio is passed as a nullable Boolean, so it can be null here.
         */
        fun start(routeHelper: RouteHelper,title:String?,url:String?,audio:Boolean?){
            routeHelper.builder().setCls(VideoActivity::class.java).addParams("title",title).addParams("url",url).addParams("audio",audio).build().forward()
        }
    }

    override fun unitInstance(): BaseUnit? {
        return Do_exercises();
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        // The window is switched to full screen without using the status bar as part of binding
        // the layout.
        NotchTools.getFullScreenTools().fullScreenDontUseStatus(this);
        return R.layout.activity_video
    }


    override fun initData(bundle: Bundle?) {
        url = intent.getStringExtra("url")
        videoTitle = intent.getStringExtra("title")
        audio = intent.getBooleanExtra("audio",false)
        //通话监听
        receiver = PhoneReceiver()
        val intentFilter = IntentFilter()
        // Both actions reach isCallState through the receiver, which pauses playback during a call
        // and restarts it afterwards.
        intentFilter.addAction("android.intent.action.PHONE_STATE")
        intentFilter.addAction("android.intent.action.NEW_OUTGOING_CALL")
        registerReceiver(receiver, intentFilter)
        receiver!!.setPausePhoneListener(this)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // isAudio takes the flag from the launching intent, and the theme's primary colour is
        // applied to the player controls.
        player_view.init().isLive(false).isAudio(audio).setMediaQuality(1)
            .setThemeColor(Theme.instance().color(R.color.primary))

        player_view.setBackListener(IjkPlayerView.BackListener { routeHelper.backward() })
        // reset() runs before the title and source are set, and the chained start() then begins
        // playback.
        player_view.reset()
        player_view.setTitle(videoTitle).setVideoSource(null, url, null, null, null).start()
    }

    var receiver: PhoneReceiver? = null

    override fun isCallState(call: Boolean) {
        if (call) {
            //来电时暂停视频的播放
            player_view.onPause();
        } else {
            player_view.start();
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new configuration is forwarded so the player sees rotation and size changes.
        player_view.configurationChanged(newConfig)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //音量键优先交给播放器处理
        return if (player_view.handleVolumeKey(keyCode)) true else super.onKeyDown(keyCode, event)
    }

    override fun onBackPressed() {
        // If the player consumes the back press, the activity stays open.
        if (player_view.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        player_view.onDestroy()

        // This unregistration pairs with the registerReceiver call in initData.
        unregisterReceiver(receiver)
    }

}
