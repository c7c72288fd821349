/*
 * Builds a tabbed screen with one QuestionSetItemFragment page per group from the view model, plus
 * an ordering button. onConstructUnitData loads the view model and sets the title and button from
 * it. It then fills the pager adapter and links the tabs to the pager. Choosing an ordering in the
 * popup re-filters every page. A sticky PayResultEvent only redraws the page currently on screen.
 * The EventBus registration from onCreate is dropped in onDestroy.
 */
package cn.net.cyratix.study.units.question_set_list.page

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.course_list.dialog.OrderFilterDialog
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel
import cn.net.cyratix.study.units.question_set_list.Question_set_list
import cn.net.cyratix.study.units.question_set_list.viewmodel.QuestionSetListViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.adapter.FragmentTitlePagerAdapter

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_question_set_list.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QuestionSetListActivity : BaseActivity() {

    lateinit var viewModel: QuestionSetListViewModel
    lateinit var adapter: FragmentTitlePagerAdapter


    override fun bindLayout(): Int {
        return R.layout.activity_question_set_list
    }

    override fun unitInstance(): BaseUnit {
        return Question_set_list()
    }

    override fun initData(bundle: Bundle?) {
        // Each activity builds its own view model here, while the pages obtain theirs through
        // QuestionSetListViewModel.getInstance().
        viewModel = QuestionSetListViewModel();
        adapter = FragmentTitlePagerAdapter(context, supportFragmentManager);
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        //设置标题栏字体颜色
        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333));

        tabLayout.setSelectedTabIndicatorColor(Theme.instance().color(R.color.primary));
        // The first matching state wins. A selected tab matches the first row and gets common333.
        // Any other tab falls to the empty set, which matches everything, and gets common666.
        val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
        val colors = intArrayOf(Theme.instance().color(R.color.common333), Theme.instance().color(R.color.common666))
        val colorStateList = ColorStateList(states, colors)
        tabLayout.setTabTextColors(colorStateList);
        btn_order.setTextColor(Theme.instance().color(R.color.primary));
    }

    override fun loadingTarget(): View {
        return loading_target
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run before title, order and groups are read below.
        viewModel.load();

        titleBar.centerTextView.text = viewModel.title;
        btn_order.text = viewModel.order.label
        // If order.content is null, size becomes null and then 0, so the button is GONE; three
        // options make it VISIBLE.
        btn_order.visibility = if ((viewModel.order.content?.size ?: 0) > 0) View.VISIBLE else View.GONE;

        btn_order.setOnClickListener {
            XPopup.Builder(context)
                    .asCustom(OrderFilterDialog(context, viewModel.order.content).setOnItemSelectedListener(object : OrderFilterDialog.OnItemSelectedListener {
                        override fun onItemSelected(data: CourseListViewModel.Order.Content) {
                            btn_order.text = data.name
                            // Every page in the adapter is re-filtered with the chosen option, not
                            // just the visible one.
                            adapter.fragments.forEach {
                                (it as QuestionSetItemFragment).refresh(data)
                            }
                        }
                    }))
                    .show();
        }

        adapter.clear();
        // Each group's id becomes that page's subjectKey, and its name becomes the tab title.
        viewModel.groups.forEach {
            adapter.add(QuestionSetItemFragment.newInstance(it.id), it.name)
        }
        viewPager.adapter = adapter;
        viewPager.setScroll(true);
        // Keeping the page limit equal to the page count keeps every page alive instead of
        // recreating pages that scroll off screen.
        viewPager.offscreenPageLimit = adapter.count
        // Called after the pager has its adapter, so the tabs are built from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the event is sticky, one posted before registration is still delivered when register
     * runs. Removing it stops it from being delivered again to later subscribers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public fun onMessageEvent(event: PayResultEvent) {
        EventBus.getDefault().removeStickyEvent(event);

        // Only the page shown at currentItem is redrawn; the other pages keep their current rows.
        var fragment = adapter.getItem(viewPager.currentItem) as QuestionSetItemFragment
        fragment.refresh();
    }

    override fun reload(options: String?) {

    }
}
