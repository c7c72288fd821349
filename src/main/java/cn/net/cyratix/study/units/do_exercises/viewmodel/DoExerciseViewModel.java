/*
 * Sends the do_exercises requests for the exercise screen. Each method builds a JSON body and
 * passes it, with an ApiResult, to doApi on the activity given to the constructor. Favorites and
 * notes are fetched in bulk by question id; single notes are paged, added or praised.
 */
package cn.net.cyratix.study.units.do_exercises.viewmodel;

import cn.net.cyratix.study.base.BaseActivity;
import cn.net.cyratix.study.pdu.base.ApiResult;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.do_exercises.model.TQuestion;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DoExerciseViewModel extends ApiStructure {

    private BaseActivity activity;

    public DoExerciseViewModel(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 功能：获取测评易错状态
     */
    public void getCollectInfo(List<TQuestion> questions,ApiResult apiResult) {
        List<String> ids=new ArrayList<>();
        // Ids go in the order of questions. An empty list still makes the call, with ids as an
        // empty array.
        for (TQuestion question : questions) {ids.add(question.getId());}
        JSONObject object=new JSONObject();
        object.put("ids",ids);
        activity.doApi(false,"do_exercises/getQuestionsFavorite", JSON.toJSONString(object), apiResult);
    }
    /**
     * 功能：收藏
     */
    public void collect(TQuestion question) {
        Map params=new HashMap();
        params.put("qid",question.getId());
        // The question's current collect flag picks the action: true sends add, false sends del,
        // so the flag must already hold the wanted state. The empty callback drops the response.
        params.put("action",question.getCollect()?"add":"del");
        activity.doApi(false,"do_exercises/actionFavorite",JSON.toJSONString(params), resp -> {

        });
    }


    /**
     * 功能：获取笔记所有的笔记
     */
    public void getAllNotes(List<TQuestion> questions,ApiResult apiResult) {
        List<String> ids=new ArrayList<>();
        for (TQuestion question : questions) {ids.add(question.getId());}
        JSONObject object=new JSONObject();
        object.put("ids",ids);
        // Uses the same endpoint as getNotes2Page; this call sends ids, that one sends qid and
        // page.
        activity.doApi(false,"do_exercises/getQuestionsNotes", JSON.toJSONString(object), apiResult);
    }
    /**
     * 功能：获取笔记分页数据
     */
    public void getNotes2Page(String qid,int page,ApiResult apiResult) {
        JSONObject object=new JSONObject();
        object.put("qid",qid);
        object.put("page",page);
        activity.doApi(false,"do_exercises/getQuestionsNotes", JSON.toJSONString(object), apiResult);
    }

    public void addNote(String id,String qid,String content,ApiResult apiResult){
        JSONObject object=new JSONObject();
        object.put("id",id);
        object.put("qid",qid);
        object.put("content",content);
        // Uses the doApi overload without the leading false argument that the other calls pass.
        activity.doApi("do_exercises/addNote",JSON.toJSONString(object),apiResult);
    }

    public void praiseNote(String id,String qid,boolean isSelect,ApiResult apiResult){
        JSONObject object=new JSONObject();
        object.put("id",id);
        object.put("qid",qid);
        object.put("action",isSelect?"add":"del");
        activity.doApi(false,"do_exercises/actionPraise",JSON.toJSONString(object),apiResult);
    }

    /**
     * Nothing is fetched up front; requests start only when a method above is called.
     */
    @Override
    public void load() {}


}
