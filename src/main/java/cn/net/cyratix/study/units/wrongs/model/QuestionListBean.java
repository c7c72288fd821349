/*
 * Holds one node of a question list tree with its practice counts. buildRecord stamps this node's
 * no into each direct child's product_id and fills that child's exercise, wrong and consolidate
 * counts from a stored JSON record.
 */
package cn.net.cyratix.study.units.wrongs.model;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class QuestionListBean {

    public String name;
    public String no;
    public String product_id;
    public boolean fold = false;
    public int exercise;
    public int wrong;
    public int consolidate;
    public List<QuestionListBean> child;

    public void buildRecord(){
        if (child == null || child.size() < 1) {
            return;
        }
        for (QuestionListBean bean: child ) {
            bean.product_id = no;
            // The key joins the parent no and the child no with an underscore, e.g. no "3" and
            // child no "7" read p.user.progress.qv.3_7. With no record, the child's counts keep
            // their current values.
            JSONObject record = JsonUtil.toJSONObject(Pdu.dp.get("p.user.progress.qv."+no + "_" + bean.no));
            if(record != null){
                bean.exercise = record.getIntValue("exercise");
                bean.wrong =  record.getIntValue("wrong");
                bean.consolidate = record.getIntValue("consolidate");
            }
        }
    }

}
