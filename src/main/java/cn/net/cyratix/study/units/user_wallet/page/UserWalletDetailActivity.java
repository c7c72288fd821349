/*
 * Shows a tabbed pager built from a page JSON string. initData takes that string from the bundle
 * under "page_detail", and initView styles the bar and links the TabLayout to the ViewPager.
 * doBusiness hands the string to setPageData, which fills the top bar, stores the back command and
 * builds one pager page per entry of catalog.switch, each with a custom bold tab label. A tab
 * listener recolors those labels on selection. The top-left button and the system back key both
 * run the same stored command instead of simply finishing.
 */
package cn.net.cyratix.study.units.user_wallet.page;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.ui.base.BaseActivity;
import cn.net.cyratix.study.units.user_wallet.adapter.UserWalletDetailRecordPagerAdapter;
import cn.net.cyratix.study.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.cyratix.study.utils.CommonUtil;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserWalletDetailActivity extends BaseActivity {
  @BindView(R.id.iv_topbar_middle)
  ImageView ivTopbarMiddle;
  @BindView(R.id.iv_topbar_right)
  ImageView ivTopbarRight;
  @BindView(R.id.iv_topbar_left)
  ImageView ivTopbarLeft;
  @BindView(R.id.tv_topbar_title)
  TextView tvTopbarTitle;
  @BindView(R.id.tv_topbar_right)
  TextView tvTopbarRight;
  @BindView(R.id.activity_user_wallet_detail)
  LinearLayout activityUserWalletDetail;
  @BindView(R.id.tl_record)
  TabLayout tlRecord;
  @BindView(R.id.vp_record)
  ViewPager vpRecord;
  @BindView(R.id.ll_topbar_Left)
  LinearLayout llTopbarLeft;
  @BindView(R.id.ll_topbar_right)
  LinearLayout llTopbarRight;
  @BindView(R.id.topbar_underline)
  View topbarUnderline;
  @BindView(R.id.ll_middle_type1)
  LinearLayout llMiddleType1;
  @BindView(R.id.ll_middle_type2)
  LinearLayout llMiddleType2;
  @BindView(R.id.fl_topbar_middle)
  FrameLayout flTopbarMiddle;
  @BindView(R.id.bar_layout)
  RelativeLayout barLayout;
  @BindView(R.id.tablayout_underline)
  View tablayoutUnderline;
  @BindView(R.id.tablayout_container)
  FrameLayout tablayoutContainer;
  private String page_detail;
  private UserWalletDetailRecordPagerAdapter adapter;
  /**
   * Set from the page's noitem member on each setPageData call.
   */
  public String noitem;
  /**
   * Custom tab labels in tab order. The field is replaced on each setPageData call, and the tab
   * listener reads it at selection time, so it recolors the current labels.
   */
  private List<TextView> textViewList;
  /**
   * Command type and parameter shared by onClick and onBackPressed; both stay null until
   * setPageData has run.
   */
  private String topbar_btn_left_cmdType;
  private String topbar_btn_left_param;
  /**
   * The currently registered tab listener, kept so a later setPageData can remove it before adding
   * a new one.
   */
  private TabLayout.OnTabSelectedListener tabSelectedListener;


  @Override
  public int bindLayout() {
    return R.layout.activity_user_wallet_detail;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    page_detail = savedInstanceState.getString("page_detail");
  }

  @Override
  public void onConstructUnitData(String key, boolean noNet, String data) {

  }

  @Override
  public void reload(String key) {
  }


  @Override
  public void initView(Bundle savedInstanceState, View rootView) {
    ButterKnife.bind(this, rootView);
    // 设置样式
    tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
    barLayout.setBackgroundColor(Style.white1);
    topbarUnderline.setBackgroundColor(Style.gray4);
    // 整体背景
    activityUserWalletDetail.setBackgroundColor(Style.white1);
    // Linking here lets the TabLayout build its tabs from the adapter that setPageData later gives
    // the pager; setPageData relies on one tab existing for each page.
    tlRecord.setupWithViewPager(vpRecord);
    tlRecord.setTabMode(TabLayout.MODE_FIXED);
    int normalTextColor = Style.gray1;
    int selectTextColor = Style.themeA1;
    tlRecord.setTabTextColors(normalTextColor, selectTextColor);
    tlRecord.setSelectedTabIndicatorColor(selectTextColor);

    tablayoutContainer.setBackgroundColor(Style.white1);
    tablayoutUnderline.setBackgroundColor(Style.gray4);
  }

  @Override
  public void doBusiness() {

    // Needs page_detail from initData and the views bound in initView.
    setPageData(page_detail);
  }


  @Override
  public void onBackPressed() {
    // super is not called, so the back key does not finish the activity by itself; the stored
    // command's effect is the whole back action.
    Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
  }

  public void setPageData(String page_detail) {
    JSONObject jsonObject = JsonUtil.toJSONObject(page_detail);
    noitem = JsonUtil.getJsonData(jsonObject, "noitem");
    topbar_btn_left_cmdType = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.cmd_click.cmdType");
    topbar_btn_left_param = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.cmd_click.param");

    String topbar_title = JsonUtil.getJsonData(jsonObject, "topbar.title");
    tvTopbarTitle.setText(topbar_title);


    String btnLeftIconStr = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.icon");
    String iconStr = SkbApp.style.iconStr(btnLeftIconStr);
    CommonUtil.bindImgWithColor(iconStr, Style.gray2, ivTopbarLeft);

    String catalogSwitch = JsonUtil.getJsonData(jsonObject, "catalog.switch");
    JSONArray swithArray = JsonUtil.toJSONArray(catalogSwitch);
    List<UserWalletSwitchBean> sList = new ArrayList<UserWalletSwitchBean>();
    // Each switch entry is re-serialized and parsed into a UserWalletSwitchBean, giving one pager
    // page per entry; for example, a three-entry array yields three tabs.
    for (int i = 0; i < swithArray.size(); i++) {
      sList.add(JsonUtil.toJSONObject(swithArray.getJSONObject(i).toJSONString(), UserWalletSwitchBean.class));
    }

    // The adapter is created and attached only once; later calls keep that adapter and only swap
    // its data, so the pager is never re-attached.
    if (adapter == null) {
      adapter = new UserWalletDetailRecordPagerAdapter(getSupportFragmentManager(), sList);
      vpRecord.setAdapter(adapter);
    } else {
      adapter.updateData(sList);

    }
    textViewList = new ArrayList<>();
    // 添加自定义items布局
    for (int i = 0; i < adapter.getCount(); i++) {
      TextView textView = new TextView(this);
      textView.setText(adapter.getPageTitle(i));
      textView.setTextSize(SkbApp.style.fontsize(30, false));
      textView.setGravity(Gravity.CENTER);
      TextPaint paint = textView.getPaint();
      paint.setFakeBoldText(true);

      // Tab 0 starts highlighted on the assumption that the first tab is selected, and the
      // listener below takes over once the selection changes.
      if (i == 0) {
        textView.setTextColor(Style.themeA1);
      } else {
        textView.setTextColor(Style.gray1);
      }
      textViewList.add(textView);
      tlRecord.getTabAt(i).setCustomView(textView);
    }
    // 监听选中状态改变文本状态
    if (tabSelectedListener != null) {
      tlRecord.removeOnTabSelectedListener(tabSelectedListener);
    }
    tabSelectedListener = new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only the selected index gets the theme color; for example, selecting position 2 of three
        // tabs colors label 2 with themeA1 and labels 0 and 1 with gray1.
        for (int i = 0; i < textViewList.size(); i++) {
          if (i == position) {
            textViewList.get(i).setTextColor(Style.themeA1);
          } else {
            textViewList.get(i).setTextColor(Style.gray1);
          }
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    };
    tlRecord.addOnTabSelectedListener(tabSelectedListener);

  }

  @OnClick(R.id.ll_topbar_Left)
  public void onClick() {
    Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
  }
}
