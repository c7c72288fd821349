/*
 * Shows chapter exercises as a ViewPager with one page per subject in the array stored for the
 * user's current subject group, with a SmartTabLayout attached to the pager as its tab strip.
 * initView styles the bound views, doBusiness asks for the unit data, and onConstructUnitData uses
 * that JSON to fill the top bar and build the pager adapter. When another activity returns a
 * result, or a reset_data request succeeds, the point list for the visible subject is read again
 * from the Pdu.dp store and passed to that page's ChapterFragment.
 */
package cn.net.cyratix.study.units.exer_chapter.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.dratelix.pdu.api.Api;
import cn.net.dratelix.pdu.api.ApiCallBack;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.pdu.widget.Alert;
import cn.net.cyratix.study.ui.base.BaseActivity;
import cn.net.cyratix.study.units.exer_chapter.adapter.ZjtExerChapterPagerAdapter;
import cn.net.cyratix.study.utils.CommonUtil;
import cn.net.cyratix.study.utils.DrawableUtil;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

/**
 * Chapter exercise page with one tab per subject of the current subject group.
 */
public class ExerChapterActivity2 extends BaseActivity{

    /**
     * Bound views are filled in by ExerChapterActivity2_ViewBinding, which requires every id to
     * exist in the layout.
     */
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tabLayout)
    SmartTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Created only in onConstructUnitData, so it must exist before refreshCurFragment runs, which
     * calls it without a null check.
     */
    ZjtExerChapterPagerAdapter adapter;

    ArrayList<CustomTabEntity> tabEntitys;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntitys = new ArrayList<>();
    }

    @Override
    public void initView(Bundle savedInstanceState,View rootView) {
        // Binds against the root view handed in, not the window, so the ids must be under
        // rootView.
        ButterKnife.bind(this, rootView);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));

        topbarUnderline.setVisibility(View.VISIBLE);
        topbarUnderline.setBackgroundColor(Style.gray5);

        tabLayout.setBackgroundColor(Style.white1);
        // Selected and unselected tab text get the same gray, so only the themeA1 indicator shows
        // which tab is selected.
        ColorStateList csl = DrawableUtil.createColorStateListSelected(Style.gray1,Style.gray1);
        tabLayout.setDefaultTabTextColor(csl);
        tabLayout.setSelectedIndicatorColors(Style.themeA1);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String rt, boolean s, String msg) {
        // Values are read by dotted paths into the response, such as data.topbar.title.
        JSONObject rtJson = JsonUtil.toJSONObject(rt);

        final JSONObject btn_doexercise = JsonUtil.toJSONObject(JsonUtil.getJsonData(rtJson,"data.pointlist.btn_doexercise"));
        final String title = JsonUtil.getJsonData(rtJson,"data.topbar.title");
        final String iconStr = JsonUtil.getJsonData(rtJson,"data.topbar.btn_left.icon");
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(iconStr),Style.gray2,ivTopbarLeft);

        tvTopbarTitle.setText(title);

        // p.subject maps each subject-group key to an array of subjects; for example, a group
        // whose array holds two subjects gives two tabs.
        String subject_group = Pdu.dp.get("p.user.setting.subjectgroup");
        JSONObject subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject"));
        final JSONArray subject_arr = subject.getJSONArray(subject_group);


        // ViewPager keeps up to four pages alive on each side of the current one, so with five or
        // fewer subjects no page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        adapter = new ZjtExerChapterPagerAdapter(
                getSupportFragmentManager(),
                subject_arr,
                btn_doexercise,
                rtJson.getJSONObject("data").getJSONObject("confirm"),
                JsonUtil.getJsonData(rtJson,"data.pointlist.btn_list")
        );
        viewPager.setAdapter(adapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
        tabLayout.setViewPager(viewPager);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes for any request code or result code, including a cancelled result.
        refreshCurFragment();
    }

    /**
     * The pager position indexes both the adapter's pages and subject_arr, so they must stay in
     * the same order; for example, position 1 reads subject_arr[1].key, then the p.point array
     * under that key, which is passed as a JSON string to that fragment's refresh.
     */
    public void refreshCurFragment(){
        int position = viewPager.getCurrentItem();
        ChapterFragment fragment = (ChapterFragment) adapter.getItem(position);

        // The subject group is read from the store again rather than cached, so the current stored
        // setting decides which array is indexed.
        String subject_group = Pdu.dp.get("p.user.setting.subjectgroup");
        JSONObject subject = JsonUtil.toJSONObject(Pdu.dp.get("p.subject"));
        JSONArray subject_arr = subject.getJSONArray(subject_group);
        JSONObject object_ = JsonUtil.toJSONObject( Pdu.dp.get("p.point") );
        JSONArray data = object_.getJSONArray( subject_arr.getJSONObject(position).getString("key") );

        fragment.refresh(data.toJSONString());
    }



    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Sent as the point parameter of the reset_data request; a caller sets it before calling
     * reset_data.
     */
    public String pointKey = "";
    /**
     * Works on the activity passed in, not on this instance; the argument must be an
     * ExerChapterActivity2 or the cast throws ClassCastException.
     */
    public void reset_data(Activity curActivity) {
        ExerChapterActivity2 exerChaterActivity = (ExerChapterActivity2) curActivity;
        exerChaterActivity.postRestData();
    }

    private void postRestData(){
        final JSONObject params = new JSONObject();
        params.put("point",pointKey);

        // The loading indicator is finished in both onResponse and onError, so it closes whatever
        // the outcome.
        loading.start();
        // Posts the reset_data action for this unit's key with the params as a JSON string;
        // request() sends it.
        new Api(unit.unitKey, "reset_data", params.toJSONString(),
                new ApiCallBack() {
                    @Override
                    public void onResponse(String rt, boolean isSuccess) {
                        loading.finish();

                        JSONObject responseJson = JsonUtil.toJSONObject(rt);
                        // An unparseable response shows a fixed busy-server alert; otherwise
                        // rt.d.msg is shown whatever the outcome, and only a true rt.s reloads the
                        // visible page.
                        if (responseJson != null) {

                            JSONObject result = responseJson.getJSONObject("rt");

                            JSONObject data = result.getJSONObject("d");
                            String msg = data.getString("msg");
                            boolean s = result.getBooleanValue("s");

                            Alert.open(msg);
                            if (s) {
                                refreshCurFragment();
                            }

                            return;
                        }
                        else{
                            Alert.open("服务器忙");
                        }

                    }

                    @Override
                    public void onError(String msg) {
                        loading.finish();
                        Alert.open(msg);
                    }
                }, this).request();



    }

    @Override
    public int bindLayout() {
        // Layout inflated for this activity; it must contain every id bound by
        // ExerChapterActivity2_ViewBinding.
        return R.layout.activity_exer_chater2;
    }

    @Override
    public void reload(String argStr) {

    }


}
