package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Test aid: keeps the post data of the calls to one backend action, which still answer as before; reaches seed users. */
public class Recorder {
    public static List<JSONObject> record(StubServer s, String action) {
        List<JSONObject> seen = new ArrayList<>();
        StubServer.Action old = s.actions.get(action);
        s.actions.put(action, c -> {
            seen.add(c.in);
            if (old != null) old.run(c);
            else if (s.units.containsKey(action)) Portal.unit(c);
            else c.fail("未知接口: " + c.action);
        });
        return seen;
    }

    public static void signOutAll(StubServer s) {
        s.sessions.clear();
    }

    public static void rank(StubServer s, String specialExam) {
        QuestionSet.rank(s, specialExam);
    }

    public static JSONObject user(StubServer s, String id) {
        return s.findUser("id", id);
    }
}
