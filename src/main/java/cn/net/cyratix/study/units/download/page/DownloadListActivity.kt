/*
 * Lists download tasks that are not yet complete, read from the DownloadModule singleton. It
 * offers two bulk actions: a pause/start toggle and remove-all. onConstructUnitData does the work:
 * an empty list shows EmptyCallback, otherwise the adapter is refilled, both buttons get
 * listeners, and the toggle's starting state comes from adapter.isAllStop. The toggle's mode is
 * kept as the string tag on its button, where "pause" means a tap pauses everything. onDestroy
 * unregisters the adapter's tasks and the module's Aria registration before calling super.
 */
package cn.net.cyratix.study.units.download.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.download.Download
import cn.net.cyratix.study.units.download.adapter.DownloadListAdapter
import cn.net.cyratix.study.units.download.model.DownloadModule
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.loadsir.EmptyCallback

import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 下载列表
 */
class DownloadListActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit {
        return Download()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_download_list
    }

    /**
     * This is created in initData and then used by initView, the button handlers and onDestroy, so
     * initData must run before any of them.
     */
    private lateinit var adapter: DownloadListAdapter

    override fun initData(bundle: Bundle?) {
        adapter = DownloadListAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            routeHelper.backward()
        }
    }

    override fun loadingTarget(): View? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    override fun reload(options: String?) {

    }

    /**
     * isServer and unitData are ignored, because the list is always read from DownloadModule. A
     * null or empty list shows the empty state and returns before the adapter or the buttons are
     * touched.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        val allTaskList = DownloadModule.getInstance().allNotCompleteTask
        if (allTaskList.isNullOrEmpty()) {
            loadService?.showCallback(EmptyCallback::class.java)
            return
        }
        // Clearing first keeps a repeated call from adding the same tasks twice.
        adapter.clear()
        adapter.addAll(allTaskList)

        // 全部开始暂停按钮
        findViewById<LinearLayout>(R.id.btn_all_pause).setOnClickListener {
            // With no rows, the tap does nothing and the tag is not changed.
            if (adapter.count <= 0) return@setOnClickListener
            // Tag "pause" means tasks are running, so the tap stops them all and flips the tag,
            // label and icon to "start". Any other tag, including null, resumes all tasks and
            // flips them back to "pause".
            if (findViewById<LinearLayout>(R.id.btn_all_pause).tag == "pause") {
                DownloadModule.getInstance().stopAllTask()
                findViewById<LinearLayout>(R.id.btn_all_pause).tag = "start"
                findViewById<TextView>(R.id.tv_all_pause).text = "全部开始"
                findViewById<ImageView>(R.id.iv_all_pause).setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
            } else {
                DownloadModule.getInstance().resumeAllTask()
                findViewById<LinearLayout>(R.id.btn_all_pause).tag = "pause"
                findViewById<TextView>(R.id.tv_all_pause).text = "全部暂停"
                findViewById<ImageView>(R.id.iv_all_pause).setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
            }
        }
        // 全部删除
        findViewById<LinearLayout>(R.id.btn_all_remove).setOnClickListener {
            if (adapter.count <= 0) return@setOnClickListener
            // Tasks are removed in the module first, then the adapter's task registrations are
            // dropped and its rows cleared, and finally the empty state is shown. The toggle's tag
            // is left as it was.
            DownloadModule.getInstance().removeAllTask()
            adapter.unRegisterTask()
            adapter.clear()
            loadService?.showCallback(EmptyCallback::class.java)
        }
        // The tag must be set here, because the click handler reads it. For example, when every
        // task is stopped the tag becomes "start", so the first tap resumes all tasks.
        if (adapter.isAllStop()) {
            findViewById<LinearLayout>(R.id.btn_all_pause).tag = "start"
            findViewById<TextView>(R.id.tv_all_pause).text = "全部开始"
            findViewById<ImageView>(R.id.iv_all_pause).setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_start))
        } else {
            findViewById<LinearLayout>(R.id.btn_all_pause).tag = "pause"
            findViewById<TextView>(R.id.tv_all_pause).text = "全部暂停"
            findViewById<ImageView>(R.id.iv_all_pause).setImageBitmap(Theme.instance().icon(R.drawable.ic_cache_pause))
        }
    }

    override fun onDestroy() {
        // The adapter and the module's registration are released before super.onDestroy runs.
        adapter.unRegisterTask()
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }
}
