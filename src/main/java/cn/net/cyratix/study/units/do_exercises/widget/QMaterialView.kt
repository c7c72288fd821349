/*
 * Shows a question's reading materials as swipeable ViewPager2 pages under an XTabLayout strip,
 * and keeps the selected tab and the current page in step in both directions. initView builds the
 * adapter, tab colours and drag handle from Theme resources, while loadTheme reapplies the colours
 * from the ThemeModel exercise palette. bindData must run after initView, because it fills the
 * lateinit adapter; each call rebuilds the tabs, refills the pages and swaps in a fresh page
 * callback. A tab tap scrolls the pager through tabSelectedListeenr, and a page change selects its
 * tab with that listener detached.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager2.widget.ViewPager2

import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.do_exercises.adapter.ExerciseMaterialAdapter
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.StackViewTouchListener

import com.androidkun.xtablayout.XTabLayout

class QMaterialView : QWidget {
    lateinit var adapter: ExerciseMaterialAdapter
    /**
     * The callback registered by the latest bindData, kept so the next bind can unregister it; it
     * is null before the first bind.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary))
        // ColorStateList uses the first state set that matches, so the selected set must come
        // first and the empty set last as the catch-all; a selected tab gets primary and every
        // other tab gets common666.
        val states = arrayOfNulls<IntArray>(2);
        var i = 0;
        states[i++] = intArrayOf(android.R.attr.state_selected)
        states[i++] = intArrayOf()

        val colors = intArrayOf(
                Theme.instance().color(R.color.primary),
                Theme.instance().color(R.color.common666))
        val colorStateList = ColorStateList(states, colors)

        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(colorStateList)
        adapter = ExerciseMaterialAdapter(context)
        findViewById<ViewPager2>(R.id.viewPager).setAdapter(adapter)

        // The drag handle passes its own touches, together with the frame_material container, to
        // StackViewTouchListener.
        findViewById<LinearLayout>(R.id.btn_drag).setOnTouchListener(StackViewTouchListener(findViewById<LinearLayout>(R.id.btn_drag), findViewById<FrameLayout>(R.id.frame_material)))

        findViewById<LinearLayout>(R.id.btn_drag).background = ThemeShapeUtils.getDrag(context, Theme.instance().color(R.color.primary))

        findViewById<ImageView>(R.id.iv_drag).setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_drag))
    }

    /**
     * Unlike initView, this leaves the drag icon bitmap as it is and recolours only the tab strip
     * and the handle background.
     */
    override fun loadTheme() {
        findViewById<XTabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(ThemeModel.instance().exerciseColors.primary)
        val states = arrayOfNulls<IntArray>(2);
        var i = 0;
        states[i++] = intArrayOf(android.R.attr.state_selected)
        states[i++] = intArrayOf()

        val colors = intArrayOf(
                ThemeModel.instance().exerciseColors.primary,
                ThemeModel.instance().exerciseColors.common666)
        val colorStateList = ColorStateList(states, colors)

        findViewById<XTabLayout>(R.id.tabLayout).setTabTextColors(colorStateList)

        findViewById<LinearLayout>(R.id.btn_drag).background = ThemeShapeUtils.getDrag(context, ThemeModel.instance().exerciseColors.primary)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Keep parent containers from stealing gestures meant for the material pager
        var parent = this.parent
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    override fun bindListener() {
    }

    override fun doBusiness() {
    }

    fun bindData(question: TQuestion) {
        findViewById<XTabLayout>(R.id.tabLayout).removeAllTabs()
        // material must be non-null or this throws; one tab is added per material in list order,
        // so tab index N matches adapter page N.
        question.material!!.forEach {
            findViewById<XTabLayout>(R.id.tabLayout).addTab(findViewById<XTabLayout>(R.id.tabLayout).newTab().setText(it.label))
        }
        // The strip only shows when there is a choice to make: 1 material gives GONE, 2 or more
        // give VISIBLE, and an empty list also gives GONE.
        findViewById<XTabLayout>(R.id.tabLayout).setVisibility(if (question.material!!.size > 1) View.VISIBLE else View.GONE)
        adapter.clear()
        adapter.addAll(question.material)
        findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(tabSelectedListeenr);
        // Without this, each rebind would stack another callback on the same pager, and old
        // callbacks would keep selecting tabs.
        pageChangeCallback?.let { findViewById<ViewPager2>(R.id.viewPager).unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Detach the tab listener while syncing so the tab selection doesn't scroll the pager back
                findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(null);
                // This assumes every page has a tab at the same index; a page with no tab makes
                // the !! throw.
                findViewById<XTabLayout>(R.id.tabLayout).getTabAt(position)!!.select()
                findViewById<XTabLayout>(R.id.tabLayout).setOnTabSelectedListener(tabSelectedListeenr);
            }
        }
        pageChangeCallback = callback
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(callback)
    }

    /**
     * Held in a field so that onPageSelected can detach and reattach the same instance; tab taps
     * scroll the pager with animation, and a null tab throws on the !!.
     */
    var tabSelectedListeenr: XTabLayout.OnTabSelectedListener = object : XTabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: XTabLayout.Tab?) {
            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(tab?.position!!, true)
        }

        override fun onTabUnselected(tab: XTabLayout.Tab?) {

        }

        override fun onTabReselected(tab: XTabLayout.Tab?) {

        }
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_material;
    }
}
