/*
 * Runs a fixed setup sequence for subclass activities and wraps network calls with shared loading
 * and alert handling. onCreate passes the launch extras to initData, then binds views, optionally
 * registers LoadSir, and calls initView and doBusiness. After that, a common title bar, if
 * present, gets bold text and a back button that finishes the activity. The ApiResult doApi
 * overloads manage the loading dialog and show server messages on both outcomes, while the
 * ApiErrorResult overloads hand failures to the caller.
 */
package cn.net.cyratix.study.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.pdu.base.ApiErrorResult;
import cn.net.cyratix.study.pdu.base.ApiResult;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.StatusBarDarkUtil;
import cn.net.cyratix.study.utils.StatusBarHelper;
import cn.net.cyratix.study.utils.theme.ThemeModel;

import com.alibaba.fastjson.JSON;
import com.jaeger.library.StatusBarUtil;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadSir;
import com.orhanobut.logger.Logger;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public abstract class BaseActivity extends BaseUnitActivity implements IBaseView {
    public BaseActivity activity;
    public Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activity = this;
        // Runs before ButterKnife.bind, so @BindView fields are still null inside initData.
        initData(getIntent().getExtras());
        ButterKnife.bind(this);
        if (null != loadingTarget()) {
            // Retrying from a LoadSir error page rebuilds the data through constructUnitData, the
            // same call doBusiness makes.
            loadService = LoadSir.getDefault().register(loadingTarget(), (Callback.OnReloadListener) v -> constructUnitData()); //注册你需要显示loading的view,比如recyclerview
        }
        initView(savedInstanceState, contentView);
        doBusiness();
        // Each early return below only skips the remaining title bar styling, so screens without
        // this view or without the back icon still complete the setup above.
        final CommonTitleBar titleBar = (CommonTitleBar) this.findViewById(R.id.common_title_bar);
        if (titleBar == null)
            return;
        final TextView centerTextView = titleBar.getCenterTextView();
        if (centerTextView != null) {
            centerTextView.getPaint().setFakeBoldText(true);
            centerTextView.setTextSize(18);
        }
        final View left = titleBar.getLeftCustomView();
        if (left == null)
            return;
        View view = left.findViewById(R.id.iv_nav_back);
        if (view == null)
            return;
        view.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected View loadingTarget() {
        // Returning null leaves LoadSir unregistered in onCreate; subclasses override this to wrap
        // a view.
        return null;
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    protected void setStatusBar() {
        // Dark status bar icons are only requested from Android M on; older versions just get the
        // white bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, 0xFFFFFFFF, 0);
            StatusBarDarkUtil.setStatusBarDarkFont(this, true);
        } else {
            StatusBarUtil.setColor(this, 0xFFFFFFFF);
        }
    }


    protected void loadTheme() {
        // Icons are dark for every theme except the dark one.
        StatusBarHelper.setDarkStatusIcon(this, !(ThemeModel.Companion.instance().getThemeModel() == ThemeModel.Companion.getTHEME_DARK()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    //访问网络
    public void doApi(boolean isShowDialog, String api, String postData, final ApiResult apiResult) {
        // The dialog is started only when requested and not already showing, so a second call
        // while it is up does not start it again.
        if (loading != null && !loading.isShow() && isShowDialog)
            loading.start();
        Api api1 = new Api(context, api, postData, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                Logger.e("success_result=" + success_result);
                // A message at rt.d.msg is alerted even on success, before the caller's handler
                // runs.
                String json = JsonUtil.getJsonData(success_result,"rt.d.msg");
                if (!TextUtils.isEmpty(json)) {
                    Alert.open(json);
                }
                if (loading != null) {
                    loading.finish();
                }
                // On failure this callback is never called; the error path below only alerts and
                // closes the dialog.
                if (apiResult != null)
                    apiResult.onSuccess(success_result);
            }

            @Override
            public void onError(String failed_result) {
                String json = JsonUtil.getJsonData(failed_result,"rt.d.msg");
                // Falls back to the raw failure text when it has no rt.d.msg message.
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

    /**
     * 无参
     * @param api
     * @param apiResult
     */
    public void doApi(String api, final ApiResult apiResult) {
        this.doApi(true, api, "", apiResult);
    }
    public void doApi(boolean  isShowDialog,String api, final ApiResult apiResult) {
        this.doApi(isShowDialog, api, "", apiResult);
    }

    /**
     * Never starts the loading dialog, and apiResult has no null check, so it must be non-null.
     * The caller's onSuccess runs before the message alert, and failures go to onError with no
     * alert or dialog dismissal.
     */
    public void doApi(String api, String postData, final ApiErrorResult apiResult) {
        Api api1 = new Api(context, api, postData, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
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
                Logger.e(failed_result);
                apiResult.onError(failed_result);
            }
        });
        api1.request();
    }

    public void doApi(String api, final ApiErrorResult apiResult) {
        this.doApi(api, "", apiResult);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Closes any loading dialog when the activity leaves the foreground.
        loading.finish();
    }
}
