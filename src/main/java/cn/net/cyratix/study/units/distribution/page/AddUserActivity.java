/*
 * Screen that collects a name, mobile number and scale value and submits them to the
 * "distribution" / "create_salesman" API. doBusiness calls constructUnitData, and
 * onConstructUnitData then fills the title, back icon, field labels, button text and prompt list
 * from paths under data.pages.add_users. When the request succeeds it sets result code 2 and
 * finishes; DistributionActivity checks for that code to refresh its team page. When the request
 * fails, it shows the response's msg in an Alert. The views are bound in initView, so they are
 * null before that runs.
 */
package cn.net.cyratix.study.units.distribution.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.ui.base.BaseActivity;
import cn.net.cyratix.study.units.user_order_details.adapter.PromptAdapter;
import cn.net.cyratix.study.utils.CommonUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加业务员
 */
public class AddUserActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.et_precent)
    EditText etPrecent;
    @BindView(R.id.btn_add)
    StateButton btnAdd;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;

    @Override
    public int bindLayout() {
        return R.layout.activity_add_user;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        // Every @BindView field stays null until this bind, and both onConstructUnitData and add()
        // read those fields.
        ButterKnife.bind(this, v);
        btnAdd.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnAdd.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        topbarUnderline.setBackgroundColor(Style.gray4);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Resolved back icon string, set only in onConstructUnitData; null before the unit data
     * arrives.
     */
    String backIcon;

    @Override
    public void onConstructUnitData(String respJson, boolean isRefresh, String inputParamJson) {
        JSONObject jsonObject = JsonUtil.toJSONObject(respJson);
        String title = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.topbar.title");
        tvTopbarTitle.setText(title);

        backIcon = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.topbar.btn_left.icon");
        // The raw icon value from the JSON is mapped through the app style before it is drawn with
        // a gray tint.
        backIcon = SkbApp.style.iconStr(backIcon);
        CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);

        String name = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.content.name");
        tvLabel1.setText(name);

        String mobile = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.content.mobile");
        tvLabel2.setText(mobile);

        String scale = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.content.scale");
        tvLabel3.setText(scale);

        String btn = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.content.btn");
        btnAdd.setText(btn);

        // explain.text holds a JSON array in string form; it is parsed here and the whole array is
        // handed to PromptAdapter to fill the prompt list.
        String text = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.content.explain.text");
        JSONArray jsonArray = JsonUtil.toJSONArray(text);
        rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter promptAdapter = new PromptAdapter(this, jsonArray);
        rvPrompt.setAdapter(promptAdapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }


    @Override
    public void reload(String json) {

    }

    /**
     * The back bar and the add button both route here through the debounced listeners that the
     * binding class sets up.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.btn_add:
                add();
                break;
        }
    }

    /**
     * 添加
     */
    private void add() {
        // Each input is trimmed and sent even when it is empty; nothing checks it locally, so an
        // empty field goes out as "".
        Map<String, Object> map = new HashMap<>();
        map.put("name", etName.getText().toString().trim());
        map.put("mobile", etPhone.getText().toString().trim());
        map.put("scale", etPrecent.getText().toString().trim());
        // For inputs "Ann", "123" and "10" this yields a JSON object with name, mobile and scale
        // set to those strings; the key order follows the HashMap and is not fixed.
        String param = new JSONObject(map).toJSONString();
        Api api = new Api("distribution", "create_salesman", param, new ApiCallBack() {
            @Override
            public void onResponse(String data, boolean isSuccess) {
                JSONObject jsonObject = JsonUtil.toJSONObject(data);
                // The response is read as rt.s, a boolean success flag, and rt.d, a detail object
                // whose msg is shown on failure; a body that does not parse is ignored.
                if (jsonObject != null) {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean flag = rt.getBooleanValue("s");
                    JSONObject mRd = rt.getJSONObject("d");
                    if (flag) {
                        // Result code 2 is the value DistributionActivity pairs with request code
                        // 1 to refresh its first page.
                        setResult(2);
                        finish();
                    } else {
                        // A failure without a d object shows no message.
                        if (mRd != null ) {
                            String msg = JsonUtil.getJsonData(mRd, "msg");
                            Alert.open(msg);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorMsg) {

            }
        }, this);
        // Sends the request; all handling happens in the callback above.
        api.request();
    }
}
