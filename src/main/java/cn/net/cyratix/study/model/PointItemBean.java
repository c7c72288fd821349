/*
 * A tree of points in which each node holds child nodes, cases and practice counters. buildRecord
 * fills exercise, wrong and consolidate from stored progress for each key and adds children into
 * their parents, and buildDesc formats those totals. isOwn and needShare check the node against
 * the user's goods and shared keys.
 */
package cn.net.cyratix.study.model;

import android.text.TextUtils;
import android.util.Log;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PointItemBean {
    public String key;
    public String name;
    public List<PointItemBean> child;
    public String type;
    public int share;
    public List<PointCaseBean> case_list;

    public int exercise;
    public int wrong;
    public int consolidate;
    public String associated_no;
    public int questiontotal;
    public String usability;

    public boolean fold = true;

    /**
     * free always counts as owned. product counts as owned only if an entry under
     * p.user.virtual_goods.<type> has a key equal to associated_no. Any other usability, null
     * included, gives false.
     */
    public boolean isOwn() {
        Log.e("ok", "usability = " + usability);
        if ("free".equals(usability)) {
            return true;

        } else if ("product".equals(usability)) {
            JSONArray allProduct =  Pdu.dp.getJsonArray("p.user.virtual_goods." + type);
            if (allProduct != null && allProduct.size() > 0) {
                for (int i = 0; i < allProduct.size(); i++) {
                    JSONObject product = allProduct.getJSONObject(i);
                    if (TextUtils.equals(product.getString("key"), associated_no)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * A missing shared list counts as empty, so a node with share 1 needs sharing until its key
     * appears under p.user.share_point.
     */
    public boolean needShare() {
        List<String> sharedPoint = JsonUtil.toJSONArray(Pdu.dp.get("p.user.share_point"), String.class);
        if (sharedPoint == null) {
            sharedPoint = new ArrayList<>();
        }
        return share == 1 && !sharedPoint.contains(key);
    }

    /**
     * Works on item, not this, and recurses. Each node first takes its own stored counts, or zeros
     * if none are stored, then adds each child's finished total. Own exercise 2 with children
     * totalling 3 and 4 ends at 9.
     */
    public void buildRecord(PointItemBean item) {
        JSONObject obj = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.point." + item.key));
        if (obj != null) {
            item.exercise = obj.getIntValue("exercise");
            item.wrong = obj.getIntValue("wrong");
            item.consolidate = obj.getIntValue("consolidate");
        } else {
            item.exercise = 0;
            item.wrong = 0;
            item.consolidate = 0;
        }

        if (item.child != null && item.child.size() > 0) {
            for (PointItemBean child : item.child) {
                buildRecord(child);
                item.exercise += child.exercise;
                item.wrong += child.wrong;
                item.consolidate += child.consolidate;
            }
        }
    }


    /**
     * Shows exercise over questiontotal and consolidate over wrong, so the counts hold real values
     * only after buildRecord has run.
     */
    public String buildDesc() {
        return "已练："+exercise+"/"+questiontotal+"        巩固："+consolidate+"/"+wrong;
    }
}
