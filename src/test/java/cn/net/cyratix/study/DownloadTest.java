package cn.net.cyratix.study;

import android.Manifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.net.cyratix.study.units.download.model.DownloadModule;
import cn.net.cyratix.study.units.download.model.VCacheBean;
import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Before
    public void setUp() {
        AppDriver.reset();
        ReflectionHelpers.setStaticField(Pdu.class, "clientCode", null);
        ReflectionHelpers.setStaticField(DownloadModule.class, "instance", null);
        AppDriver.server();
    }

    @Test
    public void chosenLessonsOfACourseAreQueuedForDownload() {
        AppDriver app = StudyTest.login("13800000001", "123456");
        // The storage permission a device user grants when the app asks after signing in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        app.cmd("openUnit://course?no=c101").pump(1500).click("btn_video_cache").pump(1500);
        assertEquals("DownloadPrepareActivity", app.top().getClass().getSimpleName());
        assertTrue(app.screen().contains("[tv_desc] 25:10    12.5M"));
        assertTrue(app.screen().contains("[tv_desc] 00:40    1.00M"));
        app.click("btn_check_all");
        assertTrue(app.screen().contains("[tv_checked] 已选2个"));
        app.click("btn_confirm").pump(2000);
        assertEquals("DownloadListActivity", app.top().getClass().getSimpleName());
        assertTrue(app.screen().contains("[tv_name] 第1讲 生命体征的评估"));
        assertTrue(app.screen().contains("[tv_name] 第3讲 护理程序"));
        for (VCacheBean v : DownloadModule.getInstance().getAllTask2VCache()) {
            assertEquals("#EXTM3U\n" + v.url + "\n#EXT-X-ENDLIST", v.m3u8);
            assertTrue(new File(v.getCacheFolder()).isDirectory());
        }
        assertEquals(2, DownloadModule.getInstance().getAllTask2VCache().size());
    }

    @Test
    public void lessonMediaIsServedInRanges() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(StudyTest.media("lesson_v1014.mp4")).openConnection();
        c.setRequestProperty("Range", "bytes=1000-");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 1000-1048575/1048576", c.getHeaderField("Content-Range"));
        assertEquals(1048576 - 1000, c.getInputStream().readAllBytes().length);
        c = (HttpURLConnection) new URL(StudyTest.media("lesson_v1014.mp4")).openConnection();
        c.setRequestProperty("Range", "bytes=2000000-");
        assertEquals(416, c.getResponseCode());
        assertEquals(404, ((HttpURLConnection) new URL(StudyTest.media("lesson_x1.mp4")).openConnection()).getResponseCode());
    }
}
