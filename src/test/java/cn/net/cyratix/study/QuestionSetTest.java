package cn.net.cyratix.study;

import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import cn.net.cyratix.study.units.webview.page.WebActivity;
import cn.net.dratelix.pdu.Pdu;
import stubserver.Recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Question sets, knowledge points and special exams from login to the hand-over to the exercise engine. */
@RunWith(RobolectricTestRunner.class)
public class QuestionSetTest {
    /**
     * Filled by the recorder with each getQuestion request the server receives; only the last
     * entry is checked.
     */
    private List<JSONObject> questions;

    @Before
    public void setUp() {
        AppDriver.reset();
        // The recorder is set up before anyone signs in, so every exercise start of the test lands
        // in the list.
        questions = Recorder.record(AppDriver.server(), "do_exercises/getQuestion");
        Recorder.signOutAll(AppDriver.server());
    }

    @After
    public void tearDown() {
        Recorder.signOutAll(AppDriver.server());
    }

    private static JSONObject user(String id) {
        // Returns the user's record held by the server; the tests change it in place before
        // logging in, so the app sees the edited data.
        return Recorder.user(AppDriver.server(), id);
    }

    private static AppDriver login(String mobile, String password) {
        // "知识点" on screen within 3 s is taken as the sign that login reached the home page.
        AppDriver app = AppDriver.signIn(mobile, password);
        assertTrue(app.waitFor("知识点", 3000));
        return app;
    }

    /**
     * Drops any entry with this key from the user's list of this goods type, then adds it back
     * with the expiry unless expiry is null. A null expiry therefore means "not owned", as
     * goods("1", "question_set", "qs101", null) does before the free-claim test. A missing list is
     * created and put back.
     */
    private static void goods(String userId, String type, String key, String expiry) {
        JSONObject goods = user(userId).getJSONObject("virtual_goods");
        JSONArray list = goods.getJSONArray(type) == null ? new JSONArray() : goods.getJSONArray(type);
        list.removeIf(g -> key.equals(((JSONObject) g).getString("key")));
        // Key and expiry are pasted into the JSON text as they are, so they must hold no quotes.
        if (expiry != null) list.add(JSON.parseObject("{\"key\":\"" + key + "\",\"expiry\":\"" + expiry + "\"}"));
        goods.put(type, list);
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** Leaves the exercise engine's pages, if the start opened them, back to the page named. */
    private static void backTo(AppDriver app, String page) {
        // Presses back at most 4 times and stops as soon as the named page is on top; if it is not
        // reached, the test goes on from wherever it is.
        for (int i = 0; i < 4 && !app.top().getClass().getSimpleName().equals(page); i++) app.back();
    }

    private void assertStarted(AppDriver app, String type, String no, String itemNo) {
        // Pumps 100 ms at a time, up to 50 times (about 5 s), until the last recorded request
        // carries the expected no. If nothing was recorded by then, the get below throws and the
        // test fails.
        for (int i = 0; i < 50 && (questions.isEmpty() || !no.equals(questions.get(questions.size() - 1).getString("no"))); i++) app.pump(100);
        JSONObject last = questions.get(questions.size() - 1);
        assertEquals(type, last.getString("type"));
        assertEquals(no, last.getString("no"));
        assertEquals(itemNo, last.getString("item_no"));
    }

    @Test
    public void freeQuestionSetIsObtainedAndItsChapterStartsTheExercise() {
        // Removing qs101 makes the set unowned, so its page offers "免费领取".
        goods("1", "question_set", "qs101", null);
        AppDriver app = login("13800000001", "123456");
        app.cmd("openUnit://question_set_list");
        assertEquals("QuestionSetListActivity", app.top().getClass().getSimpleName());
        app.click("护士资格历年真题（一）");
        assertEquals("免费领取", text(app, "btn_course_add"));
        app.click("btn_course_add");
        assertTrue(app.waitFor("去练习", 2000));
        // The local store's owned question sets must now include the claimed key.
        assertTrue(Pdu.dp.get("p.user.virtual_goods.question_set").contains("qs101"));
        app.click("练习");
        assertStarted(app, "qv", "1011", "qs101");
    }

    @Test
    public void lockedPointIsUnlockedBySharePractisedAndItsProgressReset() {
        // Removing np12 from the shares locks that point. The seeded np11 progress gives the later
        // reset something to clear.
        user("1").getJSONArray("share_point").remove("np12");
        user("1").getJSONObject("progress").put("point", JSON.parseObject("{\"np11\":{\"exercise\":2,\"wrong\":1,\"consolidate\":0}}"));
        AppDriver app = login("13800000001", "123456");
        app.cmd("openUnit://point").click("btn_fold").click("给药护理");
        app.click("微信好友");
        assertTrue(app.waitFor("解锁成功", 2000));
        assertTrue(user("1").getJSONArray("share_point").contains("np12"));
        app.click("给药护理").click("btn_start");
        assertStarted(app, "point", "np12", null);
        backTo(app, "PointNewActivity");
        app.click("生命体征的评估");
        assertEquals("继续练习", text(app, "btn_start"));
        // The reset must clear np11 both on the server and in the local store, which then answers
        // with an empty string.
        app.click("btn_reset").pump(500);
        assertFalse(user("1").getJSONObject("progress").getJSONObject("point").containsKey("np11"));
        assertEquals("", Pdu.dp.get("p.user.progress.point.np11"));
    }

    @Test
    public void theSubjectPointPageOpensASharedPointOnceUnlocked() {
        user("1").getJSONArray("share_point").remove("np12");
        AppDriver app = login("13800000001", "123456");
        app.cmd("openUnit://point?type=subject").click("btn_fold").click("给药护理").click("微信好友");
        assertTrue(app.waitFor("解锁成功", 2000));
        app.click("btn_fold").click("给药护理");
        // The screen dump writes a view's id in brackets, so this checks the start button is shown
        // for the unlocked point.
        assertTrue(app.screen(), app.screen().contains("[btn_start]"));
    }

    @Test
    public void specialExamAndExamPaperStartFromTheirCoversAndTheRankingOpens() throws Exception {
        // An expiry string here marks qs101 as owned.
        goods("1", "question_set", "qs101", "永久有效");
        for (String u : new String[]{"1", "2"}) {
            // User 1 scores 15 and user 2 scores 20 on se2. After the server ranks them, user 1 is
            // second, as the cover checked below shows.
            String result = "{\"se2\":{\"status\":1,\"score\":\"" + (u.equals("1") ? 15 : 20) + "\",\"answer_number\":2,\"answer_time\":400}}";
            user(u).getJSONObject("progress").put("special", JSON.parseObject(result));
        }
        Recorder.rank(AppDriver.server(), "se2");
        AppDriver app = login("13800000001", "123456");
        app.cmd("openUnit://special_exam?type=group&id=eg1").click("基础护理专项测试");
        assertEquals("开始考试", text(app, "btn_start"));
        app.click("btn_start");
        assertStarted(app, "special", "qv_se1", "se1");
        backTo(app, "SpecialGroupActivity");
        app.click("内科护理阶段考试");
        assertTrue(app.screen().contains("得分：15    排名：2"));
        app.click("tv_rank");
        String url = ((WebActivity) app.top()).getUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Both names must appear, neither at the very start, in this order on the ranking page
            // fetched from the WebActivity's URL.
            assertTrue(page, page.indexOf("老周") > 0 && page.indexOf("老周") < page.indexOf("小林"));
        }
        app.cmd("openUnit://question_set?no=qs101").scroll("recyclerView").click("考试").click("btn_start");
        assertStarted(app, "exam", "1013", "qs101");
        // The exam has a single cover, so after 500 ms the questions page itself must be on top.
        assertEquals("one cover: the questions open", "DoExercisesActivity", app.pump(500).top().getClass().getSimpleName());
    }

