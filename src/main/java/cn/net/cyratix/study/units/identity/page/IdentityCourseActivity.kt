/*
 * Hosts a tabbed pager of identity products whose page type depends on the "no" value in the
 * unit's parameters. An empty value gives course pages with the plain title; a non-empty one gives
 * purchase pages with the buy title and opens at the tab the view model picks. onConstructUnitData
 * builds the pages once and afterwards only refreshes the visible course page. A sticky pay result
 * event triggers a reload, and that subscription is tied to onCreate and onDestroy.
 */
package cn.net.cyratix.study.units.identity.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.identity.Identity
import cn.net.cyratix.study.units.identity.viewmodel.IdentityCourseViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import kotlinx.android.synthetic.main.activity_identity.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdentityCourseActivity : BaseActivity() {


    lateinit var viewModel: IdentityCourseViewModel
    lateinit var adapter: FragmentTitlePagerAdapter
    /**
     * An empty value means course mode, and a product number switches the pages to purchase mode.
     */
    private var no: String = ""

    override fun unitInstance(): BaseUnit {
        return Identity()
    }

    override fun initData(bundle: Bundle?) {
        // Read from the unit's param JSON under the key "no".
        no = JsonUtil.getJsonData(baseUnit.param,"no")
        viewModel = IdentityCourseViewModel()
        adapter = FragmentTitlePagerAdapter(context,supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // Order matters: the empty state set matches every tab, so it must come after
        // state_selected, or selected tabs would also get the second color.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf()
        )
        val colors = intArrayOf(Theme.instance().color(R.color.primary),Theme.instance().color(R.color.common666))
        tabLayout.setTabTextColors(ColorStateList(states,colors))
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        // Loads the titles and products before they are read below.
        viewModel.load()
        if(no.isNullOrEmpty()){
            titleBar.centerTextView.text = viewModel.title
        } else {
            titleBar.centerTextView.text = viewModel.buyTitle
        }

        // Pages are built only while the adapter is empty; on later calls, such as after a reload,
        // it already has pages and the else branch runs instead.
        if(adapter.count == 0){
            adapter.clear()
            // Without a product number the pages show courses, otherwise the purchase pages
            viewModel.identitys.forEach { identity ->
                if(no.isNullOrEmpty()){
                    adapter.add(IdentityCourseFragment.newInstance(identity),identity.name)
                }else{
                    adapter.add(IdentityBuyFragment.newInstance(identity),identity.name)
                }
            }

            viewPager.adapter = adapter
            viewPager.setScroll(true)
            // Keeps all pages alive instead of recreating neighbouring fragments on swipe.
            viewPager.offscreenPageLimit = adapter.count
            tabLayout.setupWithViewPager(viewPager)
            tabLayout.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
            // Selects the tab the view model picks for no, after the adapter has been attached.
            viewPager.currentItem = viewModel.getCurrentIndex(no)
        } else{
            val fragments = adapter.getFragments()
            // Only course pages are refreshed; purchase pages stay as they were built.
            if(fragments[viewPager.currentItem] is IdentityCourseFragment){
                (fragments[viewPager.currentItem] as IdentityCourseFragment).refresh()
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_identity
    }

    override fun reload(options: String?) {
        // Reruns the base data construction; the pay result handler uses this path.
        constructUnitData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the subscriber is sticky, a pay result posted before this registration is
        // delivered as soon as it registers.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering keeps the bus from holding on to this destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because reload touches views.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event:PayResultEvent){
        reload("")
        // Removing the sticky event stops it from being delivered again on a later registration,
        // for example the next time this activity is created.
        EventBus.getDefault().removeStickyEvent(event)
    }
}
