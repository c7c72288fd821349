/*
 * Holds a list of popup dialog records stored as a JSON array under EDU through Pdu.dp. update
 * rebuilds that list from the "p.popover" object: it keeps only records whose time window covers
 * now, carries over each record's last-shown time, and sorts by indexid. open walks the list by
 * index, shows one dialog at a time and opens the next on dismissal. canShow gates each record by
 * its frequency and last-shown time, and onShow stamps that time back into the stored list. Times
 * are Unix seconds throughout.
 */
package cn.net.cyratix.study.pdu.utils;

import android.content.Context;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.LifeDialogBean;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widget.dialog.LifeImageDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LifeDialogHelper {

    private static LifeDialogHelper instance = null;

    public static String TAG = "LifeDialogHelper";

    /**
     * Key under which the dialog list is read and written by every method here.
     */
    private String EDU = "l.life_dialog";

    private LifeDialogHelper() {
        check();
    }

    /**
     * If the entry reads as an empty string, an empty JSON array is written there, so the later
     * getJsonArray loops have an array to iterate.
     */
    private void check(){
        if(Pdu.dp.get(EDU).equals("")){
            Pdu.dp.set(EDU, new JSONArray());
        }
    }

    public static LifeDialogHelper getInstance() {
        if (instance == null) {
            synchronized (LifeDialogHelper.class) {
                if (instance == null) {
                    instance = new LifeDialogHelper();
                }
            }
        }
        return instance;
    }

    public void open(Context context){
        open(context, 0);
    }

    /**
     * The stored list is parsed again on each call, and an index at or past the end stops the
     * chain. For example, with three records where only record 1 fails canShow: record 0 is shown,
     * dismissing it calls open(1), which skips to open(2), and dismissing record 2 calls open(3),
     * which ends.
     */
    public void open(Context context, int index){
        List<LifeDialogBean> dialogDatas = JsonUtil.toJSONArray(Pdu.dp.get(EDU), LifeDialogBean.class);
        if (dialogDatas != null && dialogDatas.size() > 0) {
            if(dialogDatas.size() > index){
                if (canShow(dialogDatas.get(index))) {
                    new XPopup.Builder(context).setPopupCallback(new XPopupCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            // The stamp is written when the dialog becomes visible, so the "once"
                            // and day-based checks see it on the next open.
                            updateLastTime(dialogDatas.get(index).id);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            // Recursing only on dismissal keeps dialogs from stacking.
                            open(context, index+1);
                        }

                        @Override
                        public boolean onBackPressed(BasePopupView popupView) {
                            return false;
                        }

                        @Override
                        public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                        }

                        @Override
                        public void beforeShow(BasePopupView popupView) {

                        }

                        @Override
                        public void beforeDismiss(BasePopupView popupView) {

                        }

                        @Override
                        public void onCreated(BasePopupView popupView) {

                        }

                        @Override
                        public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                        }
                    }).asCustom( new LifeImageDialog(context, dialogDatas.get(index)) ).show();
                }else{
                    open(context, index+1);
                }
            }
        }
    }


    public  void update() {
        // The source is a JSON object whose keys become the record ids and whose values hold each
        // record's fields.
        JSONObject json = JsonUtil.toJSONObject(Pdu.dp.get("p.popover"));
        // A missing or empty source wipes the stored list, so stale dialogs stop showing.
        if(json == null || json.isEmpty()){
            clear();
            return;
        }
        long curTime = System.currentTimeMillis()/1000;
        List<LifeDialogBean> dialogDatas = new ArrayList<>();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            LifeDialogBean bean = JsonUtil.toJSONObject(entry.getValue().toString(), LifeDialogBean.class);
            bean.id = entry.getKey();
            // A record is skipped when now lies outside [starttime, endtime]. For example,
            // starttime 100, endtime 200 and curTime 250 drops it.
            if (bean.starttime > curTime || bean.endtime < curTime) continue;
            // Reads the stamp from the list before it is overwritten below, so refreshing does not
            // reset the frequency limits.
            bean.lastTime = (int) getLastTime(bean.id);
            dialogDatas.add(bean);
        }
        // Ascending indexid fixes the order in which open shows the dialogs.
        Collections.sort(dialogDatas, (lifeDialogBean, t1) -> Integer.compare(lifeDialogBean.indexid, t1.indexid));
        Pdu.dp.set(EDU, JsonUtil.toJSONArray(JSON.toJSONString(dialogDatas)));
    }

    /**
     * An unknown freq value returns false. For the day modes the elapsed time must strictly exceed
     * the period: with "1d" and lastTime exactly 86400 seconds ago, the result is still false. A
     * lastTime of 0 passes every day mode, while "once" passes only when lastTime is 0.
     */
    public boolean canShow(LifeDialogBean dialog) {
        //轮播方式 once: 一次 1d: 一天 2d: 两天 3d: 三天 reboot: 每次启动
        boolean flag = false;
        long curTime = System.currentTimeMillis()/1000;
        switch (dialog.freq){
            case "1d":
                if((curTime - dialog.lastTime) > 1*24*60*60) flag = true;
                break;
            case "2d":
                if((curTime - dialog.lastTime) > 2*24*60*60) flag = true;
                break;
            case "3d":
                if((curTime - dialog.lastTime) > 3*24*60*60) flag = true;
                break;
            case "reboot":
                flag = true;
                break;
            case "once":
                if(dialog.lastTime == 0) flag = true;
                break;
        }
        return flag;
    }


    public void remove(String id){
        JSONArray jsonArray = Pdu.dp.getJsonArray(EDU);
        for (int i = 0; i < jsonArray.size(); i++) {
            if(jsonArray.getJSONObject(i).getString("id").equals(id)){
                // The i-- keeps the loop on the element that shifted into this slot, so adjacent
                // duplicates of the id are all removed.
                jsonArray.remove(i--);
            }
        }
        Pdu.dp.set(EDU, jsonArray);
    }


    public boolean has(String id){
        JSONArray jsonArray = Pdu.dp.getJsonArray(EDU);
        for (int i = 0; i < jsonArray.size(); i++) {
            if(jsonArray.getJSONObject(i).getString("id").equals(id)) return true;
        }
        return false;
    }

    public void clear(){
        new HashMap<String, Object>();
        // Overwrites the list with an empty array, which also discards every lastTime stamp.
        Pdu.dp.set(EDU, new JSONArray());
    }

    /**
     * Returns 0 when the id is absent, which canShow treats as never shown.
     */
    public long getLastTime(String id){
        JSONArray jsonArray = Pdu.dp.getJsonArray(EDU);
        long lastTime = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            if(json.getString("id").equals(id)) {
                lastTime = json.getLongValue("lastTime");
                break;
            }
        }
        return lastTime;
    }

    public  void updateLastTime(String id){
        JSONArray jsonArray = Pdu.dp.getJsonArray(EDU);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject json = jsonArray.getJSONObject(i);
            if(json.getString("id").equals(id)) {
                // Only the first match is changed; the JSON object is modified inside the array,
                // and the whole array is then written back. An absent id writes nothing.
                json.put("lastTime", System.currentTimeMillis()/1000);
                Pdu.dp.set(EDU, jsonArray);
                break;
            }
        }

    }

}
