/*
 * Robolectric tests of the exercise flow, covering the cover, answering, the report's score,
 * notes, error reports, video analysis and the timer, plus direct checks of TQuestion.status().
 * The static helpers user(), login() and openPractice() are shared with RecordsTest. login()
 * clears the first user's study records in the server's users array and signs in, and
 * openPractice() then reaches the practice cover. Tests read the server-side user objects back to
 * confirm what the app sent.
 */
package cn.net.cyratix.study.units.do_exercises;

import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import cn.net.cyratix.study.AppDriver;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.units.do_exercises.model.TOption;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;
import cn.net.dratelix.pdu.Pdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExerciseTest {
    private AppDriver app;

    /** The stand-in's user i (0: 13800000001, 1: 13800000002). */
    public static JSONObject user(int i) {
        // Reads the server's private "users" field with ReflectionHelpers. login() changes the
        // returned object in place to reset a user's records.
        return ReflectionHelpers.<JSONArray>getField(AppDriver.server(), "users").getJSONObject(i);
    }

    /** Logs in as 13800000001 with no study records left by an earlier test. */
    public static AppDriver login() {
        AppDriver.reset();
        JSONObject user = user(0);
        // Each record kind is replaced by an empty object, and the favourite questions entry is
        // removed, so counts start from zero.
        for (String k : new String[]{"records", "sheets", "notes", "history", "progress"}) user.put(k, new JSONObject());
        user.getJSONObject("favorite").remove("question");
        return AppDriver.signIn("13800000001", "123456");
    }

    /** login(), then the home point practice's cover. */
    public static AppDriver openPractice() {
        AppDriver app = login();
        assertTrue(app.waitFor("基础护理学", 10000));
        // Up to 3 tries: tap the exercise button if it is present, wait for the start text, then
        // close any popup that appeared. The following assert prints the screen when all tries
        // fail.
        for (int i = 0; i < 3 && !app.screen().contains("开始答题"); i++) {
            if (app.find("btn_exercise") != null) app.click("btn_exercise");
            app.waitFor("开始答题", 5000);
            if (app.find("btn_close") != null) app.click("btn_close");
        }
        assertTrue(app.screen(), app.screen().contains("开始答题"));
        return app;
    }

    /**
     * Closes a popup left on the cover, starts, and waits up to 10 s for the first question.
     */
    private AppDriver start() {
        if (app.find("btn_close") != null) app.click("btn_close");
        app.click("btn_start");
        assertTrue(app.waitFor("成人安静状态下正常脉搏", 10000));
        return app;
    }

    private String page() {
        return app.top().getClass().getSimpleName();
    }

    @Test
    public void practiceAnswersGoToTheQueueAndTheReportScoresThem() {
        app = openPractice();
        assertEquals("ExerciseCoverActivity", page());
        start().click("B");                                      // q1 single, right: moves on
        // The answer is queued as a submit request in s.exercise.
        assertTrue(Pdu.dp.get("s.exercise").contains("do_exercises/submit"));
        assertTrue(app.screen().contains("下列属于生命体征的是"));
        app.click("A").click("B").click("D").click("选择完成");  // q17 multiple, right
        assertFalse(app.screen().contains("标题"));              // q18's fill-in label shows no placeholder
        app.type("edit", "稽留").click("查看解析").click("下一题"); // q18 fill-in, right
        app.click("A");                                      // q2 single, wrong: analysis shows
        assertTrue(app.screen().contains("口温测量3分钟"));
        app.click("下一题").click("B").click("A");            // q3, q4 right
        app.click("A").click("B").click("选择完成");          // q19 multiple, half
        app.click("查看答题卡").click("btn_submit").click("确认").pump(1000);
        assertEquals("ExerciseStatisticsActivity", page());
        // Matches a half answer counting half: (5 + 0.5) / 7 × 100 ≈ 78.6.
        assertEquals("78.6分", ((android.widget.TextView) app.find("tv_score")).getText().toString());
        assertTrue(app.screen().contains("共7题，答对5题，半对1题，答错1题，未答0题，合格"));
        // Point progress records 4 answered questions and 1 wrong under np11, and 1 wrong under
        // np12.
        JSONObject np11 = Pdu.dp.getJsonObject("p.user.progress.point.np11");
        assertEquals(4, np11.getIntValue("exercise"));
        assertEquals(1, np11.getIntValue("wrong"));
        assertEquals(1, Pdu.dp.getJsonObject("p.user.progress.point.np12").getIntValue("wrong"));
    }

    @Test
    public void ownNoteShowsFirstAndALikeCounts() {
        app = openPractice();
        start().click("A");
        assertTrue(app.screen().contains("记忆口诀"));
        app.click("btn_add").type("edit", "六十到一百").click("保存").pump(500);
        assertEquals("DoExercisesActivity", page());
        String screen = app.screen();
        // The user's own note is listed above the other note, compared by position in the screen
        // text.
        assertTrue(screen.indexOf("六十到一百") < screen.indexOf("记忆口诀"));
        app.click("linear_praise").pump(500);
        assertEquals("1", ((android.widget.TextView) app.find("tv_praise_number")).getText().toString());
        // The like is stored on the note held by user(1), whose praise array becomes ["1"].
        assertEquals("[\"1\"]", user(1).getJSONArray("notes").getJSONObject(0).getString("praise"));
    }

    @Test
    public void errorReportIsSentAndCloses() {
        app = openPractice();
        start().click("A").click("btn_analyze_correction");
        assertEquals("ErrorCorrectionActivity", page());
        app.click("提交").pump(300);
        assertEquals("needs a type or text", "ErrorCorrectionActivity", page());
        app.click("checkBox").type("et_content", "选项有歧义").click("提交").pump(500);
        assertEquals("DoExercisesActivity", page());
        // The server keeps the report text under the first user's corrections.
        assertEquals("选项有歧义", user(0).getJSONArray("corrections").getJSONObject(0).getString("content"));
    }

    @Test
    public void videoAnalysisOpensThePlayer() throws Exception {
        app = openPractice();
        start().click("B").pump(1000).waitFor("血型", 5000);
        app.click("A").click("C").click("选择完成");
        app.click("linear_analyze_video").pump(500);
        assertEquals("VideoActivity", page());
        // The VideoView sits in the player view's private field videoView, and its shadow gives
        // the path set on it. A real HTTP request to that path must then answer 200.
        String video = shadowOf((VideoView) ReflectionHelpers.getField(app.top().findViewById(R.id.player_view), "videoView")).getVideoPath();
        assertEquals(video, 200, ((HttpURLConnection) new URL(video).openConnection()).getResponseCode());
    }

    @Test
    public void timerRestsAPracticeAndTimeOutForcesAnExamToSubmit() {
        app = openPractice();
        start().click("tv_timer");
        assertNotNull("rest dialog", app.dialog());
        // Two backs close the rest dialog and leave the exercise before the cover is opened again.
        app.back().back().pump(500).click("btn_exercise").pump(500);
        JSONObject config = JSON.parseObject(Pdu.dp.get("s.questions.current"));
        // The first menu gets a down timer with a small surplus_time, so the time-out message
        // shows within the 6000 ms wait.
        config.getJSONArray("menus").getJSONObject(0).put("params", JSON.parseObject("{\"type\":\"down\",\"time\":0,\"submit_time\":0,\"surplus_time\":2000,\"pause\":false}"));
        // Written before btn_start so that starting reads the changed config.
        Pdu.dp.set("s.questions.current", config.toJSONString());
        app.click("btn_start");
        assertTrue(app.waitFor("考试时间已结束", 6000));
        app.click("提交答案").pump(1000);
        assertEquals("ExerciseStatisticsActivity", page());
    }

    @Test
    public void optionStatusRules() {
        // Single choice, right answer B: checking B alone is RIGHT, and adding A makes it ERROR.
        TQuestion single = question(TQuestion.QuestionType.Companion.getSingle(), "B");
        single.getOptions().get(1).setCheck(true);
        assertEquals(TOption.Companion.getRIGHT(), single.status());
        single.getOptions().get(0).setCheck(true);
        assertEquals(TOption.Companion.getERROR(), single.status());
        // Multiple choice, right answers A and C: nothing checked is 0, A alone is HALF, A and C
        // is RIGHT, and adding D makes it ERROR.
        TQuestion multiple = question(TQuestion.QuestionType.Companion.getMultiple(), "AC");
        assertEquals("unanswered", 0, multiple.status());
        multiple.getOptions().get(0).setCheck(true);
        assertEquals(TOption.Companion.getHALF(), multiple.status());
        multiple.getOptions().get(2).setCheck(true);
        assertEquals(TOption.Companion.getRIGHT(), multiple.status());
        multiple.getOptions().get(3).setCheck(true);
        assertEquals(TOption.Companion.getERROR(), multiple.status());
        TQuestion fill = question(TQuestion.QuestionType.Companion.getFillIn(), "");
        fill.getOptions().get(0).setAnswer("稽留");
        fill.getOptions().get(0).setCheck(true);
        // Surrounding spaces do not stop the fill-in answer from counting as right.
        fill.getOptions().get(0).setContent(" 稽留 ");
        assertEquals(TOption.Companion.getRIGHT(), fill.status());
        fill.getOptions().get(0).setContent("弛张");
        assertEquals(TOption.Companion.getERROR(), fill.status());
    }

    /**
     * Fill-in questions get one option marked "1"; other types get A to D. An option is right when
     * the right string contains its mark, so "AC" marks A and C, and "" marks none.
     */
    private static TQuestion question(String type, String right) {
        TQuestion q = new TQuestion();
        q.setType(type);
        for (String mark : type.equals(TQuestion.QuestionType.Companion.getFillIn()) ? new String[]{"1"} : new String[]{"A", "B", "C", "D"}) {
            TOption o = new TOption();
            o.setMark(mark);
            o.setRight(right.contains(mark));
            q.getOptions().add(o);
        }
        return q;
    }
}
