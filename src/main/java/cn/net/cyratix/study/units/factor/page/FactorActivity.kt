/*
 * Shows the promoter summary screen. Once the unit data is constructed, it loads a FactorViewModel
 * and fills the titles, labels and profile header from it. It then builds one pager tab for each
 * recognised tab key and requests factor/info to fill the three figures. loadService switches
 * between the loading, content and timeout views around that request. A RESULT_OK coming back from
 * the add screen refreshes the first tab when that tab is a PromoteInfoFragment.
 */
package cn.net.cyratix.study.units.factor.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.factor.Factor
import cn.net.cyratix.study.units.factor.viewmodel.FactorViewModel
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.dialog.ShareDialog
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.allen.library.SuperButton
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.XPopup
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class FactorActivity : BaseActivity() {

    /**
     * Created on first use in onConstructUnitData. It is separate from the instance
     * FactorAddPromoteActivity builds, so each screen calls load() itself.
     */
    private val viewModel: FactorViewModel by lazy { FactorViewModel() }

    /**
     * One instance lasts for the activity's life, so onActivityResult reaches the same pages that
     * onConstructUnitData added.
     */
    private val adapter: FragmentTitlePagerAdapter by lazy { FragmentTitlePagerAdapter(context, supportFragmentManager) }

    override fun unitInstance(): BaseUnit {
        return Factor()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Colours come from the theme at runtime. Tabs show common666 when unselected and
        // common333 when selected.
        findViewById<SuperButton>(R.id.btn_share).setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        findViewById<SuperButton>(R.id.btn_share).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(Theme.instance().color(R.color.common666), Theme.instance().color(R.color.common333))
        findViewById<SuperButton>(R.id.btn_add_user).setShapeSolidColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun loadingTarget(): View {
        return findViewById(R.id.loading_target)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load() has to run before any viewModel field below is read, because every label, tab and
        // profile field comes from it.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.pageTitle
        findViewById<SuperButton>(R.id.btn_share).text = viewModel.shareBtn
        findViewById<TextView>(R.id.tv_num_label_1).text = viewModel.numText1
        findViewById<TextView>(R.id.tv_num_label_2).text = viewModel.numText2
        findViewById<TextView>(R.id.tv_num_label_3).text = viewModel.numText3
        findViewById<SuperButton>(R.id.btn_add_user).text = viewModel.bottomButton

        // Clearing first stops a repeated call from appending a second copy of each page.
        adapter.clear()
        // With a null tab list the method returns here. The pager, profile header, factor/info
        // request and both click listeners are then not set up.
        if (viewModel.tab == null) return
        // Only the keys "my" and "record" create pages, in arrival order; other keys are dropped,
        // and a repeated key adds another page. For example, tabs [record, my] make page 0 an
        // IncomeInfoFragment, so the refresh in onActivityResult does nothing.
        viewModel.tab?.forEach {
            if (it.key == "my") {
                adapter.add(PromoteInfoFragment.newInstance(), it.text)
            }
            if (it.key == "record") {
                adapter.add(IncomeInfoFragment.newInstance(), it.text)
            }
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // A limit equal to the page count keeps every tab's fragment alive; two tabs give a limit
        // of 2.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
        findViewById<SuperButton>(R.id.btn_add_user).visibility = if (viewModel.canShowAddUserBtn()) View.VISIBLE else View.GONE

        ImageLoad.loadCircle(context, findViewById(R.id.iv_user_avatar), viewModel.factor.avatar)
        findViewById<TextView>(R.id.tv_user_name).text = viewModel.factor.name
        findViewById<TextView>(R.id.tv_user_tag).text = viewModel.factor.text

        // The loading view stays up until the request answers. Success restores the content and
        // fills the figures, while any error shows the timeout view.
        loadService.showCallback(LoadingCallback::class.java)
        doApi("factor/info", object : ApiErrorResult {
            override fun onSuccess(json: String) {
                loadService.showSuccess()
                // Each figure is read by a dotted path into the response JSON.
                findViewById<TextView>(R.id.tv_share_total).text = JsonUtil.getJsonData(json, "rt.d.data.number")
                findViewById<TextView>(R.id.tv_month_amount).text = JsonUtil.getJsonData(json, "rt.d.data.month")
                findViewById<TextView>(R.id.tv_total_amount).text = JsonUtil.getJsonData(json, "rt.d.data.total")
            }

            override fun onError(error: String?) {
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })

        findViewById<SuperButton>(R.id.btn_add_user).setOnClickListener {
            // Passes 0 as the request code. FactorAddPromoteActivity sets RESULT_OK after a
            // successful add.
            routeHelper.forward(FactorAddPromoteActivity::class.java, 0)
        }

        findViewById<SuperButton>(R.id.btn_share).setOnClickListener {
            XPopup.Builder(context).asCustom(ShareDialog(activity, "share", "", "").setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                override fun onShareSuccess() {

                }
            })).show()
        }
    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_factor
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any RESULT_OK refreshes page 0, but only when that
        // page is the PromoteInfoFragment made for the "my" key.
        if (resultCode == Activity.RESULT_OK && adapter.getItem(0) is PromoteInfoFragment) {
            var fg = adapter.getItem(0) as PromoteInfoFragment
            fg.refresh()
        }
    }
}
