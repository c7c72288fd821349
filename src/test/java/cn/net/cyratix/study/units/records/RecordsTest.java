/*
 * Robolectric tests of the study record pages: wrong book, favourites, notes, practice history and
 * the progress report, plus note paging. Most tests start from answerWrong(), which goes through
 * ExerciseTest.openPractice(), so the first user's records are cleared first. The record page is
 * then opened with an openUnit command. Tests check both the numbers on screen and the server-side
 * user objects from ExerciseTest.user().
 */
package cn.net.cyratix.study.units.records;

import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.net.cyratix.study.AppDriver;
import cn.net.cyratix.study.units.do_exercises.ExerciseTest;
import cn.net.cyratix.study.utils.ApiHelper;
import cn.net.cyratix.study.utils.RouteHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
    private AppDriver app;

    /** Opens the home point practice and answers its first question wrong (the analysis then shows). */
    private void answerWrong() {
        // Presses start directly, without closing a cover popup the way ExerciseTest's start()
        // does.
        app = ExerciseTest.openPractice().click("btn_start");
        assertTrue(app.waitFor("成人安静状态下正常脉搏", 10000));
        // A is wrong for the first question; B is its right answer, as later taps show.
        app.click("A");
    }

    /**
     * Text of the TextView with the given id.
     */
    private String text(String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    @Test
    public void wrongBookListsThePointAndConsolidates() {
        answerWrong();
        app.back().pump(500).cmd("openUnit://wrongs").pump(500);
        assertEquals("基础护理学", text("tv_name"));
        assertTrue(app.click("切换").screen().contains("选择科目"));
        app.back();
        assertEquals("1", text("tv_wait_consolidate"));
        app.click("linear_wait_consolidate");
        assertTrue(app.waitFor("错题巩固 基础护理学", 10000));
        // Screen text shows view ids in brackets before their text; 1/1 means the one waiting
        // question is the whole set.
        assertTrue(app.screen().contains("[tv_base_progress] 1/1"));
        // Answering it right moves it from the waiting count to the consolidated count.
        app.click("B").back().pump(1000);
        assertEquals("1", text("tv_consolidate"));
        assertEquals("0", text("tv_wait_consolidate"));
    }

    @Test
    public void favouriteQuestionIsListedPractisedAndRemoved() {
        answerWrong();
        // Tapping ic adds the question to favourites, which the favourites list then shows.
        app.click("ic").back().pump(500).cmd("openUnit://favorite");
        assertTrue(app.waitFor("成人安静状态下正常脉搏", 5000));
        app.click("tv_title");
        assertTrue(app.waitFor("收藏练习", 10000));
        app.back().pump(500).click("btn_delete").pump(500);
        assertTrue(ExerciseTest.user(0).getJSONObject("favorite").getJSONArray("question").isEmpty());
        // the removal and the list's reload go out together, so the list is opened again once the removal is in
        app.cmd("openUnit://favorite");
        assertTrue(app.waitFor("暂无收藏", 5000));
    }

    @Test
    public void noteIsListedPractisedAndDeleted() {
        answerWrong();
        app.click("btn_add").type("edit", "六十到一百").click("保存").pump(500).back().pump(500);
        app.cmd("openUnit://notes");
        assertTrue(app.waitFor("六十到一百", 5000));
        app.click("六十到一百");
        assertTrue(app.waitFor("笔记练习", 10000));
        app.back().pump(500).click("tv_delete").pump(500);
        assertTrue(ExerciseTest.user(0).getJSONArray("notes").isEmpty());
        // The notes list is opened again so that it reloads after the deletion.
        app.cmd("openUnit://notes").pump(1000);
        assertFalse(app.screen().contains("六十到一百"));
    }

    @Test
    public void finishedPracticeIsInTheHistoryAndResumes() {
        JSONArray owned = new JSONArray();
        owned.add(new JSONObject().fluentPut("key", "qs101").fluentPut("expiry", "永久有效"));
        app = ExerciseTest.login();
        // The owned set qs101 with permanent expiry is set on the server after login, and the
        // restart starts the app again with it.
        ExerciseTest.user(0).getJSONObject("virtual_goods").put("question_set", owned);
        app.restart().pump(1500).cmd("openUnit://progress").pump(500);
        Map<String, Object> practice = new LinkedHashMap<>();
        practice.put("type", "qv");
        practice.put("no", "qv101b");
        practice.put("item_no", "qs101");
        practice.put("title", "2022年真题");
        // Opens a practice directly with the same keys a list row carries: type, no, item_no and
        // title.
        ApiHelper.Companion.getInstance(app.top()).toExercise(new RouteHelper(app.top()), practice);
        assertTrue(app.waitFor("开始答题", 10000));
        app.click("btn_start");
        assertTrue(app.waitFor("皮内注射", 10000));
        // Four questions: single A, multiple A, B and D, then B and A, which are all right
        // according to the report.
        app.click("A").click("A").click("B").click("D").click("选择完成").click("B").click("A");
        app.click("查看答题卡").click("btn_submit").click("确认").pump(1000);
        assertTrue(app.screen().contains("共4题，答对4题"));
        ExerciseTest.user(0).getJSONArray("history").getJSONObject(0).put("time", 1);   // older than a week: the 更早 list
        app.cmd("openUnit://history");
        assertTrue(app.waitFor("2022年真题（专业实务）", 5000));
        assertTrue(app.screen().contains("护士资格历年真题（一）") && app.screen().contains("已练：4/4"));
        app.click("btn_handle");
        assertTrue("resumes the practice", app.waitFor("开始答题", 10000));
        // a finished exam paper is an exam row, which opens the paper's cover
        Map<String, Object> exam = new LinkedHashMap<>();
        exam.put("type", "exam");
        exam.put("no", "1013");
        exam.put("item_no", "qs101");
        exam.put("title", "2024年真题模拟考试");
        ApiHelper.Companion.getInstance(app.back().pump(500).top()).toExercise(new RouteHelper(app.top()), exam);
        assertTrue(app.waitFor("成人安静状态下正常脉搏", 10000));
        // The exam opens straight on its first question; all six are answered A before submitting.
        app.click("A").click("A").click("A").click("A").click("A").click("A").click("btn_submit").click("确认").pump(1000);
        app.cmd("openUnit://history");
        assertTrue(app.waitFor("2024年真题模拟考试", 5000));
        app.click("2024年真题模拟考试");
        // The finished exam's row opens the paper's cover with its question count, title and
        // duration.
        assertTrue(app.screen(), app.waitFor("[tv_mem] 共6道题", 5000) && app.screen().contains("[tv_title] 2024年真题模拟考试") && app.screen().contains("考试时长"));
    }

    @Test
    public void reportCountsTheRecordsAndResetClearsThem() {
        answerWrong();
        app.click("ic").click("btn_add").type("edit", "六十到一百").click("保存").pump(500).back().pump(500);
        app.cmd("openUnit://progress");
        assertTrue(app.waitFor("继续练习", 5000));
        assertEquals("1", text("tv_exercise_number"));
        // The point holds 11 questions.
        assertEquals("/11", text("tv_exercise_total"));
        assertEquals("1", text("tv_mistake"));
        // tv_right is a percentage: 0 after a single wrong answer, and 100 later after a single
        // right one.
        assertEquals("0", text("tv_right"));
        assertEquals("1", text("tv_collect"));
        assertEquals("1", text("tv_mark"));
        assertEquals("基础护理学", text("tv_unit"));
        // Confirming the reset zeroes the counts and removes the continue entry.
        app.click("btn_reset").click("确定").pump(1000);
        assertEquals("0", text("tv_exercise_number"));
        assertEquals("0", text("tv_mistake"));
        assertFalse("nothing to continue", app.find("tv_continue") != null);
        // one right answer and none wrong: all correct
        app.back().click("btn_exercise").click("btn_start");
        assertTrue(app.waitFor("成人安静状态下正常脉搏", 10000));
        app.click("B").back().pump(500).cmd("openUnit://progress");
        assertTrue(app.waitFor("继续练习", 5000));
        assertEquals("100", text("tv_right"));
    }

    @Test
    public void notesArePagedTenAtATime() {
        JSONArray notes = new JSONArray();
        // Twelve notes on question q1 are put straight on the server. The first page lists 10 of
        // them.
        for (int i = 0; i < 12; i++) notes.add(new JSONObject().fluentPut("id", "p" + i).fluentPut("qid", "q1").fluentPut("content", "笔记" + i).fluentPut("praise", new JSONArray()));
        app = ExerciseTest.login();
        ExerciseTest.user(0).put("notes", notes);
        app.cmd("openUnit://notes");
        assertTrue(app.waitFor("笔记0", 5000));
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) app.find("recyclerView");
        assertEquals(10, list.getAdapter().getItemCount());
    }
}
