/*
 * Works out the chain of areas from a fixed "全国" root down to the user's current area key. It does
 * this with a depth-first search of the tree stored under "p.area". AreaGroup is a plain key and
 * label pair used for each step of the chain.
 */
package cn.net.cyratix.study.pdu.utils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tool {


    public static List<AreaGroup> getCurAreaGroup() {
        List<AreaGroup> dataList = new ArrayList<>();
        String curAreaKey = Pdu.dp.get("p.user.profile.area");
        Map<String, Object> dpAreaJson = JsonUtil.toJSONObject(Pdu.dp.get("p.area"), Map.class);
        if(dpAreaJson == null) return dataList;
        // The "area" value is cast to a JSONArray, and an empty array leaves the result empty.
        JSONArray areaJsonArray = (JSONArray)dpAreaJson.get("area");
        if(areaJsonArray.size() > 0){
            setAreaGroup(areaJsonArray, dataList, curAreaKey, new ArrayList<>(), 0);
        }
        return dataList;
    }

    /**
     * tempList holds the ancestors of the node being checked, and lv is the depth. At the top
     * level the path is reset to the root for each item. For example, with A whose child is B and
     * a current key of B, the result is [全国, A, B].
     */
    private static void setAreaGroup(JSONArray jsonArray, List<AreaGroup> dataList, String curAreaKey, List<AreaGroup> tempList, int lv) {
        for (int i = 0; i < jsonArray.size(); i++) {
            if(lv == 0){
                tempList.clear();
                tempList.add(new AreaGroup("0", "全国"));
            }
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String key = jsonObject.getString("key");
            String label = jsonObject.getString("label");
            if(curAreaKey.equals(key)){
                if(tempList.size() > 0){
                    for (AreaGroup areaGroup : tempList) {
                        dataList.add(areaGroup);
                    }
                }
                dataList.add(new AreaGroup(key, label));
                // The break stops only this level's loop, so the enclosing levels continue with
                // their remaining siblings.
                break;
            }
            JSONArray jsonArray1 = jsonObject.getJSONArray("child");
            // A node's empty child array ends the descent there.
            if(jsonArray1.size() > 0){
                tempList.add(new AreaGroup(key, label));
                setAreaGroup(jsonArray1, dataList, curAreaKey, tempList, lv+1);
                // drop this node again so siblings searched next do not inherit it in their path
                tempList.remove(tempList.size() - 1);
            }
        }
    }





    public static class AreaGroup {
        private String key;
        private String label;
        public AreaGroup(String key, String label) {
            this.key = key;
            this.label = label;
        }
        public String getKey() {
            return key;
        }
        public void setKey(String key) {
            this.key = key;
        }
        public String getLabel() {
            return label;
        }
        public void setLabel(String label) {
            this.label = label;
        }
    }

}
