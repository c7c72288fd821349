/*
 * Keeps a list of exam ids, each as an object with se_id, in the block array under the l.exam key
 * of the Pdu.dp store. The class is a lazy singleton. Every public method first calls check() so
 * that l.exam and its block array exist, then reads "l" again. lJsonObj is refreshed on each call
 * rather than kept between calls. Changes are saved by writing an object that holds only the block
 * array back to l.exam.
 */
package cn.net.cyratix.study.units.special_exam.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExamAlarmHelper {

    public static String TAG = "ExamAlarmHelper";
    private static ExamAlarmHelper instance = null;
    private JSONObject lJsonObj;
    private String EDU = "l.exam";

    private ExamAlarmHelper() {
        // Makes sure the stored list exists as soon as the singleton is created.
        check();
    }

    public static ExamAlarmHelper getInstance() {
        if (instance == null) {
            synchronized (ExamAlarmHelper.class) {
                if (instance == null) {
                    instance = new ExamAlarmHelper();
                }
            }
        }
        return instance;
    }

    private JSONObject getLocalObj() {
        // Reads the store again each time, so changes made through Pdu.dp since the last call are
        // picked up.
        lJsonObj = Pdu.dp.getJsonObject("l");
        return lJsonObj;
    }

    public void add(String se_id) {
        check();
        lJsonObj = getLocalObj();
        // Relies on check() having created exam.block. Nothing checks for duplicates, so adding
        // the same id twice stores two entries.
        JSONArray jsonArray = lJsonObj.getJSONObject("exam").getJSONArray("block");
        JSONObject examObj = new JSONObject();
        examObj.put("se_id", se_id);
        jsonArray.add(examObj);


        Map<String, Object> completeChangeMap = new HashMap<>();
        completeChangeMap.put("block", jsonArray);
        // The whole updated array is written back as block under l.exam.
        JSONObject jsonData = new JSONObject(completeChangeMap);
        Pdu.dp.set(EDU, jsonData);
    }

    public void delete(String se_id) {
        check();
        lJsonObj = getLocalObj();

        JSONArray jsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(lJsonObj, "exam.block"));
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONObject(i).getString("se_id").equals(se_id)) {
                // Stepping i back re-checks the element that moved into slot i, so every matching
                // entry is removed, not just the first.
                jsonArray.remove(i);
                i--;
            }
        }
        Map<String, Object> completeChangeMap = new HashMap<>();
        completeChangeMap.put("block", jsonArray);
        JSONObject jsonData = new JSONObject(completeChangeMap);
        Pdu.dp.set(EDU, jsonData);
    }

    public boolean isCheck(String se_id) {
        check();
        lJsonObj = getLocalObj();
        // True if any entry's se_id matches. The loop keeps scanning after a match.
        JSONArray jsonArray = JsonUtil.toJSONArray(JsonUtil.getJsonData(lJsonObj, "exam.block"));
        boolean ischeck = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            if (jsonArray.getJSONObject(i).getString("se_id").equals(se_id)) {
                ischeck = true;
            }
        }
        return ischeck;
    }

    public void check() {
        lJsonObj = getLocalObj();

        //l.exam 为空时初始化
        if (JsonUtil.getJsonData(lJsonObj, "exam").equals("")) {
            Map<String, Object> completeChangeMap = new HashMap<>();
            completeChangeMap.put("block", new JSONArray());
            JSONObject jsonData = new JSONObject(completeChangeMap);
            Pdu.dp.set(EDU, jsonData);
        } else {
            //l.exam.block 为空时初始化
            if (JsonUtil.getJsonData(lJsonObj, "exam.block").equals("")) {
                Map<String, Object> completeChangeMap = new HashMap<>();
                completeChangeMap.put("block", new JSONArray());
                JSONObject jsonData = new JSONObject(completeChangeMap);
                Pdu.dp.set(EDU, jsonData);
            }
        }
    }
}
