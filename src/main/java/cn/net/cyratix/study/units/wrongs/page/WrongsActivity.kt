/*
 * Hosts the tabbed wrong-answer screen. initData creates the view model and pager adapter, and
 * initView styles the tab layout and the back button. When unit data is constructed, the view
 * model loads its tabs and the adapter is rebuilt with one fragment for each "point" or "qv" tab.
 * The adapter is then bound to the pager and the tab layout.
 */
package cn.net.cyratix.study.units.wrongs.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.wrongs.Wrongs
import cn.net.cyratix.study.units.wrongs.viewmodel.WrongsViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.androidkun.xtablayout.XTabLayout

class WrongsActivity : BaseActivity() {

    lateinit var viewModel: WrongsViewModel

    lateinit var adapter: FragmentTitlePagerAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_wrongs
    }

    override fun unitInstance(): BaseUnit {
        return Wrongs()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = WrongsViewModel()

        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)

    }

    override fun loadingTarget(): View? {
        return findViewById<NoScrollViewPager>(R.id.viewPager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))


        val colors = intArrayOf(
                Theme.instance().color(R.color.primary),
                Theme.instance().color(R.color.common666)
        )

        // ColorStateList uses the first matching state, so the empty default array must come after
        // state_selected: selected tabs get primary, and all others get common666.
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf()

        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = ColorStateList(states, colors)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        // Clearing first keeps repeated unit-data callbacks from adding duplicate pages.
        adapter.clear()

        if (viewModel.tabs == null) {
            return
        }

        // Tab keys other than "point" and "qv" add no page.
        viewModel.tabs.forEach { tab ->
            when (tab.key) {
                "point" -> {
                    adapter.add(PointFragment(), tab.name)
                }
                "qv" -> {
                    adapter.add(QuestionListFragment(), tab.name)
                }
            }
        }

        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Keeping as many offscreen pages as there are pages means no tab fragment is torn down
        // when the user switches tabs.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // This runs after the adapter is set, so the tabs take their titles from it.
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun reload(options: String?) {
    }


}
