package cn.net.dratelix.pdu.cmd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.PageRouter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 命令总控制
 *
 */
public class Cmd {
    private final static String logTag = AppConfig.TAG + "-" + Cmd.class.getSimpleName();
    private static Cmd instance = null;

    /**
     * Fetched once when the class loads and shared by every run call.
     */
    private static PageRouter router = PageRouter.getInstance();

    private Cmd() {

    }

    public static Cmd getInstance() {
        if (instance == null) {
            synchronized (Cmd.class) {
                if (instance == null) {
                    instance = new Cmd();
                }
            }
        }
        return instance;
    }

    /**
     * 判定输入的字串是否是json格式字串
     *
     * @param str json字串
     * @return 1: json对象格式 2: json对象数组格式 -1: 非json格式
     */
    public static final int isJSONValid(final String str) {
        try {
            if (JSONObject.parseObject(str) == null) {
                return -1;
            }
        } catch (Exception ex) {
            // Reached only when object parsing throws, so "[1,2]" gives 2 while a non-JSON string
            // fails both parses and gives -1.
            try {
                JSONArray.parseArray(str);
            } catch (Exception ex2) {
                return -1;
            }
            return 2;
        }
        return 1;
    }

    /**
     * 指令参数封装
     *
     * @param paramStr 参数串(key=value&key2=value2&......&keyN=valueN)
     *                 其中key为命令参数名称
     *                 value可以为字符串,也可以为json对象
     * @return 参数Map对象
     */
    public static Map<String, Object> paramSplit(String paramStr) {
        Map<String, Object> paramMap = new HashMap<>();
        // Null or empty input yields an empty map, never null.
        if (TextUtils.isEmpty(paramStr)) {
            return paramMap;
        }
        if (paramStr.contains("url=")) {
            // Keys before "url=" are split as below; the url keeps the rest whole, so
            // "no=1&url=a?b=c&d" gives no=1 and a url that keeps its ? = and &.
            paramMap.putAll(paramSplit(paramStr.substring(0, paramStr.indexOf("url="))));
            paramMap.put("url", paramStr.substring(paramStr.indexOf("url=") + 4));
        } else {
            // Empty items such as the one in "a=1&&b" split into an empty key and are skipped by
            // the isEmpty check below.
            String[] paramItem = paramStr.split("[&]");
            String[] keyValue;
            for (int z = 0; z < paramItem.length; z++) {
                // Only the text up to the next '=' becomes the value, so "k=a=b" stores "a". "k="
                // splits to just ["k"], since trailing empties are dropped, and is stored with an
                // empty string.
                keyValue = paramItem[z].split("[=]");
                if (keyValue.length > 1) {
                    try {
                        // A repeated key keeps the value of its last occurrence, because each put
                        // replaces the earlier one.
                        paramMap.put(keyValue[0], JSONObject.parseObject(keyValue[1]));
                    } catch (Exception ex) {
                        try {
                            paramMap.put(keyValue[0], JSONObject.parseArray(keyValue[1]));
                        } catch (Exception ex2) {
                            paramMap.put(keyValue[0], keyValue[1]);
                        }
                    }
                } else if (!TextUtils.isEmpty(keyValue[0])) {
                    paramMap.put(keyValue[0], "");
                }
            }
        }
        return paramMap;
    }

    /**
     * 执行指令,格式为 method://target?a=a&b=b
     * 无参数时传给路由的参数串为 "null"
     */
    public void run(Context ctx, String instruct) {
        if (TextUtils.isEmpty(instruct)) {
            Log.e(logTag, "instruct is empty");
            return;
        }
        if (!instruct.contains("://")
                || instruct.split("://", 2).length < 2
                || TextUtils.isEmpty(instruct.split("://", 2)[0])
                || TextUtils.isEmpty(instruct.split("://", 2)[1])) {
            Log.e(logTag, "instruct format error,it should be xxxx://xxxx?a=a&b=b");
            return;
        }
        String method = instruct.split("://", 2)[0];
        String prop = instruct.split("://", 2)[1];
        String extra = prop;
        Map<String, Object> param = null;
        if (prop.contains("?")) {
            extra = prop.split("[?]", 2)[0];
            if (prop.split("[?]", 2).length > 1) {
                // A trailing "?" as in "home?" leaves an empty query, so paramSplit returns an
                // empty map and the router gets "{}" instead of "null".
                param = paramSplit(prop.split("[?]", 2)[1]);
            }
        }
        if (TextUtils.isEmpty(extra)) {
            Log.e(logTag, "instruct format error,it should be xxxx://xxxx?a=a&b=b");
            return;
        }
        // Matching is case-sensitive, and an unlisted method reaches default, which does nothing
        // and logs nothing.
        switch (method) {
            case "openWidget":
                router.openWidget(ctx, extra, JSON.toJSONString(param));
                break;
            case "closeUnit":
                router.closeUnit(ctx, extra, JSON.toJSONString(param));
                break;
            case "openPop":
                router.openPop(ctx, extra, JSON.toJSONString(param));
                break;
            case "back":
                router.back(ctx, extra, JSON.toJSONString(param));
                break;
            case "openUnit":
                router.openUnit(ctx, extra, JSON.toJSONString(param));
                break;
            case "doFunction":
                router.doFunction(ctx, extra, JSON.toJSONString(param));
                break;
            default:
                break;
        }
    }
}