    @Test
    public void ownershipAndPriceFollowBoughtExpiredAndMember() {
        // User 2 owns qs301 with a later expiry and qs102 with an earlier one that the app treats
        // as lapsed, so qs102 shows its price. qs104 is not owned; its price line is "VIP会员免费" for
        // user 2.
        goods("2", "question_set", "qs301", "2027-12-28");
        goods("2", "question_set", "qs102", "2023-11-14");
        goods("2", "question_set", "qs104", null);
        // Recorded before login so the purchase request made below is captured.
        List<JSONObject> buys = Recorder.record(AppDriver.server(), "user_transaction");
        AppDriver app = login("13800000002", "654321");
        app.cmd("openUnit://question_set?no=qs301");
        assertEquals("去练习", text(app, "tv_amount"));
        app.cmd("openUnit://question_set?no=qs102");
        assertEquals("¥39", text(app, "tv_amount"));
        assertFalse(app.screen().contains("加入学习群") || app.screen().contains("缓存视频"));
        app.click("立即购买");
        assertEquals(JSON.parseArray("[{\"no\":\"qs102\",\"case\":\"22\",\"count\":1}]"), buys.get(buys.size() - 1).getJSONArray("products"));
        app.cmd("openUnit://question_set?no=qs104");
        assertEquals("VIP会员免费", text(app, "tv_amount"));
        app.click("添加题集");
        assertTrue(app.waitFor("去练习", 2000));
        // Adding as a member must write qs104 into the server's record with an expiry, not leave
        // it unowned.
        assertTrue(user("2").toJSONString().contains("{\"key\":\"qs104\",\"expiry\":\"2027-12-28\"}"));
    }
}
