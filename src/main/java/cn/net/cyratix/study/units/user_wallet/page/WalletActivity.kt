/*
 * Shows the user's wallet: a balance card, an optional points card, a coupon line and a tabbed
 * list of transaction records with one WalletDetailFragment per tab. onConstructUnitData reads
 * everything from UserWallectViewModel after calling load() on it and writes it into the views.
 * The pager adapter is created once in initData. The first construction fills it from
 * viewModel.list, and later constructions only ask each existing fragment to refresh(). onResume
 * calls constructUnitData, so this work happens on every return to the foreground, not only at
 * creation.
 */
package cn.net.cyratix.study.units.user_wallet.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.user_wallet.User_wallet
import cn.net.cyratix.study.units.user_wallet.viewmodel.UserWallectViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.NoScrollViewPager
import cn.net.cyratix.study.widget.ShadowLayout
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.allen.library.SuperButton
import com.androidkun.xtablayout.XTabLayout
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class WalletActivity : BaseActivity() {
    lateinit var viewModel: UserWallectViewModel
    lateinit var adapter: FragmentTitlePagerAdapter

    override fun bindLayout(): Int {
        return R.layout.activity_wallet
    }

    override fun unitInstance(): BaseUnit {
        return User_wallet()
    }

    /**
     * The view model and the pager adapter are created here and then kept for the activity's
     * lifetime. Keeping the adapter is what lets onConstructUnitData tell a first build (no tabs
     * yet) from a later refresh.
     */
    override fun initData(bundle: Bundle?) {
       viewModel=UserWallectViewModel()

       adapter =
            FragmentTitlePagerAdapter(
                context,
                supportFragmentManager
            )
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Both action buttons use a theme colour when idle and a ThemeShapeUtils.getTranColor(...,
        // 0.5f) version of it when pressed. setUseShape comes last so the shape is built after
        // both colours are set.
        findViewById<SuperButton>(R.id.btn_recharge)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.secondary))
            .setShapeSelectorPressedColor(
                ThemeShapeUtils.getTranColor(
                    R.color.secondary,
                    0.5f
                )
            )
            .setUseShape()
        findViewById<SuperButton>(R.id.btn_exchange)
            .setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(
                ThemeShapeUtils.getTranColor(
                    R.color.primary,
                    0.5f
                )
            )
            .setUseShape()


        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state spec that matches. A selected tab matches
        // state_selected and takes primary. The empty spec matches every other state, so
        // unselected tabs take common666.
        val state = arrayOf(
            intArrayOf(android.R.attr.state_selected), intArrayOf()
        )
        val color = intArrayOf(
            Theme.instance().color(R.color.primary), Theme.instance().color(R.color.common666)
        )
        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(
            ColorStateList(
                state,
                color
            )
        )
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text=viewModel.title

        // The balance card is shown and wired only when the view model has a balance. Otherwise
        // the card is removed with GONE.
        viewModel.balance?.let {
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_balance_label).text = it.text
            findViewById<TextView>(R.id.tv_balance).text = it.amount
            findViewById<SuperButton>(R.id.btn_recharge).text = it.btn.text
            findViewById<SuperButton>(R.id.btn_recharge).setOnClickListener { view ->
                run {
                    Pdu.cmd.run(context, viewModel.balance.btn.cmd)
                }
            }
        }?:run {
            findViewById<ShadowLayout>(R.id.shadow_balance).visibility = View.GONE
        }

        // The points card needs both integration and its btn to be non-null. If either is missing,
        // the card is hidden.
        viewModel.integration?.let {
            it.btn?.let {btn->
                findViewById<ShadowLayout>(R.id.shadow_integral).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_integral_label).text = it.text
                findViewById<TextView>(R.id.tv_integral).text = it.amount
                findViewById<SuperButton>(R.id.btn_exchange).text = btn.text
                findViewById<SuperButton>(R.id.btn_exchange).setOnClickListener { view ->
                    run {
                        Pdu.cmd.run(context, viewModel.integration.btn.cmd)
                    }
                }
            }?:run {
                findViewById<ShadowLayout>(R.id.shadow_integral).visibility = View.GONE
            }


        } ?: run {
            findViewById<ShadowLayout>(R.id.shadow_integral).visibility = View.GONE
        }


        findViewById<TextView>(R.id.tv_my_coupon).text=viewModel.usercoupon


        // An empty adapter means the tabs have never been built. In that case one fragment is
        // added per viewModel.list entry, with that entry's text as the tab title.
        if(adapter.count==0){
            adapter.clear()
            viewModel.list.forEach {
                adapter.add(
                    WalletDetailFragment.newInstance(
                        it.type
                    ), it.text
                )
            }

            findViewById<NoScrollViewPager>(R.id.viewPager).adapter=adapter
            findViewById<NoScrollViewPager>(R.id.viewPager).setScroll(true)
            // The page limit is set to the tab count so that every tab's fragment is kept alive.
            // The refresh branch below can then reach all of them.
            findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit=adapter.count
            findViewById<XTabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<NoScrollViewPager>(R.id.viewPager))

        }else{
            // On later constructions the tabs are not rebuilt. Each existing WalletDetailFragment
            // reloads its records from page 1 instead.
            adapter.fragments.forEachIndexed { index, fragment ->
                val item = adapter.getItem(index)
                (item as WalletDetailFragment).refresh()
            }
        }

        // With zero or one tab there is nothing to switch between, so the tab strip is hidden.
        findViewById<XTabLayout>(R.id.tabLayout).visibility=
            if(adapter.count<2)
                View.GONE
            else
                View.VISIBLE
        


    }

    override fun doBusiness() {

    }

    override fun onResume() {
        super.onResume()
        // Wallet data is reconstructed on every resume, for example after returning from a
        // recharge or exchange command.
        constructUnitData()
    }

    override fun reload(options: String?) {
    }
}
