/*
 * Shows a tabbed pager of PointFragment pages, one per subject that PointSubjectViewModel
 * supplies. It refreshes the visible page after a share unlock or a PointEvent.
 * onConstructUnitData relies on the viewModel and adapter created in initData: it loads the view
 * model, sets the title and fills the adapter. The adapter is filled only while it is empty, so
 * later builds reuse the same fragments. The activity stays registered with the default EventBus
 * from onCreate to onDestroy, and both refresh paths cast the fragment at the pager's current
 * index to PointFragment.
 */
package cn.net.cyratix.study.units.point.page

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.PointEvent
import cn.net.cyratix.study.model.PointItemBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.point.Point
import cn.net.cyratix.study.units.point.viewmodel.PointSubjectViewModel
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter
import cn.net.cyratix.study.widget.dialog.ShareDialog

import com.alibaba.fastjson.JSON
import com.androidkun.xtablayout.XTabLayout
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointNewActivity : BaseActivity() {
    lateinit var adapter: FragmentTitlePagerAdapter
    lateinit var viewModel: PointSubjectViewModel
    override fun bindLayout(): Int {
        return R.layout.activity_point_new
    }

    override fun unitInstance(): BaseUnit {
        return Point()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = PointSubjectViewModel(this)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The view model is reloaded on every build, but tabs are added only when the adapter has
     * none, so a second build keeps the first set of fragments even if the subjects changed.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = viewModel.title
        if (adapter.getCount() == 0) {
            for (bean in viewModel.subjects) {
                val f = PointFragment.newInstance(bean.key)
                adapter.add(f, bean.name)
            }
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).scroll = true
        // With N subjects the limit is N, so no tab's fragment is destroyed while the user moves
        // between tabs.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.getCount()
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every activity result on to UMShareAPI so the share SDK can handle results from
        // the screens it opens.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * After a successful share it posts the item's key as "no" to share/point_unlock. On success
     * it refreshes whichever fragment is current at that moment, which may not be the tab where
     * the share started if the user has switched.
     */
    public fun callShare2lock(data: PointItemBean) {

        XPopup.Builder(context)
            .asCustom(
                ShareDialog(activity, "share", "", "").setShareSuccessListener(
                    object : ShareDialog.OnShareSuccessListener {
                        override fun onShareSuccess() {
                            val map = LinkedHashMap<String, String>()
                            map.put("no", data.key)
                            doApi("share/point_unlock", JSON.toJSONString(map),
                                object : ApiResult {
                                    override fun onSuccess(s: String?) {
                                        (adapter.fragments[findViewById<NoScrollViewPager>(R.id.viewPager).currentItem] as PointFragment)
                                            .refresh()
                                    }
                                })
                        }
                    }
                ))
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sticky subscriber also gets the most recent PointEvent, posted before registration, as
        // soon as this call registers it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because it touches views. Each event refreshes only the
     * fragment at the current pager index, not every tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PointEvent) {
        (adapter.fragments[findViewById<NoScrollViewPager>(R.id.viewPager).currentItem] as PointFragment).refresh()
    }

}
