/*
 * Shows a course list screen with a themed header, a banner, an order filter button and one tab
 * per course group, each tab being a CourseItemFragment in a ViewPager. initData creates the view
 * model and pager adapter, initView applies theme colours, and onConstructUnitData loads the view
 * model and rebuilds the header buttons, tabs and banner from it. The banner is paused and started
 * again along with the fragment lifecycle. A sticky PayResultEvent refreshes the tab that is
 * showing.
 */
package cn.net.cyratix.study.units.course_list.page

import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainFragment
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.course_list.dialog.OrderFilterDialog
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel
import cn.net.cyratix.study.units.question.blocks.Adverts
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.fragment_course_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CourseListFragment : BaseMainFragment() {
    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_course_list
    }

    /**
     * Both lateinit fields are assigned only in initData, so any use before that call throws.
     */
    lateinit var viewModel: CourseListViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    override fun initData() {
        viewModel = CourseListViewModel()
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {

        StatusBarHelper.setStatusBarViewHeight(view_status_bar)
        tv_title.setTextColor(Theme.instance().color(R.color.common333))
        btn_vip.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_vip))
        btn_mine.setImageBitmap(Theme.instance().icon(R.drawable.ic_course_menu_my))
        btn_order.setTextColor(Theme.instance().color(R.color.primary))

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))

        btn_mine_1.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()

        btn_mine_1.setTextColor(Theme.instance().color(R.color.primary))
        // The selected state comes first because the empty array at index 1 matches any state.
        // Selected tabs get common333 and all other tabs get common666.
        var states: Array<IntArray?> = arrayOfNulls(2)
        states[0] = intArrayOf(android.R.attr.state_selected);
        states[1] = intArrayOf();

        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666));
        val colorStateList = ColorStateList(states, colors);

        tabLayout.setTabTextColors(colorStateList)
    }

    override fun loadingTarget(): View {
        return loading_target
    }

    override fun initListener() {

    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        viewModel.load()

        tv_title.text = viewModel.title
        // The button is shown only when the view model has an identity entry, and a click runs
        // that entry's cmd.
        btn_vip.visibility = if (viewModel.identity == null) View.GONE else View.VISIBLE
        btn_vip.setOnClickListener {
            Pdu.cmd.run(context, viewModel.identity.cmd)
        }
        btn_mine_1.visibility = if (viewModel.mine == null) View.GONE else View.VISIBLE
        btn_mine_1.setOnClickListener {
            Pdu.cmd.run(context, viewModel.mine.cmd)
        }
        btn_order.text = viewModel.order.label
        btn_order.visibility = if (viewModel.order.content == null || viewModel.order.content.size <= 0) View.GONE else View.VISIBLE
        btn_order.visibility = View.GONE

        // Picking a filter entry shows its name on the button and passes the entry to refresh on
        // every tab fragment. The cast holds because the loop below only adds CourseItemFragment
        // instances.
        btn_order.setOnClickListener {
            //筛选订单类型
            XPopup.Builder(context)
                    .asCustom(
                            OrderFilterDialog(context, viewModel.order.content)
                                    .setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                                        override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                                            btn_order.text = data.name
                                            for (fragment in adapter.getFragments()) {
                                                (fragment as CourseItemFragment).refresh(data)
                                            }
                                        }
                                    })
                    )
                    .show()
        }

        // Clearing first means a repeated call replaces the tabs instead of appending a second
        // set.
        adapter.clear()
        for (group in viewModel.groups) {
            adapter.add(CourseItemFragment.newInstance(group.id), group.name)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // A limit equal to the page count keeps every page on either side of the current one
        // alive, so no tab is destroyed while swiping.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)


        // Both sizes are scaled by the same density, so the ratio is about 345/145 ≈ 2.38. With a
        // 1080 px wide window, h ≈ 454, and the banner height becomes 453 after truncation.
        val proportion = DisplayUtil.dip2px(context, 345f) * 1.0f / DisplayUtil.dip2px(context, 145f)
        val h = DisplayUtil.getWindowWidth(context) / proportion
        val params = banner.layoutParams as LinearLayout.LayoutParams
        params.height = h.toInt()
        banner.layoutParams = params;
        if (viewModel.banners.size > 0) {
            // A click only acts when the tapped banner has a non-empty cmd.
            banner.setBannerPageClickListener { view, i ->
                if (!TextUtils.isEmpty(viewModel.banners[i].cmd)) {
                    Pdu.cmd.run(context, viewModel.banners[i].cmd)
                }
            }
            // A single banner hides the page indicator. Two or more banners get a 6000 ms delay
            // and the point indicators.
            if (viewModel.banners.size == 1) {
                banner.setIndicatorVisible(false)
            } else {
                banner.setDelayedTime(6000)
                banner.setIndicatorRes(R.drawable.banner_point_normal, R.drawable.banner_point_focus)
                banner.setIndicatorVisible(true)
            }
            banner.visibility = View.VISIBLE
            banner.setPages(viewModel.banners as List<Nothing>) { Adverts.BannerViewHolder() }
        } else {
            banner.visibility = View.GONE
        }
        // Restarting here makes the banner run with the pages that were just set.
        banner.pause()
        banner.start()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner while the fragment is not in the foreground. onStart and onResume start
        // it again.
        banner.pause()
    }

    override fun onStart() {
        super.onStart()
        banner.start()
    }

    override fun onResume() {
        super.onResume()
        // Pausing first avoids a second start when onStart has already started the banner.
        banner.pause()
        banner.start()
    }

    /**
     * Because the subscription is sticky, a payment result posted before this fragment registered
     * is still delivered, on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PayResultEvent) {
        // Removing the sticky event stops it from being delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event)

        // Only the tab currently shown in the pager is refreshed, using refresh with no filter
        // entry.
        var fragment = (adapter.getItem(viewPager.currentItem)) as CourseItemFragment
        fragment.refresh()
    }
}
