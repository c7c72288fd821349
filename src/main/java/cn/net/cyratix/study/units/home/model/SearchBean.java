/*
 * Carries one search result: public summary, ownership and case fields, plus private fields
 * reached through plain getter and setter pairs. isOwn decides access from usability. The value
 * free grants access at once. The value product grants it only when associated_no equals the key
 * of an entry in the p.user.virtual_goods.point array from Pdu.dp. Any other usability, including
 * null, yields false.
 */
package cn.net.cyratix.study.units.home.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.PointCaseBean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SearchBean {

    public String summary;
    /**
     * isOwn reads this: free or product grant access under their own rules, and every other value
     * denies it.
     */
    public String usability;
    /**
     * isOwn compares this with each virtual goods key to decide product ownership.
     */
    public String associated_no;
    public List<PointCaseBean> case_list;
    public String title;
    public String key;

    public String name;
    private String type;
    private String question;
    private String content;
    private String id;
    private String subject_key;
    private String point_key;
    private String qv_key;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject_key() {
        return subject_key;
    }

    public void setSubject_key(String subject_key) {
        this.subject_key = subject_key;
    }

    public String getPoint_key() {
        return point_key;
    }

    public void setPoint_key(String point_key) {
        this.point_key = point_key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQv_key() {
        return qv_key;
    }

    public void setQv_key(String qv_key) {
        this.qv_key = qv_key;
    }

    //是否有权限
    public boolean isOwn() {

        // Calling equals on the literal keeps a null usability from throwing; it simply falls
        // through to false.
        if ("free".equals(usability)) {
            return true;
        }

        if ("product".equals(usability)) {

            // A null or empty array skips the loop, so the method ends with false.
            JSONArray vitualList = Pdu.dp.getJsonArray("p.user.virtual_goods.point");
            if(vitualList != null && vitualList.size() > 0){
                for(int i = 0; i < vitualList.size(); i++){
                    JSONObject vg = vitualList.getJSONObject(i);
                    String tmpKey = vg.getString("key");
                    // TextUtils.equals accepts nulls, so a null associated_no counts as a match
                    // for an entry whose key value is also null.
                    if(TextUtils.equals(tmpKey,associated_no)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
