package cn.net.cyratix.study;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzx.starrysky.StarrySky;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import cn.net.cyratix.study.units.task.adapter.TaskSchedulesAdapter;
import cn.net.cyratix.study.units.task.model.TaskBean;
import cn.net.cyratix.study.units.task.util.Utils;
import cn.net.cyratix.study.widget.NoScrollViewPager;
import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;
    /**
     * This is the day-string format the tests send to task/save and pass to buildClockData.
     */
    private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd");

    @Before
    public void setUp() {
        AppDriver.reset();
        AppDriver.server();
    }

    /** Posts straight to the backend stand-in as the signed-in app (for rules the pages never break). */
    private static String api(AppDriver app, String action, String json) throws Exception {
        // The action is appended to the base URL, for example base + "task/save".
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().baseUrl() + action).openConnection();
        // With doOutput set, writing a body turns HttpURLConnection's default GET into a POST.
        c.setDoOutput(true);
        // The client code is read through the top activity, so api only works after signIn has set
        // it.
        c.setRequestProperty("clientcode", Pdu.getClientCode(app.top()));
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void joinClockInTodayWithAnImageMakeUpADayAndLikeOnce() throws Exception {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://task");
        assertTrue(app.waitFor("21天基础护理打卡", 3000));
        app.click("21天基础护理打卡");
        assertTrue(app.waitFor("已累计打卡0/21天", 3000));
        app.click("btn_clock").click("图片");
        assertTrue(app.waitFor("[btnCheck]", 5000));    // the picker lists the gallery once its query answers
        app.click("btnCheck").click("picture_tv_ok");
        assertTrue(app.waitFor("itemImage_image", 3000));
        app.type("edit_content", "背完了生命体征").click("btn_clock_in");
        assertTrue(app.waitFor("已累计打卡1/21天", 3000));
        assertEquals("今日已完成", text(app.top(), R.id.btn_clock));
        TaskSchedulesAdapter days = (TaskSchedulesAdapter) ((RecyclerView) app.top().findViewById(R.id.recyclerView)).getAdapter();
        // Just after today's clock-in, item 6 shows as clocked; item 0, an earlier day, does not.
        assertEquals("已打卡", days.getItem(6).buildClockTips());
        assertEquals("未打卡", days.getItem(0).buildClockTips());
        // Day 0 is made up by clicking its "month/day" label. The audio is recorded for one pumped
        // second, and the second click on btn_record_start stops it.
        app.click(days.getItem(0).month + "/" + days.getItem(0).day).click("音频").click("btn_record_start").pump(1000).click("btn_record_start");
        assertTrue(app.waitFor("[btn_audio_play]", 5000));
        app.type("edit_content", "补上第一天").click("btn_clock_in");
        assertTrue(app.waitFor("已累计打卡2/21天", 3000));
        // Item 7's date, posted directly, must be refused with "该日期不能打卡" even though no page would
        // send it.
        assertTrue(api(app, "task/save", "{\"id\":\"t1\",\"time\":\"" + DATE.format(new Date(days.getItem(7).millisecond)) + "\",\"content\":\"x\"}").contains("该日期不能打卡"));

        app.click("btn_clock_result");
        assertTrue(app.waitFor("背完了生命体征", 3000));
        app.click("linear_like");
        assertEquals("1", text(app.top(), R.id.tv_like_number));
        String post = api(app, "task/task_result_record", "{\"type\":\"mine\",\"id\":\"t1\",\"page\":1}");
        // The regex keeps the first "id":"p<digits>" in the reply, which is the post just made.
        String id = post.replaceAll("(?s).*?\"id\":\"(p\\d+)\".*", "$1");
        assertTrue(post.contains("补上第一天") && post.contains("/media/upload/") && post.contains("\"is_praised\":1"));
        // A second like on the same post must be refused.
        assertTrue(api(app, "task/task_praise", "{\"ut_id\":\"t1\",\"id\":\"" + id + "\",\"type\":\"add\"}").contains("你已经点过赞了"));
        app.click("我的");
        assertTrue(app.waitFor("补上第一天", 3000) && app.screen().contains("[btn_audio_play]"));
        // The closed clock-in and result pages leave no listener with the player.
        app.back();
        // StarrySky.with() keeps its listeners in a map; after back it must hold none.
        assertEquals(Collections.emptySet(), ((Map<?, ?>) ReflectionHelpers.getField(StarrySky.with(), "listeners")).keySet());
    }

    @Test
    public void calendarDaysBeforeTodayAndAfter() {
        long now = System.currentTimeMillis();
        // The three days are built one day apart around the current time.
        TaskBean.Schedule before = new TaskBean.Schedule(now - DAY), today = new TaskBean.Schedule(now), after = new TaskBean.Schedule(now + DAY);
        assertEquals("未打卡", before.buildClockTips());
        assertEquals("待打卡", today.buildClockTips());
        // Only a past day reads "未打卡". Today and later days both read "待打卡" until they are marked.
        assertEquals("待打卡", after.buildClockTips());
        assertTrue(before.isBefore() && after.isAfter() && !today.isBefore() && !today.isAfter());
        assertTrue(Utils.isAfter(now + DAY) && Utils.isBefore(now - DAY) && !Utils.isAfter(now) && !Utils.isBefore(now));
        TaskSchedulesAdapter adapter = new TaskSchedulesAdapter(RuntimeEnvironment.getApplication());
        adapter.addAll(java.util.Arrays.asList(before, today));
        // buildClockData marks each added day whose date string is in the list; here that is only
        // yesterday.
        adapter.buildClockData(Collections.singletonList(DATE.format(new Date(now - DAY))));
        assertTrue(before.clock && !today.clock);
        assertEquals("已打卡", before.buildClockTips());
    }

    @Test
    public void promoterAddedWithARateShowsInTheTeamAndIsRevoked() throws Exception {
        AppDriver app = AppDriver.signIn("13800000001", "123456").cmd("openUnit://factor");
        assertTrue(app.waitFor("小王", 3000));
        assertEquals("25.00", text(app.top(), R.id.tv_total_amount));
        // A rate of 120 lies outside 0 to 100 and is rejected with a message. The next step
        // retypes 30, which is accepted.
        app.click("btn_add_user").type("et_nickname", "小孙").type("et_mobile", "13800000031").type("et_income_rate", "120").click("btn_submit");
        assertTrue(app.waitFor("佣金比例应为0到100的整数", 3000));
        app.type("et_income_rate", "30").click("btn_submit");
        assertTrue(app.waitFor("30%", 3000));
        // After the add, the app stays on the promoter list rather than opening another page.
        assertEquals("FactorActivity", app.top().getClass().getSimpleName());
        app.click("小孙");
        assertTrue(app.waitFor("小孙的团队", 3000));
        app.click("btn_cancel_user").click("dialog_btn_submit");
        assertTrue(app.waitFor("已撤销推广资格", 3000));
        // After the promoter is revoked, the name remains listed but the 30% rate is gone.
        assertTrue(app.screen().contains("小孙") && !app.screen().contains("30%"));
        ((NoScrollViewPager) app.top().findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The pager is moved to its second page without animation, then the test pumps and waits
        // for an income record to show.
        assertTrue(app.pump(300).waitFor("小赵-小王推广 基础护理学题库", 3000));
        assertTrue(app.screen().contains("+5.00") && app.screen().contains("+20.00"));
        assertTrue(api(app, "factor/del", "{\"id\":\"m3\"}").contains("不是你的推广员"));
    }
}
