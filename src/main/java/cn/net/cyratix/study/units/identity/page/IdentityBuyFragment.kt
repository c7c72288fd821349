/*
 * Shows one identity product for purchase: its name, current and struck-through original price, a
 * buy button, and a tab pager with one web page per intro entry. newInstance stores the product in
 * the arguments. initData reads it back and creates the pager adapter, and initView and
 * initListener then use both. Tapping buy hands a one-item order to the transaction unit and
 * leaves the page.
 */
package cn.net.cyratix.study.units.identity.page

import android.graphics.Paint
import android.os.Bundle
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.base.WebFragment
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.units.identity.Identity
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray

import kotlinx.android.synthetic.main.fragment_identity_buy.*

class IdentityBuyFragment : BaseFragment() {

    // Set only from the "identity" argument in initData, and read by initView and the buy
    // listener, so those must run after initData.
    private lateinit var identity: ProductBean
    lateinit var adapter: FragmentTitlePagerAdapter


    override fun initData() {
        // requireArguments throws if the fragment was created without arguments, so instances
        // should come from newInstance, which puts the product under this same key.
        identity = requireArguments().getSerializable("identity") as ProductBean
        // Uses the child fragment manager because the web pages live in this fragment's own pager.
        adapter = FragmentTitlePagerAdapter(context, childFragmentManager)

    }

    override fun initListener() {
        btn_buy.setOnClickListener {
            // Holds exactly one order entry with keys no, case and count, so a purchase always
            // covers a single unit of this product.
            val cmd:JSONArray = JSONArray()
            val forward:MutableMap<String,Any> = mutableMapOf()
            forward["no"] = identity.no
            forward["case"] = DataStructureHelper.getInstance(context).buildProductCase(identity).id
            forward["count"] = 1
            cmd.add(JSON.toJSON(forward))
            // Hand the selected product over to the transaction unit, then leave this page
            Pdu.cmd.run(context,"openUnit://user_transaction?action=transaction&products=${cmd}")
            routeHelper.backward()
        }

    }

    override fun initView() {
        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        Theme.instance().color(R.color.primary)
        Theme.instance().color(R.color.common666)
        tv_amount.setTextColor(Theme.instance().color(R.color.secondary))
        tv_pay_amount.setTextColor(Theme.instance().color(R.color.secondary))
        // The normal state uses the primary color, and the pressed state uses the value
        // getTranColor derives from it with 0.9.
        btn_buy.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary,0.9f))
            .setUseShape()
        // An owned product (isOwn) gets the renewal label padded with spaces; any other product
        // gets the open-now label.
        btn_buy.text = if (identity.isOwn) "    续费    " else "立即开通"
        tv_name.text = identity.title
        tv_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        // Both price views show the same store price.
        tv_pay_amount.text = DataStructureHelper.getInstance(context).buildStoresPrice(identity)
        // The original price is built against a fresh Identity unit and drawn struck through
        // below.
        tv_amount_original.text = DataStructureHelper.getInstance(context).buildOriginalPrice(Identity(),identity)
        tv_amount_original.paint.isAntiAlias = true
        tv_amount_original.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Adds one web tab per intro entry, titled by its name; an empty intro list leaves the
        // pager without pages.
        identity.intro.forEach { intro ->
            adapter.add(
                WebFragment.newInstance(intro),intro.name
            )
        }
        viewPager.adapter = adapter
        viewPager.setScroll(true)
        // Keeps every page alive, so switching tabs does not destroy and recreate the web pages.
        viewPager.offscreenPageLimit = adapter.count
        tabLayout.setupWithViewPager(viewPager)
        // Tabs show only when there are two or more pages, because a single page needs no tab bar.
        tabLayout.visibility = if (adapter.count > 1) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Stores the product as a Serializable under "identity", the key that initData reads.
         */
        fun newInstance(identity: ProductBean): IdentityBuyFragment {
            val args = Bundle()

            val fragment = IdentityBuyFragment()
            args.putSerializable("identity", identity)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_identity_buy
    }

}
