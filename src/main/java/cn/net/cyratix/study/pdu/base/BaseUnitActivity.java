/*
 * Activity base that builds a unit's screen data from a BaseUnit. onCreate takes the unit from the
 * "unit" intent extra or from unitInstance(), and constructUnitData() picks a source by the unit's
 * construct field: the value Pdu.dp.get returns for "u.<unitKey>", after applying any update pack,
 * or an Api request under the unitKey. Either result reaches onConstructive on the main thread,
 * which hands it to the subclass's onConstructUnitData or calls failInfo on server failure.
 */
package cn.net.cyratix.study.pdu.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.base.IBaseView;
import cn.net.cyratix.study.pdu.utils.AtyManager;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.pdu.widget.Loading;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.utils.StatusBarHelper;
import cn.net.cyratix.study.widget.loadsir.LoadingCallback;
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback;

import com.alibaba.fastjson.JSONArray;
import com.kingja.loadsir.core.LoadService;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitActivity extends BaseUnitUi implements IBaseView {
    /**
     * Values of BaseUnit.construct that construct() recognises.
     */
    public static String LOCAL = "Local";
    public static String SERVER = "Server";
    public Loading loading;
    public LoadService loadService;
    protected View contentView;
    public RouteHelper routeHelper;

    protected abstract BaseUnit unitInstance();

    //当构建完单元后isServer为true代表服务器数据
    public abstract void onConstructUnitData(boolean isServer, String data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseView(bindLayout());
        StatusBarHelper.setDarkStatusIcon(this, true);
        // routeHelper must exist before Loading is built from it at the end of onCreate.
        routeHelper = new RouteHelper(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            baseUnit = bundle.getParcelable("unit");
        }
        // With no parcelled unit the subclass supplies a default, so baseUnit is non-null for the
        // unitKey lookup below.
        if (baseUnit == null) {
            baseUnit = unitInstance();
        }
        //单元管理
        AtyManager.getInstance().addActivity(this, baseUnit.unitKey);

        loading = new Loading(routeHelper);
    }


    //绑定主体layout
    protected void setBaseView(int layoutId) {
        contentView = LayoutInflater.from(this).inflate(layoutId, null);
        setContentView(contentView);
    }

    /**
     * Overwrites the unit's build mode, for example "Server" to force a reload from the API, then
     * rebuilds.
     */
    public void constructUnitData(String construct) {
        baseUnit.construct = construct;
        constructUnitData();
    }

    public void constructUnitData() {
        construct();
    }

    /**
     * Any construct value other than "Local", "Server" or null does nothing beyond showing the
     * loading callback.
     */
    private void construct() {
        if (baseUnit == null) {
            baseUnit = unitInstance();
        }
        // loadService is only used when a subclass has assigned it; otherwise no loading state is
        // shown at this step.
        if (loadService != null) {
            loadService.showCallback(LoadingCallback.class);
        }
        if ("Local".equals(baseUnit.construct)) {
            getLocalCurrentUnitData();
        } else if ("Server".equals(baseUnit.construct)) {
            getServerData(baseUnit.param);
        } else if (baseUnit.construct == null) {
            if (loadService != null) {
                loadService.showSuccess();
            }
        }
    }

    protected abstract View loadingTarget();

    private void getServerData(String param) {
        // The unit keyed "startup_first" is requested without any progress indicator.
        if (!baseUnit.unitKey.equals("startup_first")) {
            if (loadService == null) {
                loading.start();
            } else {
                loadService.showCallback(LoadingCallback.class);
            }
        }
        new Api(this, baseUnit.unitKey, param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        // Progress is closed before the result is routed; success reaches
                        // onConstructive with isServer and apiState both true.
                        loading.finish();
                        if (loadService != null) {
                            loadService.showSuccess();
                        }
                        Logger.e("api请求成功");
                        onConstructive(true, true, success_result, null);
                    }

                    @Override
                    public void onError(String failed_result) {
                        Logger.e("api请求失败" + failed_result);
                        if (loadService != null) {
                            // A failed request swaps the target view to the timeout state;
                            // onConstructive then calls failInfo, which by default alerts and
                            // finishes.
                            loadService.showCallback(TimeoutCallback.class);
                        }
                        loading.finish();
                        onConstructive(true, false, failed_result, null);
                    }
                }).request();

    }


    private void getLocalCurrentUnitData() {
        // The lookup and update pack run on an IO thread; the result is delivered on the main
        // thread, where views may be touched.
        Observable.<String>create(subscriber -> {
            String pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
            String newUnitData = updateLocalData(pb_unitData);
            subscriber.onNext(newUnitData);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String pb_unitData) {
                        // An empty or null local value falls back to the server request with the
                        // unit's param.
                        if (TextUtils.isEmpty(pb_unitData)) {
                            getServerData(baseUnit.param);
                        } else {
                            onConstructive(false, false, "", pb_unitData);
                        }
                    }
                });

    }

    /**
     * Applies the unit's update pack before reading. Example: unitKey "home" and pack
     * [{"k":"title","v":"Hi"}] calls Pdu.dp.set("u.home.title", "Hi"), then re-reads "u.home" so
     * the returned string reflects the writes; with no pack the given value is returned unchanged.
     */
    private String updateLocalData(String pb_unitData) {
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatePack)) {

            JSONArray jsonArray = JsonUtil.toJSONObject(baseUnit.unitDataUpdatePack, JSONArray.class);
            for (int n = 0; n < jsonArray.size(); n++) {
                String k = jsonArray.getJSONObject(n).getString("k");
                Object v = jsonArray.getJSONObject(n).get("v");
                String fullKey = "u." + baseUnit.unitKey + "." + k;

                Pdu.dp.set(fullKey, v);
            }
            pb_unitData = Pdu.dp.get("u." + baseUnit.unitKey);
        }
        return pb_unitData;
    }

    /**
     * Routes a build result: isServer selects server versus local, apiState tells success from
     * failure, and only one of serverResData or curUnitData is used.
     */
    private void onConstructive(boolean isServer, boolean apiState, String serverResData, String curUnitData) {
        if (isServer) {
            if (apiState) {
                Logger.d("api=" + baseUnit.unitKey + "请求成功，服务器源数据result=" + serverResData);
                // A successful but empty response counts as failure and goes to failInfo.
                if (serverResData.equals("") || TextUtils.isEmpty(serverResData)) {
                    failInfo("服务器数据异常");
                } else {
                    if (loadService != null) {
                        loadService.showSuccess();
                    }
                    onConstructUnitData(true, serverResData);
                }
            } else {
                Logger.d("api=" + baseUnit.unitKey + "请求失败，服务器源数据result=" + serverResData);
                failInfo(serverResData);
            }
        } else {
            Logger.d("本地单元公有数据pb_unitData=" + curUnitData);
            if (loadService != null) {
                loadService.showSuccess();
            }
            // isServer is false here, so the subclass receives the local string.
            onConstructUnitData(isServer, curUnitData);
        }
    }

    /**
     * Shows the message and finishes this activity; subclasses may override to keep the page open.
     */
    protected void failInfo(String failInfo) {
        Alert.open(failInfo);
        finish();
    }
}
