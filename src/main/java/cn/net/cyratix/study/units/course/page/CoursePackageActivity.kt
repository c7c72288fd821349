/*
 * Shows a course package as a list or grid, driven by a JSON string passed in the intent extra
 * "packageJson". initData stores that string and creates the view model; onConstructUnitData later
 * loads it and reads its title, overflow mode and courses. It relies on initData having run first.
 * That callback sets the title bar, picks the layout manager, refills the adapter and switches
 * between the empty and success states. Tapping an item forwards its course through routeHelper.
 */
package cn.net.cyratix.study.units.course.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.course.Course
import cn.net.cyratix.study.units.course.viewmodel.CoursePackageViewModel
import cn.net.cyratix.study.units.course_list.adapter.CourseItemAdapter
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CoursePackageActivity : BaseActivity() {
    private lateinit var viewModel: CoursePackageViewModel
    /**
     * Stays empty until initData copies the intent extra into it.
     */
    private var packageJson = ""

    override fun unitInstance(): BaseUnit = Course()

    /**
     * The loading and empty states are laid over the RecyclerView, not over the whole screen.
     */
    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initData(bundle: Bundle?) {
        packageJson = intent.getStringExtra("packageJson")
        viewModel = CoursePackageViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).setBackgroundColor(Theme.instance().color(R.color.white))
        // Registers the no-content icon and message, so a later showCallback(EmptyCallback) shows
        // them.
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content, "暂无课程")
        )

    }

    override fun bindLayout(): Int = R.layout.activity_list

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load(packageJson)
        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        val titleView = titleBar.centerTextView
        titleView.text = viewModel.title
        // The adapter gets the same overflow mode that picks the layout below.
        adapter = CourseItemAdapter(context ,viewModel.overflow)

        // An overflow of "img" gives a two-column grid with spacing; any other value, null
        // included, gives a plain vertical list.
        if (TextUtils.equals(viewModel.overflow, "img")) {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 2)
            // Clears an earlier decoration before adding a new one, so a second call keeps one
            // spacing decoration instead of stacking two.
            if (findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount > 0) {
                findViewById<RecyclerView>(R.id.recyclerView).removeItemDecorationAt(0)
            }
            val space = DisplayUtil.dip2px(context, 16F)
            findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(CourseItemAdapter.SpaceItemDecoration(space))
        } else {
            findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        }
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Clearing first keeps a repeated call from appending the same courses again.
        adapter.clear()
        adapter.addAll(viewModel.courses)

        // Zero courses shows the registered empty state instead of the list.
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        adapter.setOnItemClickListener { position ->
            routeHelper.forwardCourse(adapter.getItem(position))
        }
    }

    override fun reload(options: String?) {

    }

    /**
     * Assigned only in onConstructUnitData; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter:CourseItemAdapter
}
