/*
 * Shows task results as a title bar and a tab strip over a swipeable ViewPager, with one
 * TaskResultItemFragment per tab supplied by TaskResultViewModel. initData creates the view model
 * and the pager adapter, and onConstructUnitData depends on both: it loads the view model, sets
 * the title, then clears and refills the adapter.
 */
package cn.net.cyratix.study.units.task.page

import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.task.Task
import cn.net.cyratix.study.units.task.viewmodel.TaskResultViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_task.*

class TaskResultActivity : BaseActivity() {

    lateinit var viewModel: TaskResultViewModel

    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit {
        return Task()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_task
    }

    override fun initData(bundle: Bundle?) {
        viewModel = TaskResultViewModel()
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        tabLayout.setTabTextColors(Theme.instance().color(R.color.common666), Theme.instance().color(R.color.common333))
    }


    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        titleBar.centerTextView.text = viewModel.title

        adapter.clear()

        // If tabs is null, the pager gets no adapter. Each page receives the intent's "id" extra
        // together with its tab, and the tab's text becomes the page title.
        viewModel.tabs?.let { list ->
            list.forEach {
                val categoryId = intent.getStringExtra("id")
                adapter.add(TaskResultItemFragment.newInstance(categoryId,it),it.text)
            }

            viewPager.adapter = adapter
            viewPager.setScroll(true)
            // Setting the offscreen limit to the page count keeps every page alive, so switching
            // tabs does not recreate the fragments.
            viewPager.offscreenPageLimit = adapter.count
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    // Left empty, so a reload request does nothing on this screen.
    override fun reload(options: String?) {}

}
