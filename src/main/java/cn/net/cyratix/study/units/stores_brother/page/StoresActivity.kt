/*
 * Shows a themed store screen whose tabs come from the store view model's categories, one
 * StoresItemFragment per tab, plus a cart badge fed by a separate cart view model. initData
 * creates both view models and the pager adapter, so it has to run before onConstructUnitData
 * touches these lateinit fields. onConstructUnitData then loads both models, sets the title, shows
 * or hides the search and cart buttons from model flags, and rebuilds the pages. The activity
 * listens on the default EventBus from resume until destroy, and each CartEvent reloads the cart
 * model and refreshes the badge.
 */
package cn.net.cyratix.study.units.stores_brother.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.CartEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.stores.page.StoresItemFragment
import cn.net.cyratix.study.units.stores.viewmodel.StoresViewModel
import cn.net.cyratix.study.units.stores_brother.Stores_brother
import cn.net.cyratix.study.units.stores_product.page.StoresCartActivity
import cn.net.cyratix.study.units.stores_product.page.StoresSearchActivity
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoresActivity : BaseActivity() {
    lateinit var viewModel: StoresViewModel
    lateinit var cartViewModel: StroesCartViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun unitInstance(): BaseUnit = Stores_brother()

    override fun bindLayout(): Int = R.layout.activity_stores

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TextView>(R.id.tv_title).setTextColor(Theme.instance().color(R.color.common333))
        findViewById<ImageView>(R.id.btn_search).setImageBitmap(Theme.instance().icon(R.drawable.ic_home_search))
        findViewById<ImageView>(R.id.btn_shopping_cart).setImageBitmap(Theme.instance().icon(R.drawable.ic_menu_shopping_cart))
        findViewById<SuperButton>(R.id.tv_cart_number).setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()

        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
            Theme.instance().color(R.color.primary)
        )
        // The states and colors arrays pair up by index: a selected tab gets common333, and any
        // other tab matches the empty state set and gets common666. The empty set must come last,
        // because ColorStateList uses the first state set that matches.
        val states =
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )
        val stateList = ColorStateList(states, colors)
        findViewById<XTabLayout>(R.id.tabLayout).tabTextColors = stateList

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun reload(options: String?) {
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        cartViewModel.load()
        findViewById<TextView>(R.id.tv_title).setText(viewModel.title)
        findViewById<ImageView>(R.id.btn_search).setVisibility(if (viewModel.search) View.VISIBLE else View.GONE)
        findViewById<ImageView>(R.id.btn_shopping_cart).setVisibility(if (viewModel.cart) View.VISIBLE else View.GONE)
        findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.cartNumber.toString()
        // The badge is hidden at zero. For example, a count of 3 shows "3", while a count of 0
        // hides the badge.
        findViewById<SuperButton>(R.id.tv_cart_number).setVisibility(if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE)


        findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            routeHelper.forward(StoresSearchActivity::class.java)
        }
        findViewById<ImageView>(R.id.btn_shopping_cart).setOnClickListener {
            routeHelper.forward(StoresCartActivity::class.java)
        }
        // Tapping the badge passes the click on to the cart icon, so both open StoresCartActivity.
        findViewById<SuperButton>(R.id.tv_cart_number).setOnClickListener{
            findViewById<ImageView>(R.id.btn_shopping_cart).performClick()
        }
        // The adapter is cleared first, so a repeated call replaces the pages instead of appending
        // duplicates. When categories is null the method returns here, and the pager setup below
        // is skipped.
        adapter.clear()
        if (viewModel.categories == null) {
            return
        }
        viewModel.categories?.forEach {
            // Each category becomes one page titled with its name, and tab order follows the list
            // order.
            adapter.add(StoresItemFragment.newInstance(it) as Fragment, it.name)
        }
        findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // The limit equals the page count, so every category page stays alive once it is created.
        // For example, with 4 categories all 4 fragments are kept.
        findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // This runs after the adapter is attached, so the tabs are built from the adapter's page
        // titles.
        findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))
    }

    override fun loadingTarget(): View = findViewById<CoordinatorLayout>(R.id.loading_target)

    override fun initData(bundle: Bundle?) {
        viewModel = StoresViewModel()
        cartViewModel = StroesCartViewModel(context)
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs every time the screen returns to the foreground, and EventBus throws if
        // the same subscriber registers twice, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens only on destroy, so cart events posted while the screen is paused
        // or covered still update the badge.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN delivery puts the handler on the UI thread, which the view updates below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CartEvent) {
        cartViewModel.load()
        findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.cartNumber.toString()
        findViewById<SuperButton>(R.id.tv_cart_number).setVisibility(if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE)
    }
}
