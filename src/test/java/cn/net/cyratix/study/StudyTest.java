package cn.net.cyratix.study;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dl7.player.media.IjkPlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cn.net.cyratix.study.units.study.page.EbookStudyActivity;
import cn.net.cyratix.study.units.study.page.VoiceStudyActivity;
import cn.net.dratelix.pdu.Pdu;
import es.voghdev.pdfviewpager.library.PDFViewPager;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudyTest {
    /**
     * The link ends with "type=" so that each test appends the kind and id, for example
     * "vod&id=v1014".
     */
    private static final String LESSON = "openUnit://study?productNo=c101&productType=course&productItemNo=1&type=";
    /**
     * Work scheduled on the computation scheduler runs only when ticks.advanceTimeBy is called, so
     * timed saves happen exactly where a test allows them.
     */
    private final TestScheduler ticks = new TestScheduler();

    @Before
    public void setUp() {
        AppDriver.reset();
        // Pdu keeps clientCode in a static field; clearing it keeps a value from an earlier test
        // out of this one.
        ReflectionHelpers.setStaticField(Pdu.class, "clientCode", null);
        AppDriver.server();
        RxJavaHooks.setOnComputationScheduler(s -> ticks);
        // With immediate, IO-scheduled requests finish on the calling thread inside the pump, so
        // no real background thread has to be awaited.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    static String media(String file) {
        // The API base's "/api/" is swapped for "/media/": a base ending in ".../api/" plus
        // "lesson_v1014.mp4" gives ".../media/lesson_v1014.mp4".
        return AppDriver.server().baseUrl().replace("/api/", "/media/") + file;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")    // a phone's screen: the course page below shows its lesson list
    public void videoPlaysTheLessonQueuesWatchTimePausesForCallsAndResumesThere() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd(LESSON + "vod&id=v1014").pump(1500);
        IjkPlayerView player = app.top().findViewById(R.id.player_view);
        VideoView video = ReflectionHelpers.getField(player, "videoView");
        assertEquals(media("lesson_v1014.mp4"), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());

        // The 12 s pump lets the player advance. Moving the TestScheduler 5 s then runs the
        // computation-scheduled work that queues the watch time.
        app.pump(12000);
        ticks.advanceTimeBy(5, TimeUnit.SECONDS);
        // Integer division truncates: a position of 12 800 ms gives 12, which must also be the
        // queued "times".
        int seconds = player.getCurPosition() / 1000;
        assertTrue(seconds >= 12);
        JSONObject queue = Pdu.dp.getJsonObject("s.all");
        // "s.all" is a JSON object keyed per entry; the test reads the first key, on the
        // assumption that only one entry is queued.
        JSONObject entry = queue.getJSONObject(queue.keySet().iterator().next());
        assertEquals("submit_look_time", entry.getString("action"));
        assertEquals(seconds, entry.getJSONObject("datas").getJSONObject("v1014").getIntValue("times"));

        // A ringing state must pause playback and the following idle state must resume it.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        app.pump(300);
        assertFalse(video.isPlaying());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        app.pump(300);
        assertTrue(video.isPlaying());

        // Reopened, the queue goes to the backend first, and the lesson starts where it was left.
        app.back().cmd(LESSON + "vod&id=v1014").pump(1500);
        assertTrue(Pdu.dp.getJsonObject("s.all").isEmpty());
        int at = ((IjkPlayerView) app.top().findViewById(R.id.player_view)).getCurPosition();
        // The resumed position must lie in a 3 s window from the saved seconds; for example,
        // seconds 12 allows 12000 to 14999 ms.
        assertTrue(at + " after " + seconds, at >= seconds * 1000 && at < seconds * 1000 + 3000);

        // The course's lesson row shows the share watched: the stored position of the 40 s lesson (its fifth).
        app.back().cmd("openUnit://course?no=c101").pump(1500);
        int stored = ReflectionHelpers.<JSONArray>getField(AppDriver.server(), "users").getJSONObject(0).getJSONObject("look_time").getIntValue("v1014");
        String row = "时长:00:40    进度:" + stored * 100 / 40 + "%";
        // The view is scrolled at most five times until the row is on screen.
        for (int i = 0; i < 5 && !app.screen().contains(row); i++) app.scroll("recyclerView");
        assertTrue(app.screen(), stored > 0 && app.screen().contains(row));
    }

    private static void call(String state) {
        // The broadcast reaches whatever phone-state receiver the app has registered, just as a
        // real call would.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    @Test
    public void audioPlaysAndSkipsFifteenSeconds() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd(LESSON + "voice&id=a1012").pump(1500);
        // The cast to VoiceStudyActivity is what gives access to the page's MediaPlayer.
        MediaPlayer mp = ((VoiceStudyActivity) app.top()).getPlayer().mediaPlayer;
        assertEquals(DataSource.toDataSource(media("lesson_a1012.mp3")), shadowOf(mp).getDataSource());
        assertTrue(mp.isPlaying());
        int at = mp.getCurrentPosition();
        app.click("btn_advance_15");
        // Each skip moves by 15 s, and a 1 s margin allows for playback during the click; a start
        // at 2000 must land between 17000 and 17999.
        assertTrue(mp.getCurrentPosition() >= at + 15000 && mp.getCurrentPosition() < at + 16000);
        at = mp.getCurrentPosition();
        app.click("btn_back_15");
        assertTrue(mp.getCurrentPosition() >= at - 15000 && mp.getCurrentPosition() < at - 14000);
        // "00:40" is the lesson's total length shown by the seek bar.
        assertTrue(app.screen().contains("[tv_seek_max] 00:40"));
    }

    @Test
    public void liveClassJoinsItsChatRoomAndShowsASentMessage() {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd(LESSON + "live&id=l1015").pump(1500);
        VideoView video = ReflectionHelpers.getField(app.top().findViewById(R.id.player_view), "videoView");
        assertEquals(media("live_l1015.mp4"), shadowOf(video).getVideoPath());
        // "(1)" is the member count after this user joins.
        assertTrue(app.screen().contains("聊天室 (1)"));
        assertTrue(app.screen().contains("[tv_content] 小林 加入直播互动"));
        app.type("edit_message", "老师好").enter("edit_message").pump(200);
        assertTrue(app.screen().contains("[tv_content] 老师好"));
        // After a send, the input field must be empty.
        assertEquals("", ((EditText) app.find("edit_message")).getText().toString());
    }

    @Test
    public void ebookShowsItsPagesAndSavesACopy() {
        // This test does not sign in: it dismisses the launch dialog and starts the ebook page
        // directly with the path and name extras.
        AppDriver app = new AppDriver().launch(LaunchActivity.class).click("btn_positive").pump(1500);
        app.top().startActivity(new Intent(app.top(), EbookStudyActivity.class)
                .putExtra("path", media("ebook_c101.pdf")).putExtra("name", "基础护理学讲义"));
        app.pump(2000);
        PDFViewPager pages = app.top().findViewById(R.id.pdfViewPager);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(app.screen().contains("Page 1: Basic Nursing - Lecture Notes"));
        app.click("保存").pump(2000);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "ebook_c101.pdf");
        // The saved copy in Downloads must match the cached file's length, that is, the PDF
        // already fetched to show the pages.
        assertEquals(new File(app.top().getCacheDir(), "ebook_c101.pdf").length(), copy.length());
        assertEquals("完成下载", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidLessonsNeedTheCourseButFreeOnesOpen() {
        // User 2 does not own the course. The paid lesson v1014 shows timeOut_button and sets no
        // video path, while the free lesson v1011 plays.
        AppDriver app = AppDriver.signIn("13800000002", "654321").cmd(LESSON + "vod&id=v1014").pump(1500);
        assertTrue(app.screen().contains("[timeOut_button]"));
        assertNull(shadowOf((VideoView) ReflectionHelpers.getField(app.top().findViewById(R.id.player_view), "videoView")).getVideoPath());
        app.back().cmd(LESSON + "vod&id=v1011").pump(1500);
        VideoView video = ReflectionHelpers.getField(app.top().findViewById(R.id.player_view), "videoView");
        assertEquals(media("lesson_v1011.mp4"), shadowOf(video).getVideoPath());
    }
}
