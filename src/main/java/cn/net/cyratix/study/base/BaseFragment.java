/*
 * Builds a routing helper and loading dialog for subclass fragments in onCreate and keeps one root
 * view across view recreations. Subclass hooks run in a fixed order: initData in onCreate,
 * getLayout on first inflation, then initView and initListener once the activity exists. The doApi
 * helpers wrap Api requests with the shared loading dialog and show rt.d.msg messages taken from
 * responses.
 */
package cn.net.cyratix.study.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.pdu.base.ApiResult;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.pdu.widget.Loading;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;

import com.alibaba.fastjson.JSON;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;

public abstract class BaseFragment extends Fragment {

    public Context context;
    protected Unbinder unbinder;
    protected LoadService loadService;
    /**
     * Cached root view: it is non-null from first inflation until onDestroy, which lets
     * onCreateView hand back the same view instead of inflating again.
     */
    protected View view = null;
    public Loading loading;
    public RouteHelper routeHelper;
    protected BaseFragment instance;
    protected boolean isViewInitiated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        instance = this;
        routeHelper=new RouteHelper(this);
        // The dialog is created before initData, so it already exists when subclass data setup
        // runs.
        loading = new Loading(routeHelper);
        initData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 重复使用view视图
        if (view == null) {
            view = inflater.inflate(getLayout(), container, false);
            // The minimum size is the full display size, so the root fills the screen even when
            // its content is shorter.
            view.setMinimumHeight(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight());
            view.setMinimumWidth(((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            //绑定ButterKnife
            unbinder = ButterKnife.bind(this, view);
        } else {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        if (null != loadingTarget()) {
            loadService = LoadSir.getDefault().register(loadingTarget(), (Callback.OnReloadListener) view -> reload()); //注册你需要显示loading的view,比如recyclerview
            // showSuccess right after registering shows the content rather than a loading page.
            // Subclasses switch states themselves, and retries go to reload, which does nothing
            // unless overridden.
            loadService.showSuccess();
        }
        initView();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the cache makes any later view creation inflate and bind afresh.
        view = null;
        try {
            // The catch also absorbs the NullPointerException raised when onCreateView never ran
            // and unbinder is still null.
            unbinder.unbind();
        } catch (Exception e) {

        }
    }

    //访问数据

    public void doApi(boolean  isShowDialog, String api, String postData, final ApiResult apiResult) {
        if (loading != null && !loading.isShow() &&isShowDialog)
            loading.start();
        Api api1 = new Api(context, api, postData, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                Logger.e("success_result=" + success_result);
                // apiResult is used without a null check and runs before the message alert and
                // dialog dismissal.
                apiResult.onSuccess(success_result);
                String json = JsonUtil.getJsonData(JSON.parseObject(success_result),"rt.d.msg");
                if (!TextUtils.isEmpty(json)) {
                    Alert.open(json);
                }
                if (loading != null) {
                    loading.finish();
                }
            }

            @Override
            public void onError(String failed_result) {
                // Errors only alert and close the dialog; the caller's ApiResult is not told.
                String json = JsonUtil.getJsonData(failed_result,"rt.d.msg");
                Alert.open(TextUtils.isEmpty(json) ? failed_result : json);
                if (loading != null) {
                    loading.finish();
                }
                Logger.e("failed_result=" + failed_result);
            }
        });
        api1.request();
    }


    public void doApi(String api, String postData, final ApiResult apiResult) {
        this.doApi(true, api, postData, apiResult);
    }

    public void doApi(String api, final ApiResult apiResult) {
        this.doApi(true, api, "", apiResult);
    }

    /**
     * Never starts the dialog; on failure it only forwards to onError, leaving any open dialog and
     * any alert to the caller.
     */
    public void doApi(String api, String postData, final ApiErrorResult apiResult) {
        Api api1 = new Api(context, api, postData, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                Logger.e("success_result=" + success_result);
                apiResult.onSuccess(success_result);
                String json = JsonUtil.getJsonData(JSON.parseObject(success_result),"rt.d.msg");
                if (!TextUtils.isEmpty(json)) {
                    Alert.open(json);
                }
                if (loading != null) {
                    loading.finish();
                }
            }

            @Override
            public void onError(String failed_result) {
                apiResult.onError(failed_result);
            }
        });
        api1.request();
    }

    public void doApi(String api, final ApiErrorResult apiResult) {
        this.doApi(api, "", apiResult);
    }


    /**
     * The default null skips LoadSir registration in onActivityCreated.
     */
    protected View loadingTarget() {
        return null;
    }

    /**
     * Retry hook for the LoadSir error page; empty by default.
     */
    protected void reload() {

    }



    /**
     * 获取布局文件ID
     *
     * @return layoutID
     */
    protected abstract int getLayout();

    /**
     * Called from onCreate, before any view exists.
     */
    protected abstract void initData();

    /**
     * Called from onActivityCreated, after views are bound and LoadSir, if any, is registered.
     */
    protected abstract void initView();

    protected abstract void initListener();


}
