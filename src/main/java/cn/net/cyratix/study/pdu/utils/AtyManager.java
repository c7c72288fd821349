/*
 * Keeps a process-wide registry of live activities, grouped in two ways: per unit key, a list in
 * the order of registration, and per container key, a single activity where the first registration
 * wins. It also tracks the most recently added unit activity as the current one. Unit lists are
 * filled by addActivity and emptied by removeActivity, removeUnitActivity or finishAllActivity,
 * which also finishes every container activity. The singleton is created lazily through
 * getInstance.
 */
package cn.net.cyratix.study.pdu.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AtyManager {
    /**
     * Set by every addActivity call; cleared by removeActivity when the class matches, and by
     * finishAllActivity.
     */
    private Activity currentActivity;

    /**
     * A key is deleted once its list becomes empty, so an absent key and a count of 0 mean the
     * same thing.
     */
    private Map<String, List<Activity>> mapAtyList = new HashMap<>();
    private Map<String, Activity> mapAty = new HashMap<>();

    private static AtyManager atyManager;

    private AtyManager(){
        if(mapAtyList == null){
            mapAtyList = new HashMap<>();
        }
        if(mapAty == null){
            mapAty = new HashMap<>();
        }
    }

    /**
     * The null check is repeated under the class lock, so two threads making the first call
     * together build only one instance.
     */
    public static AtyManager getInstance(){
        if(atyManager == null){
            synchronized(AtyManager.class){
                if(atyManager == null){
                    atyManager = new AtyManager();
                }
            }
        }
        return atyManager;
    }

    /**
     * 获取某个单元的activity (Map<单元标识符key，List<Activity>> 的数量)
     * @param unitKey 单元key
     * @return 数量
     */
    public int getUnitActivityNum(String unitKey){
        // An unknown unit key gives 0 rather than failing.
        int num = 0;
        List<Activity> list = mapAtyList.get(unitKey);
        if(list != null) num = list.size();
        return num;
    }

    public Activity currentActivity(){
        return currentActivity;
    }

    /**
     * Duplicates are not checked, so adding the same activity twice lists it twice.
     */
    public void addActivity(Activity activity, String key){
        if(mapAtyList.containsKey(key)){
            mapAtyList.get(key).add(activity);
        }else{
            List<Activity> list = new ArrayList<>();
            list.add(activity);
            mapAtyList.put(key, list);
        }

        currentActivity = activity;
    }

    public void removeActivity(Activity activity, String key){

        // This compares classes, not instances. Removing any activity whose class equals the
        // current one's clears the current one, even if a different instance of that class was
        // added last.
        if(currentActivity != null && (activity.getClass() == currentActivity.getClass())){
            currentActivity = null;
        }

        List<Activity> list = mapAtyList.get(key);
        if(list != null){
            list.remove(activity);
            // Dropping the emptied list keeps the rule that every stored key has at least one
            // activity.
            if(list.size() == 0){
                mapAtyList.remove(key);
            }
        }
    }

    /**
     * 关闭单元
     */
    public void removeUnitActivity(String key, Intent data){
        List<Activity> list = mapAtyList.get(key);
        for (int i = 0; list != null && i < list.size(); i++) {
            Activity activity = list.get(i);
            // Only the first activity registered in the unit, at index 0, receives result code 4
            // with the data. Every activity in the unit is then finished.
            if(i == 0){
                activity.setResult(4, data);
            }
            activity.finish();
        }
        mapAtyList.remove(key);
    }

    public void finishAllActivity(){
        currentActivity = null;

        Set<String> set = mapAtyList.keySet();
        for (String key : set) {
            List<Activity> list = mapAtyList.get(key);
            for (int i = 0; list != null && i < list.size(); i++) {
                Activity activity = list.get(i);
                activity.finish();
            }
        }

        mapAtyList.clear();

        set = mapAty.keySet();
        for (String key : set) {
            Activity activity = mapAty.get(key);
            activity.finish();
        }

        mapAty.clear();
    }

    public void addContainerActivity(Activity aty, String key){
        // A null or empty key is ignored, and an existing key keeps its first activity.
        if(TextUtils.isEmpty(key)) return;
        if(!mapAty.containsKey(key)){
            mapAty.put(key, aty);
        }
    }

    public void removeContainerActivity(String key){
        mapAty.remove(key);
    }

    public Activity getContainerActivity(String containerKey){
        return mapAty.get(containerKey);
    }


    public void restartApp(Context context){
        Intent intent = context.getApplicationContext().getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public boolean isExistActivity(Class<?> cls){
        // Needs a current activity to resolve against. The class is first checked against the
        // package manager, then against the base activities of at most 10 running tasks.
        Intent intent = new Intent(currentActivity, cls);
        ComponentName cmpName = intent.resolveActivity(currentActivity.getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) currentActivity.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break;
                }
            }
        }

        return flag;
    }

}
