/*
 * Hosts a stores screen: a themed header with a title, search and cart buttons and a cart-count
 * badge, above a tab strip bound to a pager of per-category product lists. initData must run
 * before onConstructUnitData, because it creates the two view models and the pager adapter that
 * onConstructUnitData fills. onConstructUnitData loads both view models and applies their flags to
 * the header. It then rebuilds the pager with one StoresItemFragment per category. While the
 * fragment is registered on the EventBus, each CartEvent reloads the cart view model and refreshes
 * only the badge.
 */
package cn.net.cyratix.study.units.stores.page

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseMainFragment
import cn.net.cyratix.study.event.CartEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.stores.Stores
import cn.net.cyratix.study.units.stores.viewmodel.StoresViewModel
import cn.net.cyratix.study.units.stores_product.page.StoresCartActivity
import cn.net.cyratix.study.units.stores_product.page.StoresSearchActivity
import cn.net.cyratix.study.units.stores_product.viewmodel.StroesCartViewModel
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StoresFragment : BaseMainFragment() {
    lateinit var adapter: FragmentTitlePagerAdapter

    lateinit var viewModel: StoresViewModel
    lateinit var cartViewModel: StroesCartViewModel

    override fun unitInstance(): BaseUnit = Stores()

    override fun getLayout(): Int = R.layout.fragment_stores

    override fun initData() {
        viewModel = StoresViewModel()
        cartViewModel = StroesCartViewModel(context)

        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)
    }

    override fun initView() {
        StatusBarHelper.setStatusBarViewHeight(requireView().findViewById(R.id.view_status_bar))
        requireView().findViewById<TextView>(R.id.tv_title)
            .setTextColor(Theme.instance().color(R.color.common333))
        requireView().findViewById<ImageView>(R.id.btn_search).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_home_search)
        )
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setImageBitmap(
            Theme.instance().icon(R.drawable.ic_menu_shopping_cart)
        )
        requireView().findViewById<SuperButton>(R.id.tv_cart_number)
            .setShapeSolidColor(Theme.instance().color(R.color.secondary))
            .setUseShape()

        requireView().findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(
            Theme.instance().color(R.color.primary)
        )

        // Selected tabs use the darker text colour, all others the lighter one
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected), intArrayOf()
        )

        // The order matches states: the first colour pairs with state_selected and the second with
        // the empty set, which matches any state, so it must come last or it would shadow the
        // selected colour.
        val colors = intArrayOf(
            Theme.instance().color(R.color.common333),
            Theme.instance().color(R.color.common666)
        )

        requireView().findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(ColorStateList(states, colors))
    }

    override fun initListener() {
    }

    override fun loadingTarget(): View {
        return requireView().findViewById<CoordinatorLayout>(R.id.loading_target)
    }

    /**
     * This runs on each data construction, so header text, visibility and listeners are applied
     * again each time; setOnClickListener replaces an earlier listener rather than adding another.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        cartViewModel.load()

        requireView().findViewById<TextView>(R.id.tv_title).text = viewModel.title

        requireView().findViewById<ImageView>(R.id.btn_search).visibility = if (viewModel.search) View.VISIBLE else View.GONE
        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).visibility = if (viewModel.cart) View.VISIBLE else View.GONE

        // The badge shows the raw count and is hidden at zero: a count of 3 shows "3", a count of
        // 0 hides it. onMessageEvent repeats these two steps.
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.cartNumber.toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility = if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE

        requireView().findViewById<ImageView>(R.id.btn_search).setOnClickListener {
            routeHelper.forward(StoresSearchActivity::class.java)
        }

        requireView().findViewById<ImageView>(R.id.btn_shopping_cart).setOnClickListener {
            routeHelper.forward(StoresCartActivity::class.java)
        }

        // Tapping the badge acts like tapping the cart icon, reusing that icon's listener through
        // performClick.
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.btn_shopping_cart).performClick()
        }

        // Clearing first stops pages from an earlier call from piling up next to the new ones.
        adapter.clear()

        // With no category list the method returns here, leaving the pager and tabs unbound; an
        // empty list still goes on and binds an empty adapter.
        viewModel.categories?.let {
            for (category in it) {
                adapter.add(StoresItemFragment.newInstance(category), category.name)
            }
        } ?: return

        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter = adapter
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
        // Keeping as many off-screen pages as there are categories means no page is torn down
        // while swiping; four categories give a limit of 4.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = adapter.count
        // Tab titles come from the adapter, which got each category name together with its
        // fragment.
        requireView().findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(
            requireView().findViewById(R.id.viewPager)
        )

    }

    override fun onResume() {
        super.onResume()
        // The isRegistered check keeps repeated resumes from registering twice, which the EventBus
        // would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts from the first resume until destruction, so cart events still arrive
        // while the fragment is paused.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * This is delivered on the main thread because it touches views. The fragment's view must
     * exist when an event arrives, since requireView throws otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CartEvent) {
        cartViewModel.load()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).text = cartViewModel.cartNumber.toString()
        requireView().findViewById<SuperButton>(R.id.tv_cart_number).visibility = if (cartViewModel.cartNumber == 0) View.GONE else View.VISIBLE
    }
}
