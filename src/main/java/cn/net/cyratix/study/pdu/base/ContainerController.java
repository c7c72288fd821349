/*
 * Opens container activities for units. An existing container registered under the key is reused
 * by switching its fragment when it has the same class as the calling activity; otherwise a new
 * container activity is started. New containers get the unit and the container's configuration
 * string in their extras. They are started with request code 1, which BaseUnitUi.onActivityResult
 * listens for.
 */
package cn.net.cyratix.study.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.pdu.utils.AtyManager;

import com.orhanobut.logger.Logger;

public class ContainerController {


    /**
     * 打开一个容器，已存在同类容器时直接切换单元
     * @param aty 发起打开的页面
     * @param existContainerKey 容器key
     * @param activeUnit 要激活的单元
     * @param activityClass 容器页面类
     */
    public static void open(Activity aty,String existContainerKey, BaseUnit activeUnit,Class<?> activityClass){
        Activity oldcontainer = AtyManager.getInstance().getContainerActivity(existContainerKey);
        // The class check compares the caller's class with the stored container's class, not with
        // activityClass. Reuse therefore happens only when opening from a container of the same
        // type.
        if (oldcontainer != null && oldcontainer instanceof BaseContainerUnitActivity) {
            Logger.d(existContainerKey+"容器不为空,激活");
            BaseContainerUnitActivity reset = (BaseContainerUnitActivity) oldcontainer;
            if(aty.getClass().equals(reset.getClass())){
                reset.changeFragment(activeUnit);
            }else {
                startAct(aty,existContainerKey,activeUnit,activityClass);
            }
        }else {
            startAct(aty,existContainerKey,activeUnit,activityClass);
        }
    }

    /**
     * Reads the configuration stored under "c.container." plus the key. Any exception leaves the
     * empty string.
     */
    private static String getContainerConfig(String containerKey){
        String config="";
        try {
            config = Pdu.dp.get("c.container."+containerKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return config;
    }

    private static void startAct(Activity aty,String existContainerKey,BaseUnit activeUnit,Class<?> activityClass){
        Logger.d(existContainerKey+"容器为空,创建");
        Intent intent = new Intent(aty,activityClass);
        Bundle bundle = new Bundle();
        bundle.putParcelable("unit",activeUnit);
        bundle.putString("container_config",getContainerConfig(existContainerKey));
        intent.putExtras(bundle);
        aty.startActivityForResult(intent,1);
        // Root-stack units call AtyManager.finishAllActivity right after the new container has
        // been launched.
        if(activeUnit.rootStack){
            AtyManager.getInstance().finishAllActivity();
        }
    }

}
