/*
 * Tests lesson downloads through Aria from the app's cache page to the downloads list, deletion,
 * and playback from the cached file with the server switched off. Two further tests cover
 * unzipping a theme archive with Chinese entry names and the server's ranged media responses.
 * setUp clears the static state that outlives one test (driver singletons, Pdu.clientCode, the
 * DownloadModule instance, Aria's tasks) before the server starts. download() walks the cache page
 * to DownloadListActivity, and done() pumps until DownloadModule reports both lessons complete.
 * Every served lesson file is 1,048,576 bytes.
 */
package cn.net.cyratix.study;

import android.view.View;
import android.widget.VideoView;

import com.arialyy.aria.core.Aria;
import com.dl7.player.media.IjkPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cn.net.cyratix.study.units.download.model.DownloadModule;
import cn.net.cyratix.study.units.download.model.VCacheBean;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.utils.theme.ThemeSyncHelper;
import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Before
    public void setUp() {
        AppDriver.reset();
        // These static fields outlive the application of an earlier test, so they are nulled
        // before this test's app starts.
        ReflectionHelpers.setStaticField(Pdu.class, "clientCode", null);
        ReflectionHelpers.setStaticField(DownloadModule.class, "instance", null);
        AppDriver.server();
        // Aria keeps its tasks across the tests of one run: none is left from an earlier test.
        Aria.init(RuntimeEnvironment.getApplication());
        Aria.download(this).removeAllTask(true);
    }

    /** Chooses both lessons of c101 on the cache page and starts them; the downloads list opens. */
    private static AppDriver download() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        app.cmd("openUnit://course?no=c101").pump(1500).click("btn_video_cache").pump(1500);
        assertEquals("DownloadPrepareActivity", app.top().getClass().getSimpleName());
        // Each row's description is duration then size, separated by four spaces. The second row's
        // 1.00M matches the 1,048,576-byte file that is served.
        assertTrue(app.screen().contains("[tv_desc] 25:10    12.5M"));
        assertTrue(app.screen().contains("[tv_desc] 00:40    1.00M"));
        app.click("btn_check_all");
        assertTrue(app.screen().contains("[tv_checked] 已选2个"));
        app.click("btn_confirm").pump(1000);
        assertEquals("DownloadListActivity", app.top().getClass().getSimpleName());
        return app;
    }

    private static List<VCacheBean> done(AppDriver app) {
        // Polls at most 60 times. pump(500) runs 11 steps of 50 ms, so this is about 33 s of app
        // clock. It returns the list even with fewer than two tasks, and the caller's size
        // assertion then reports it.
        for (int i = 0; i < 60 && DownloadModule.getInstance().getAllCompleteTask2VCache().size() < 2; i++) app.pump(500);
        return DownloadModule.getInstance().getAllCompleteTask2VCache();
    }

    @Test
    public void chosenLessonsDownloadToFilesRunningThenDone() {
        AppDriver app = download();
        String s = app.screen();
        assertTrue(s, s.contains("[tv_name] 第1讲 生命体征的评估") && s.contains("[tv_name] 第3讲 护理程序"));
        // A running row: its state with the speed, and the part fetched of the served size.
        assertTrue(s, s.contains("[tv_download_status] 下载中"));
        // (?s) lets .* cross the dump's line breaks. The size must read d.ddM of 1.00M, whatever
        // part has been fetched so far.
        assertTrue(s, s.matches("(?s).*\\[tv_size] \\d\\.\\d\\dM/1\\.00M.*"));
        List<VCacheBean> done = done(app);
        assertEquals(2, done.size());
        for (VCacheBean v : done) {
            // The task's m3u8 field is a one-entry playlist naming the remote URL. The local
            // playlist checked in the next test names the local file instead.
            assertEquals(1048576, new File(v.getCachePath()).length());
            assertEquals("#EXTM3U\n" + v.url + "\n#EXT-X-ENDLIST", v.m3u8);
        }
        // A finished row leaves the list of running downloads (once the page hears of it, after Aria stores the task as done).
        for (int i = 0; i < 30 && app.screen().contains("[tv_download_status]"); i++) app.pump(100);
        assertFalse(app.screen().contains("[tv_download_status]"));
        // With storage allowed, a restart fetches the theme through the same downloader and unpacks it.
        app.restart().pump(3000);
        // themePath is private, so it is read reflectively. The unpacked theme.json must exist
        // there after the restart.
        assertTrue(new File((String) ReflectionHelpers.getField(Theme.instance(), "themePath"), "theme.json").isFile());
    }

    @Test
    public void downloadsListDeletesOneAndPlaysTheOtherFromItsFileOffline() throws Exception {
        AppDriver app = download();
        assertEquals(2, done(app).size());
        app.cmd("openUnit://mydownload").pump(1000);
        assertTrue(app.screen().contains("[tv_name] 基础护理学精讲"));
        assertTrue(app.screen().contains("[tv_desc] 已缓存2个视频"));
        app.click("基础护理学精讲").pump(1000);
        assertEquals("DownloadCourseDetailsActivity", app.top().getClass().getSimpleName());
        // The total sums the lessons' listed sizes that end in M.
        assertTrue(app.screen(), app.screen().contains("[tv_cache_videos] 已缓存2个视频    共13.50M"));
        assertTrue(app.screen().contains("[tv_desc] 时长:00:40    大小:1.00M"));
        // find takes the first shown btn_remove, and the test expects it to belong to the first
        // complete task.
        VCacheBean gone = DownloadModule.getInstance().getAllCompleteTask2VCache().get(0);
        app.click("btn_remove").pump(1000);
        List<VCacheBean> left = DownloadModule.getInstance().getAllCompleteTask2VCache();
        assertEquals(1, left.size());
        assertFalse(new File(gone.getCachePath()).exists());
        assertFalse(app.screen().contains(gone.name));
        VCacheBean kept = left.get(0);

        // Switched back in finally, so the steps after playback and later tests reach the server
        // even when an assertion fails.
        AppDriver.server().setUp(false);
        try {
            app.click(kept.name).pump(1500);
            assertEquals(View.VISIBLE, app.top().findViewById(R.id.tv_cached).getVisibility());
            VideoView video = ReflectionHelpers.getField(app.top().findViewById(R.id.player_view), "videoView");
            // The local playlist has a fixed name in the cache folder. The media file keeps the
            // URL's last path segment; for example, a URL ending /lesson_v1014.mp4 gives folder +
            // lesson_v1014.mp4.
            String playlist = kept.getCacheFolder() + "v.f230.m3u8";
            String file = kept.getCacheFolder() + kept.url.substring(kept.url.lastIndexOf('/') + 1);
            // The player takes the one file its local playlist names.
            assertEquals(file, shadowOf(video).getVideoPath());
            // Unlike the stored m3u8 field, the written playlist names the local file and ends
            // with a newline.
            assertEquals("#EXTM3U\n" + file + "\n#EXT-X-ENDLIST\n", new String(Files.readAllBytes(new File(playlist).toPath())));
            assertEquals(1048576, new File(file).length());
        } finally {
            AppDriver.server().setUp(true);
        }
        // the whole course deleted from my downloads leaves the list at once
        app.back().back().click("tv_menu").click("btn_remove");
        assertTrue(app.screen(), app.screen().contains("暂无内容") && !app.screen().contains("基础护理学精讲"));
    }

    @Test
    public void deleteAllEndsTheUnfinishedDownloadsAndKeepsTheCachedVideo() {
        AppDriver app = AppDriver.signIn("13800000001", "123456");
        app.cmd("openUnit://course?no=c101").pump(1500).click("btn_video_cache").pump(1500);
        app.click("第1讲 生命体征的评估").click("btn_confirm");
        // The first lesson is downloaded to completion before the second is queued, so only the
        // second is unfinished when everything is paused and removed.
        for (int i = 0; i < 60 && DownloadModule.getInstance().getAllCompleteTask2VCache().isEmpty(); i++) app.pump(500);
        app.cmd("openUnit://course?no=c101").pump(1500).click("btn_video_cache").pump(1500);
        app.click("第3讲 护理程序").click("btn_confirm").click("btn_all_pause").click("btn_all_remove").pump(1000);
        app.cmd("openUnit://download").pump(1000);
        assertTrue(app.screen(), app.screen().contains("暂无内容") && !app.screen().contains("第3讲"));
        List<VCacheBean> kept = DownloadModule.getInstance().getAllCompleteTask2VCache();
        assertEquals(1, kept.size());
        assertTrue(new File(kept.get(0).getCachePath()).isFile());
    }

    @Test
    public void themeArchiveKeepsItsChineseNames() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "theme.zip");
        // Entry names are written in GB2312, not UTF-8, so the file exists at the Chinese path
        // only if upZipFile decodes names in that charset.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), Charset.forName("GB2312"))) {
            out.putNextEntry(new ZipEntry("图标/首页.png"));
            out.closeEntry();
        }
        String folder = RuntimeEnvironment.getApplication().getFilesDir() + "/theme/";
        ThemeSyncHelper.upZipFile(zip, folder);
        assertTrue(new File(folder + "图标/首页.png").isFile());
    }

    @Test
    public void lessonMediaIsServedInRangesWithTheUsualHeaderNames() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StudyTest.media("lesson_v1014.mp4")).openConnection();
        // The file is 1,048,576 bytes, so bytes=1000- gives Content-Range 1000-1048575/1048576 and
        // Content-Length 1048576 − 1000 = 1047576.
        c.setRequestProperty("Range", "bytes=1000-");
        assertEquals(206, c.getResponseCode());
        // Looked up by exact name, as Aria does in the header map.
        assertEquals("bytes 1000-1048575/1048576", c.getHeaderFields().get("Content-Range").get(0));
        assertEquals("1047576", c.getHeaderFields().get("Content-Length").get(0));
        assertEquals(1048576 - 1000, c.getInputStream().readAllBytes().length);
        c = (HttpURLConnection) new URL(StudyTest.media("lesson_v1014.mp4")).openConnection();
        // A start past the file's last byte (1048575) gets 416, and an unknown lesson name gets
        // 404.
        c.setRequestProperty("Range", "bytes=2000000-");
        assertEquals(416, c.getResponseCode());
        assertEquals(404, ((HttpURLConnection) new URL(StudyTest.media("lesson_x1.mp4")).openConnection()).getResponseCode());
    }
}
