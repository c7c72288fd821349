/*
 * Fragment base that builds unit data the same way as BaseUnitActivity and also offers doApi
 * helpers for further requests. Lifecycle drives the order: onCreate creates routeHelper and
 * loading, runs initData and takes baseUnit from unitInstance(); onCreateView inflates and binds
 * the layout once and reuses it; onActivityCreated runs initView, registers loadService on
 * loadingTarget(), runs initListener and starts constructUnitData(). Build results reach
 * onConstructUnitData on the main thread; doApi results go to an ApiResult or ApiErrorResult
 * callback, with any rt.d.msg text shown through Alert.
 */
package cn.net.cyratix.study.pdu.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.pdu.widget.Loading;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.widget.loadsir.LoadingCallback;
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class BaseUnitFragment extends Fragment {
    public static String LOCAL = "Local";
    public static String SERVER = "Server";
    protected View view = null;
    /**
     * Replaced by unitInstance() in onCreate, so a unit given via setBaseUnit before that point
     * does not survive.
     */
    public BaseUnit baseUnit;
    public Loading loading;
    public RouteHelper routeHelper;
    protected Unbinder unbinder;
    protected boolean isViewInitiated;
    protected abstract int getLayout();
    protected  abstract BaseUnit unitInstance();
    protected  abstract void initView();
    protected  abstract void initData();
    protected abstract void initListener();
    protected LoadService loadService;
    public Context context;

    //当构建完单元后isServer为true代表服务器数据
    public abstract void onConstructUnitData(boolean isServer,String data);

    /**
     * Returns this so it can be chained after creating the fragment.
     */
    public BaseUnitFragment setBaseUnit(BaseUnit baseUnit) {
        this.baseUnit = baseUnit;
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is refreshed in onCreate, onCreateView and onActivityCreated, so doApi passes
        // the host available at each stage to Api.
        context=getContext();
        routeHelper=new RouteHelper(this);
        loading=new Loading(routeHelper);
        initData();
        // initData runs while baseUnit still holds whatever setBaseUnit gave; unitInstance()
        // replaces it afterwards.
        baseUnit=unitInstance();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context=getContext();
        // The view is inflated and bound only once per fragment instance, until onDestroy nulls
        // it.
        if (view == null) {
            view = inflater.inflate(getLayout(), container, false);
            // Minimum size is set to the full display size, so the page fills the screen even when
            // its content is shorter.
            view.setMinimumHeight(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            view.setMinimumWidth(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            unbinder = ButterKnife.bind(this, view);
        } else {
            // A retained view that still has a parent is re-added to that parent, and the parent
            // is returned instead of the view.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeAllViews();
                parent.addView(view);
                return parent;
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated=true;
        context=getContext();
        initView();

        // loadService is registered only once; a reload from its callback rebuilds the unit data.
        if (loadingTarget() !=null && loadService==null){
            loadService = LoadSir.getDefault().register(loadingTarget(), (Callback.OnReloadListener) v -> constructUnitData());
        }
        initListener();
        // Building starts after initView and initListener, so subclasses have their views and
        // listeners ready when onConstructUnitData runs.
        constructUnitData();

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        view=null;
        // Exceptions are swallowed, for example when unbinder is null because no view was ever
        // created.
        try {
            unbinder.unbind();
        } catch (Exception ignored) { }
    }

    public void constructUnitData(String construct) {
        // Sets the build mode, e.g. "Server" to refetch, then rebuilds.
        if (baseUnit!=null){
            baseUnit.construct = construct;
        }
        constructUnitData();
    }

    public void constructUnitData() {
        construct();
    }

    private void construct() {
        if (loadService!=null){
            loadService.showCallback(LoadingCallback.class);
        }
        // Only "Local", "Server" and null are handled; any other mode leaves the loading callback
        // in place.
        if ("Local".equals(baseUnit.construct)) {
            getLocalCurrentUnitData();
        } else if ("Server".equals(baseUnit.construct)) {
            getServerData(baseUnit.param);
        }else if (baseUnit.construct==null){
            if (loadService!=null){
                loadService.showSuccess();
            }
        }
    }
    /**
     * Returns null by default, so no loadService is registered; subclasses return a view to get
     * LoadSir loading and timeout states over it.
     */
    protected View loadingTarget() {
        return null;
    }

    private void getServerData(String param) {
        // Unlike the activity, progress always shows here, and loadService states are handled in
        // onConstructive instead of in the callbacks.
        loading.start();
        new Api(getActivity(), baseUnit.unitKey, param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        loading.finish();
                        Logger.e("api请求成功");
                        onConstructive(true, true, success_result,null);
                    }

                    @Override
                    public void onError(String failed_result) {
                        Logger.e("api请求失败" + failed_result);
                        loading.finish();
                        onConstructive(true, false, failed_result,null);
                    }
                }).request();

    }



    private void getLocalCurrentUnitData() {
        // The update pack and lookup run on an IO thread and the result is delivered on the main
        // thread.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {

                String pb_unitData = Pdu.dp.get("u."+baseUnit.unitKey);
                String newUnitData=updateLocalData(pb_unitData);
                subscriber.onNext(newUnitData);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String pb_unitData) {
                        // Empty or null local data falls back to a server request with the unit's
                        // param.
                        if (TextUtils.isEmpty(pb_unitData)){
                            getServerData(baseUnit.param);
                        }else{
                            onConstructive(false,false,"",pb_unitData);
                        }
                    }
                });

    }

    /**
     * Example: unitKey "home" with pack [{"k":"title","v":"Hi"}] calls Pdu.dp.set("u.home.title",
     * "Hi") and re-reads "u.home"; an empty pack returns the passed value unchanged.
     */
    private String updateLocalData(String pb_unitData){
        if (!TextUtils.isEmpty(baseUnit.unitDataUpdatePack)){

            JSONArray jsonArray= JsonUtil.toJSONObject(baseUnit.unitDataUpdatePack,JSONArray.class);
            for (int n=0;n<jsonArray.size();n++){
                String k=jsonArray.getJSONObject(n).getString("k");
                Object v=jsonArray.getJSONObject(n).get("v");
                String fullKey="u."+baseUnit.unitKey+"."+k;

                Pdu.dp.set(fullKey,v);
            }
            pb_unitData = Pdu.dp.get("u."+baseUnit.unitKey);
        }
        return pb_unitData;
    }

    private void onConstructive(boolean isServer,boolean apiState,String serverResData,String curUnitData){
        if (isServer){
            if (apiState){
                Logger.d("api="+baseUnit.unitKey+"请求成功，服务器源数据result="+serverResData);
                // An empty successful response shows an alert and finishes the host activity,
                // unlike failures, which only call failInfo.
                if (serverResData.equals("")||TextUtils.isEmpty(serverResData)){
                    Alert.open("服务器数据异常");
                    requireActivity().finish();
                }else{
                    if (loadService!=null){
                        loadService.showSuccess();
                    }
                    onConstructUnitData(true,serverResData);
                }
            }else{
                // On failure the target shows the timeout state, whose reload re-runs
                // constructUnitData().
                loading.finish();
                Logger.d("api="+baseUnit.unitKey+"请求失败，服务器源数据result="+serverResData);
                if (loadService!=null){
                    loadService.showCallback(TimeoutCallback.class);
                }
                failInfo(serverResData);
            }
        }else{
            Logger.d("本地单元公有数据pb_unitData="+curUnitData);
            if (loadService!=null){
                loadService.showSuccess();
            }
            onConstructUnitData(isServer,curUnitData);
        }
    }

    /**
     * Only alerts; the host activity stays open, unlike BaseUnitActivity.failInfo.
     */
    protected void failInfo(String failInfo) {
        Alert.open(failInfo);
    }

    /**
     * Sends an action request. The loading flag starts progress only when it is not already
     * showing; on success apiResult runs first, then the result is parsed as a JSON object and any
     * rt.d.msg text is alerted; on error apiResult is not called and the alert shows rt.d.msg or
     * the raw failure string. Progress is finished either way.
     */
    public void doApi(boolean loading,String action, String param,ApiResult apiResult){
        if (this.loading!=null){
            if (!this.loading.isShow()&&loading)this.loading.start();
        }

        new Api(context, action, param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        Logger.e("success_result="+success_result);
                        apiResult.onSuccess(success_result);
                        JSONObject jsonObject= JSON.parseObject(success_result);
                        String msg=JsonUtil.getJsonData(jsonObject,"rt.d.msg");
                        if (!TextUtils.isEmpty(msg)){
                            Alert.open(msg);
                        }
                        if (BaseUnitFragment.this.loading!=null){
                            BaseUnitFragment.this.loading.finish();
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        String msg=JsonUtil.getJsonData(failed_result,"rt.d.msg");
                        Alert.open(TextUtils.isEmpty(msg)?failed_result:msg);
                        if (BaseUnitFragment.this.loading!=null){
                            BaseUnitFragment.this.loading.finish();
                        }
                        Logger.e("failed_result="+failed_result);
                    }
                }).request();

    }


    /**
     * Same as the flagged overload with loading on.
     */
    public void doApi(String action, String param,ApiResult apiResult) {
        doApi(true,action,param,apiResult);
    }

    /**
     * Sends an empty string as param.
     */
    public void doApi(String action,ApiResult apiResult) {
        doApi(true,action,"",apiResult);
    }

    /**
     * No progress is started here, though success still finishes any showing progress; errors go
     * only to apiResult, with no alert.
     */
    public void doApi(String action, String param, ApiErrorResult apiResult) {
        new Api(context, action, param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        Logger.e("success_result="+success_result);
                        apiResult.onSuccess(success_result);
                        JSONObject jsonObject=JSON.parseObject(success_result);
                        String msg=JsonUtil.getJsonData(jsonObject,"rt.d.msg");
                        if (!TextUtils.isEmpty(msg)){
                            Alert.open(msg);
                        }
                        if (loading!=null){
                            loading.finish();
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        apiResult.onError(failed_result);
                    }
                }).request();

    }
    /**
     * Sends an empty string as param.
     */
    public void doApi(String action,ApiErrorResult apiResult) {
        doApi(action,"",apiResult);
    }
}
