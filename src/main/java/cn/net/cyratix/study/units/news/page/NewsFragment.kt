/*
 * Builds the news tab page. It makes one NewsItemFragment per category from NewsViewModel, puts
 * them in a titled pager adapter, and links the view pager to the tab layout. Theme colors are
 * applied to the title, the tab indicator and the tab text.
 */
package cn.net.cyratix.study.units.news.page

import android.content.res.ColorStateList
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainFragment
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.news.News
import cn.net.cyratix.study.units.news.viewmodel.NewsViewModel
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.fragment_news.*

//资讯--普通页面
class NewsFragment :BaseMainFragment(){
    /**
     * 资讯页
     */
    override fun getLayout(): Int = R.layout.fragment_news
    override fun initListener() {
        }
    override fun initData() {
        viewModel = NewsViewModel()
        // childFragmentManager is used because the category pages are nested inside this fragment.
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }
    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(view_status_bar)
        tv_title.setTextColor(Theme.instance().color(R.color.common333))
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList takes the first state set that matches, and the empty set matches any
        // state, so the selected entry must come first.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),    // 选中
            intArrayOf()  // 未选中
        )
        // Colors pair with states by index: common333 for the selected tab, common666 for all
        // others.
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666));
        tabLayout.setTabTextColors(ColorStateList(states, colors))
                }
    override fun loadingTarget(): View {
        return  loading_target 
    }
    override fun onConstructUnitData(isServer: Boolean,  unitData:String?) {
        viewModel.load()
        tv_title.text = viewModel.title
        adapter.clear()
        // With null categories the adapter stays empty, and the pager and tabs are left unbound.
        val categories = viewModel.categories ?: return
        for (cate in categories) {
            adapter.add(NewsItemFragment.Companion.newInstance(cate), cate.name)
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // A limit equal to the page count keeps every category page alive while the user swipes.
        viewPager.offscreenPageLimit = adapter.count
        // Tab titles come from the category names added with each page.
        tabLayout.setupWithViewPager(viewPager)
       }
    lateinit var viewModel: NewsViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit=News()
}
