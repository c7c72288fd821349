package cn.net.cyratix.study.units.task.page

import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.viewmodel.TaskViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.google.android.material.tabs.TabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * 任务单元的Activity
 */
class TaskActivity: BaseActivity() {

    /**
     * Assigned in initData; onConstructUnitData reads it, so calling that before initData throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TaskViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_task
    }

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = TaskViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Both colors come from the current Theme instance, so the tab strip follows the active
        // theme.
        findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // The first argument colors unselected tab text (common666), the second colors the
        // selected tab (common333).
        findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(Theme.instance().color(R.color.common666), Theme.instance().color(R.color.common333))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        // The title is read after load(), so it reflects freshly loaded data.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title

        // Clearing first keeps repeated calls from stacking duplicate pages.
        adapter.clear()
        // With no tabs the adapter stays empty, and the pager and tab strip are not wired up.
        if (viewModel.tabs == null) return
        for (tab in viewModel.tabs!!) {
            adapter.add(TaskItemFragment.newInstance(tab), tab.text)
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter  = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Setting the limit to the page count keeps every fragment alive; with three tabs the
        // limit is three.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById(R.id.viewPager))
    }

    /**
     * Does nothing, so reload requests leave the current pages as they are.
     */
    override fun reload(options: String?) {
    }
}
