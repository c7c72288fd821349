/*
 * Wraps fastjson parsing and dotted-path access to JSON text and objects. The parse helpers catch
 * any exception, print it and return null, so callers must check for null. A path such as
 * 'data.userinfo.userid' is split on '.' and walked one nested object per segment. getJsonData
 * reads the last segment as a string, replaceValue puts a value there and serialises the whole
 * document again, and removeNode deletes that key by recursing through removeNodeGo. Errors along
 * a path are caught and give an empty string or an unchanged document instead of an exception.
 */
package cn.net.cyratix.study.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class JsonUtil {
    /**
     * parse JSONObject
     */
    public static JSONObject toJSONObject(String strJson) {
        // Any parse exception is printed and null is returned.
        JSONObject resultObject = null;
        try {
            resultObject = JSON.parseObject(strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    public static <T> T toJSONObject(String strJson, Class<T> classes) {
        T resultObject = null;
        try {
            resultObject = JSON.parseObject(strJson, classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    /**
     * A null jsonObject throws inside the try, so it also gives null.
     */
    public static <T> T toJSONObject(JSONObject jsonObject, Class<T> classes) {
        T resultObject = null;
        try {
            resultObject = jsonObject.toJavaObject(classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultObject;
    }

    public static JSONArray toJSONArray(String strJson) {
        JSONArray resultArray = null;
        try {
            resultArray = JSON.parseArray(strJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    public static <T> List<T> toJSONArray(String strJson, Class<T> classes) {
        List<T> resultArray = null;
        try {
            resultArray = JSON.parseArray(strJson, classes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * 获取节点数据
     *
     * @param json         数据
     * @param strJsonData  节点 例：
     *                     {"parameter":"100000000001001","return":"000000","msg":null,"data":{"userinfo":{"userid":"1594258",...}...}}
     *                     总节点层次多，用.分开。 data.userinfo.userid
     * @return 未成功时返回空，成功返回节点的值。
     */
    public static String getJsonData(String json, String strJsonData) {
        // If parsing fails, the object is null and the overload below returns ''. With the sample
        // JSON, 'data.userinfo.userid' gives '1594258'.
        String strReturn = "";
        JSONObject jsonObject = toJSONObject(json);
        strReturn = getJsonData(jsonObject, strJsonData);
        return strReturn;
    }

    public static String getJsonData(JSONObject jsonObject, String strJsonData) {
        String strReturn = "";
        if (jsonObject == null) return strReturn;
        String[] Jsonarr = strJsonData.split("\\.");
        int intL = 0;
        // intL is the index of the last segment, and every earlier segment must name a nested
        // object: 'data.userinfo.userid' has 3 parts, so intL is 2.
        if (Jsonarr.length != 0) intL = Jsonarr.length - 1;
        try {
            for (int i = 0; i < Jsonarr.length; i++) {
                if (i == intL) {
                    // getString gives the value's text, so a nested object comes back as JSON
                    // text; a missing key gives null, which becomes '' on return.
                    strReturn = jsonObject.getString(Jsonarr[i]);
                } else {
                    // If a level is missing, jsonObject becomes null and the next access throws;
                    // the catch leaves strReturn as ''.
                    jsonObject = jsonObject.getJSONObject(Jsonarr[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (strReturn == null) ? "" : strReturn;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String strJsonObjectName) {
        // A null container gives null instead of throwing.
        return jsonObject != null ? jsonObject.getJSONObject(strJsonObjectName) : null;
    }

    public static JSONObject getJSONObject(JSONArray jsonArray, int index) {
        return jsonArray != null ? jsonArray.getJSONObject(index) : null;
    }

    /**
     * 更改值
     *
     * @param json 数据
     * @param strJsonData 节点 例：
     *                    {"parameter":"100000000001001","return":"000000","msg":null,"data":{"userinfo":{"userid":"1594258",...}...}}
     *                    总节点层次多，用.分开。 data.userinfo.userid
     * @param objField 改变后的值
     */
    public static String replaceValue(String json, String strJsonData, Object objField) {
        // Unparsable JSON gives a null object, so the result is ''.
        JSONObject jsonObject = toJSONObject(json);
        return replaceValue(jsonObject, strJsonData, objField);
    }

    public static String replaceValue(JSONObject jsonObject, String strJsonData, Object objField) {
        if (jsonObject == null) return "";
        String[] Jsonarr = strJsonData.split("\\.");
        int intL = 0;
        if (Jsonarr.length != 0) intL = Jsonarr.length - 1;
        // node walks down the path while jsonObject stays the root for serialising. put changes
        // the caller's object in place, adding the key or overwriting its value.
        JSONObject node = jsonObject;
        try {
            for (int i = 0; i < Jsonarr.length; i++) {
                if (i == intL) {
                    node.put(Jsonarr[i], objField);
                } else {
                    node = node.getJSONObject(Jsonarr[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The whole document comes back; a missing parent key gives "".
        return node == null ? "" : jsonObject.toJSONString();
    }

    /**
     * 删除Json数据的节点
     *
     * @param strNode 例：在data.userinfo节点下，有3个节点a,b,c,要删除a节点 参数为 data.userinfo.a
     */
    public static String removeNode(String strJson, String strNode) {
        // The path is split before the empty check; a null or empty strJson returns '' without
        // parsing.
        String[] node = strNode.split("\\.");
        if (TextUtils.isEmpty(strJson)) return "";
        JSONObject jsonObject;
        String strReturn = "";
        try {
            jsonObject = JSON.parseObject(strJson);
            removeNodeGo(jsonObject, node, 0);
            // removeNodeGo catches its own errors, so a bad path still returns the unchanged
            // document; only a parse failure leaves ''.
            strReturn = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    /**
     * 递归方式删除节点
     */
    public static void removeNodeGo(JSONObject json, String[] node, int nodeN) {
        // nodeN is the index of the current segment: for 'data.userinfo.a', calls 0 and 1 descend
        // and call 2 removes 'a'. A missing level passes null down, and the next call's
        // NullPointerException is caught there, ending the recursion.
        try {
            int intL = 0;
            if (node.length != 0) intL = node.length - 1;
            if (nodeN == intL) {
                json.remove(node[nodeN]);
            } else {
                removeNodeGo(json.getJSONObject(node[nodeN]), node, nodeN + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
