/*
 * Hosts the favorites screen, with a title bar over a tab strip and a swipeable pager that holds
 * one list fragment per favorite category. initData creates the view model and the pager adapter.
 * onConstructUnitData loads the view model, shows its title, fills the adapter from its tab list
 * and binds the pager to the tabs. Both fields are lateinit, so initData must run first.
 */
package cn.net.cyratix.study.units.favorite.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.favorite.Favorite
import cn.net.cyratix.study.units.favorite.viewmodel.FavoriteViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_coupon.*

class FavoriteActivity : BaseActivity() {
    lateinit var viewModel:FavoriteViewModel
    lateinit var adapter:FragmentTitlePagerAdapter

    public override fun initData(bundlePage:Bundle?) {
        viewModel = FavoriteViewModel();
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun unitInstance(): BaseUnit {
        return Favorite()
    }

    // Rebuilds the pages each time it runs. The adapter is cleared first, so pages from an earlier
    // load are not kept alongside the new ones.
    override fun onConstructUnitData(isServer:Boolean, unitData:String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        adapter.clear()
        if(adapter.count == 0) {
            if(viewModel.tab == null) {
                // If there is no tab list, the pager gets no adapter and the tab strip stays
                // empty.
                return
            }
            // Only the keys course, question and question_set produce a page, and null or other
            // keys are skipped. For example, tabs course, video and question_set give two pages.
            for(tab in viewModel.tab) {
                if(tab.key == null) {
                    continue
                }
                when(tab.key) {
                    "course"-> {
                        adapter.add(FavoriteCourseFragment.newInstance(), tab.name)
                    }
                    "question" -> {
                        adapter.add(FavoriteQuestionFragment.newInstance(), tab.name)
                    }
                    "question_set" -> {
                        adapter.add(FavoriteExamFragment.newInstance(), tab.name)
                    }
                }
            }
            viewPager.setAdapter(adapter)
            viewPager.setScroll(true)
            // The limit equals the page count, so every page stays alive off screen. With three
            // pages the limit is three, and no neighbouring page's view is torn down while
            // swiping.
            viewPager.setOffscreenPageLimit(adapter.count)
            tabLayout.setupWithViewPager(viewPager)
        }
    }

    override fun reload(options:String?) {
    }

    override fun bindLayout():Int {
        return R.layout.activity_coupon
    }

    override fun initView(savedInstanceState:Bundle?, contextView:View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches. The empty set matches anything, so
        // it must stay last to act as the unselected color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )

        val colors = intArrayOf(
            Theme.instance().color(R.color.primary) ,
            Theme.instance().color(R.color.common666)
        )

        tabLayout.setTabTextColors( ColorStateList(states, colors))
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
    }
}
