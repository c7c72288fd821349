/*
 * Sales-management screen that fills a top bar, profile card, three summary figures and a tabbed
 * pager from the unit JSON under data.pages.main, while the figures, nickname and portrait go
 * through Pdu.dp. The tab labels come from the area_list catalog; when is_factor is "2", the
 * "team" entry is dropped and the add-user button is hidden. The add-user button opens
 * AddUserActivity with request code 1, and a result of 2 makes the first pager page refresh. The
 * link button opens a web view unit through Pdu.cmd, using the url captured while the data was
 * built.
 */
package cn.net.cyratix.study.units.distribution.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.ui.base.BaseActivity;
import cn.net.cyratix.study.units.distribution.adapter.DisPagerAdapter;
import cn.net.cyratix.study.utils.CommonUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widgets.CircleImageView;
import cn.net.cyratix.study.widgets.TextViewGradient;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 销售管理
 */
public class DistributionActivity extends BaseActivity {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_url)
    TextViewGradient tvUrl;
    @BindView(R.id.tv_to_url)
    TextView tvToUrl;
    @BindView(R.id.tv_label1_num)
    TextView tvLabel1Num;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2_num)
    TextView tvLabel2Num;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_label3_num)
    TextView tvLabel3Num;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.tv_tuiguang)
    TextView tvTuiGuang;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Created in onConstructUnitData; onActivityResult reads it, so it is null until the unit data
     * has been built.
     */
    DisPagerAdapter adapter;
    /**
     * Taken from area_info.url and reused when tv_to_url is clicked; null before the data arrives.
     */
    String url;

    @Override
    public int bindLayout() {
        return R.layout.activity_distribution;
    }

    @Override
    public void initView(Bundle savedInstanceState, View v) {
        ButterKnife.bind(this, v);
        tvTuiGuang.setBackgroundColor(Style.themeA1);


    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    /**
     * Back icon, command and parameter come from the JSON, and the back click runs that command
     * rather than calling finish().
     */
    private String backIcon;
    private String backCmd;
    private String backParam;

    @Override
    public void onConstructUnitData(String respJson, boolean isRefresh, String inputParamJson) {
        JSONObject jsonObject = JsonUtil.toJSONObject(respJson);

        // The add-user button label reuses the add_users page title, so this response carries both
        // pages.
        String addUser = JsonUtil.getJsonData(jsonObject, "data.pages.add_users.topbar.title");
        tvTuiGuang.setText(addUser);


        String title = JsonUtil.getJsonData(jsonObject, "data.pages.main.topbar." + "title");
        backIcon = JsonUtil.getJsonData(jsonObject, "data.pages.main.topbar." + "btn_left.icon");
        backIcon = SkbApp.style.iconStr(backIcon);
        backCmd = JsonUtil.getJsonData(jsonObject, "data.pages.main.topbar." + "btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(jsonObject, "data.pages.main.topbar." + "btn_left.cmd_click.param");
        tvTopbarTitle.setText(title);
        CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);


        // Labels map in order: tvLabel1 is team, tvLabel2 is month_revenue and tvLabel3 is
        // total_revenue; the numbers below follow the same order.
        String month_revenue = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_overview." + "month_revenue");

        String team = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_overview." + "team");

        String total_revenue = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_overview." + "total_revenue");
        tvLabel1.setText(team);
        tvLabel2.setText(month_revenue);
        tvLabel3.setText(total_revenue);


        // The figures are read from Pdu.dp keys, not from the response JSON.
        String teamNum = Pdu.dp.get("p.user.distribution.team");
        String revenue = Pdu.dp.get("p.user.distribution.revenue");
        String month_revenueNum = Pdu.dp.get("p.user.distribution.month_revenue");

        tvLabel1Num.setText(teamNum);
        tvLabel2Num.setText(month_revenueNum);
        tvLabel3Num.setText(revenue);


        String text1 = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_info." + "text1");
        String text2 = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_info." + "text2");
        String nameStr = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_info." + "nickname");
        url = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_info." + "url");
        String portraitStr = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_info." + "portrait");

        // For example, text1 "Link" and url "x" display as "Link:x".
        tvUrl.setText(text1 + ":" + url);
        tvToUrl.setText(text2);

        // The nickname and portrait values from the JSON are passed through Pdu.dp.str before they
        // are displayed.
        String nickname = Pdu.dp.str(nameStr);
        String portrait = Pdu.dp.str(portraitStr);
        tvName.setText(nickname);
        Glide.with(this).load(portrait).into(ivHead);

        String catalog = JsonUtil.getJsonData(jsonObject, "data.pages.main.area_list." + "catalog");

        JSONArray jsonArray = JsonUtil.toJSONArray(catalog);
        List<String> list = new ArrayList<>();

        // With catalog entries team/A and revenue/B and is_factor "2", list ends up as [B] and the
        // add-user button is hidden; with any other value it becomes [A, B].
        String factor = Pdu.dp.get("p.user.distribution.is_factor");
        for (int i = 0; i < jsonArray.size(); i++) {
            String k = jsonArray.getJSONObject(i).getString("k");
            if (factor.equals("2") && k.equals("team")) {
                tvTuiGuang.setVisibility(View.GONE);
            } else {
                list.add(jsonArray.getJSONObject(i).getString("label"));
            }
        }
        // The order of list sets the tab order; the adapter also receives the whole response.
        adapter = new DisPagerAdapter(getSupportFragmentManager(), list, jsonObject);
        vpContent.setAdapter(adapter);
        // The tabs are attached only after the pager has its adapter, so they take their titles
        // from it.
        stlLabel.setViewPager(vpContent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void reload(String json) {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.tv_to_url, R.id.tv_tuiguang})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Runs the command configured in btn_left.cmd_click; what it does depends on that
                // data.
                Pdu.cmd.run(this, backCmd, backParam);
                break;
            case R.id.tv_tuiguang:
                Intent intent = new Intent(this, AddUserActivity.class);
                // Forwards this activity's unit value, so the add screen builds its data from it.
                intent.putExtra("unit", unit);
                // Request code 1 is what onActivityResult matches on.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_to_url:
                // Builds {"constructParam":{"wv":{"url":url,"model":"url"}}}, wraps it for the
                // user_webview unit, and runs it as openUnit.
                Map<String, Object> map = new HashMap<>();
                map.put("url", url);
                map.put("model", "url");
                JSONObject object = new JSONObject();
                object.put("wv", new JSONObject(map));
                JSONObject param = new JSONObject();
                param.put("constructParam", object);
                String starParam = CommonUtil.genClickEventJson("user_webview", param,"");

                Pdu.cmd.run(this, "openUnit", starParam);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fires only after AddUserActivity's success path (setResult(2)); this cast assumes the
        // first pager page is a MyTeamFragment.
        if (requestCode == 1 && resultCode == 2) {
            MyTeamFragment fragment = (MyTeamFragment) adapter.getItem(0);
            fragment.onRefresh();
        }
    }
}
