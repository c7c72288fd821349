/*
 * Lets the user type a wallet code and submit it to the server for checking. initData keeps the
 * page JSON passed in the intent extra "json", and doBusiness parses it after the views are bound
 * to fill the title, back icon, label, button text and a list of explanation lines. Clicks on the
 * back area and on the submit button both arrive at onViewClicked, wired through the matching
 * view-binding class. Submitting sends the trimmed code as a check_code request. On a successful
 * reply a confirmation dialog opens, and confirming it closes the screen with result code 17.
 */
package cn.net.cyratix.study.units.user_wallet.page;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import cn.net.cyratix.study.widgets.dialog.ConfirmDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class UserWalletCodeActivity extends BaseActivity {
  @BindView(R.id.topbar_underline)
  View topbarUnderline;
  @BindView(R.id.iv_topbar_left)
  ImageView ivTopbarLeft;
  @BindView(R.id.tv_topbar_title)
  TextView tvTopbarTitle;
  @BindView(R.id.tv_label)
  TextView tvLabel;
  @BindView(R.id.et_code)
  EditText etCode;
  @BindView(R.id.btn_code)
  StateButton btnCode;
  @BindView(R.id.rv_prompt)
  RecyclerView rvPrompt;
  /**
   * Raw page JSON taken from the intent in initData and parsed only in doBusiness.
   */
  private String jsonStr;


  @Override
  public int bindLayout() {
    return R.layout.activity_user_wallet_code;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    jsonStr = getIntent().getStringExtra("json");
  }

  @Override
  public void onConstructUnitData(String key, boolean noNet, String data) {

  }

  @Override
  public void reload(String key) {
  }


  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    // Binding must come before the styling calls below, which would otherwise hit null fields.
    ButterKnife.bind(this, rootView);
    tvLabel.setTextColor(Style.gray2);

    btnCode.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
    btnCode.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

    topbarUnderline.setBackgroundColor(Style.gray4);
  }

  @Override
  public void doBusiness() {
    JSONObject jsonObject = JsonUtil.toJSONObject(jsonStr);
    // 设置标题
    String topbar_title = JsonUtil.getJsonData(jsonObject, "topbar.title");
    tvTopbarTitle.setText(topbar_title);

    String btnLeftIconStr = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.icon");
    // The icon value from the page is mapped through the app style, and the mapped string is what
    // gets loaded and tinted into the left icon.
    String iconStr = SkbApp.style.iconStr(btnLeftIconStr);
    CommonUtil.bindImgWithColor(iconStr, Style.gray2, ivTopbarLeft);
    // 充值码
    String content_label = JsonUtil.getJsonData(jsonObject, "content.label");
    tvLabel.setText(content_label);

    String content_btn = JsonUtil.getJsonData(jsonObject, "content.btn");
    btnCode.setText(content_btn);

    // The explanation text is itself a JSON array stored as a string, so it is parsed a second
    // time before being handed to the list adapter.
    String contentExplainTextStr = JsonUtil.getJsonData(jsonObject, "content.explain.text");
    JSONArray contentExplainTextArray = JsonUtil.toJSONArray(contentExplainTextStr);

    rvPrompt.setLayoutManager(new LinearLayoutManager(this));
    PromptAdapter adapter = new PromptAdapter(this, contentExplainTextArray);
    rvPrompt.setAdapter(adapter);
  }


  @OnClick({R.id.ll_topbar_Left, R.id.btn_code})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.ll_topbar_Left:
        finish();
        break;
      case R.id.btn_code:
        // Trimming comes first, so input made only of spaces counts as empty and no request is
        // sent.
        String code = etCode.getText().toString().trim();
        if (code.equals("")) {
          Alert.open("请输入充值码");
          return;
        }
        // Request body is a one-member JSON object; for example, code AB12 becomes
        // {"code":"AB12"}.
        JSONObject params = new JSONObject();
        params.put("code", code);
        String req = params.toJSONString();
        // 网络请求充值码
        new Api(unit.unitKey, "check_code", req, new ApiCallBack() {
          @Override
          public void onResponse(String response, boolean isDisconnected) {
            Log.e("TAG", "onResponse: " + response);
            JSONObject jsonObject = JsonUtil.toJSONObject(response);
            // A reply that does not parse to a JSON object is treated the same as a network error.
            if (jsonObject == null) {
              Alert.open("服务器忙");
              return;
            }
            JSONObject rt = jsonObject.getJSONObject("rt");
            // Success requires an rt object whose s flag is true; a missing rt, or a missing s
            // (which fastjson's getBooleanValue reads as false), leads to the failure alert. For
            // example, {"rt":{"s":true}} opens the dialog, but {"rt":{}} does not.
            boolean s = rt != null && rt.getBooleanValue("s");
            if (s) {
              new ConfirmDialog(UserWalletCodeActivity.this, R.style.AlertDialogStyle, new ConfirmDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {

                  // When confirm is false nothing happens and the screen stays open.
                  if (confirm) {
                    // Result code 17 lets a caller that started this screen for a result tell a
                    // confirmed success apart from a plain back press, which sets no result here.
                    setResult(17);
                    finish();
                  }
                }
              }).setTitle("提示")
                .setDesc("充值成功")
                .setPositiveButton("确认").show();
            } else {
              Alert.open("充值失败");
            }
          }

          @Override
          public void onError(String error) {
            Alert.open("服务器忙");
          }
        }).request();
        break;
    }
  }
}
