/*
 * Loads the feedback screen data from Pdu.dp string values. A JSON array becomes the list of issue
 * entries, and two JSON objects become the online-service entry and the call entry shown at the
 * bottom.
 */
package cn.net.cyratix.study.units.settings.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public class FeedbackViewModel extends ApiStructure {

    public List<Content> list;      // 问题列表
    public Content online;          // 底部在线客服信息
    public Content call;            // 底部一键呼叫信息

    @Override
    public void load() {
        list = JSON.parseArray(Pdu.dp.get("u.settings.feedback.list"), Content.class);
        online = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.online"), Content.class);
        call = JSON.parseObject(Pdu.dp.get("u.settings.feedback.bottom.call"), Content.class);

        // The numbers come from separate contact keys, not from the JSON. Each number is filled in
        // only when its matching entry parsed to a non-null object.
        if(online != null) { online.number = Pdu.dp.get("c.other.contact.qq.value"); }
        if(call != null) { call.number = Pdu.dp.get("c.other.contact.service.value"); }
    }

    public static class Content implements Serializable {

        public String type;
        public String label;       // 内容标题
        public String text;        // 内容文字
        public String number;      // 号码
    }
}
