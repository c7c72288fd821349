/*
 * Lists the courses that have cached videos, and manages them. onConstructUnitData loads
 * DownloadViewModel for the title and menu text, then fills the list; onRestart fills it again
 * from downloadCourses when the page comes back into view. The menu text flips the adapter's
 * editing flag, which each bound row reads to show or hide its delete button, so the whole list is
 * rebound after each flip. A tap opens DownloadCourseDetailsActivity with the course's no. A
 * delete removes the course's finished tasks through DownloadModule, then drops the row.
 */
package cn.net.cyratix.study.units.mydownload.page

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.download.model.DownloadModule
import cn.net.cyratix.study.units.download.page.DownloadListActivity
import cn.net.cyratix.study.units.mydownload.Mydownload
import cn.net.cyratix.study.units.mydownload.viewmodel.DownloadViewModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import com.jude.easyrecyclerview.adapter.BaseViewHolder
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter

/**
 * 我的下载: the courses with cached videos; a tap opens the course's cached videos, the menu toggles deleting whole
 * courses, the bottom button opens the running downloads.
 */
class MyDownloadActivity : BaseActivity() {
    private lateinit var viewModel: DownloadViewModel
    private lateinit var adapter: CourseAdapter

    override fun unitInstance(): BaseUnit = Mydownload()

    override fun bindLayout(): Int = R.layout.activity_my_download

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * Does nothing; the list is refreshed through onConstructUnitData and onRestart instead.
     */
    override fun reload(options: String?) {}

    override fun initData(bundle: Bundle?) {
        viewModel = DownloadViewModel()
        adapter = CourseAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<View>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
        findViewById<View>(R.id.btn_cacheing).setOnClickListener { routeHelper.forward(DownloadListActivity::class.java) }
        findViewById<TextView>(R.id.tv_menu).setOnClickListener {
            // For example, with editing false a tap sets it to true and shows "完成"; a second tap
            // sets it back to false and restores viewModel.menu.
            adapter.editing = !adapter.editing
            findViewById<TextView>(R.id.tv_menu).text = if (adapter.editing) "完成" else viewModel.menu
            // A full rebind is needed because rows read editing only in setData; without it, rows
            // already on screen would keep their old button state.
            adapter.notifyDataSetChanged()
        }
        adapter.setOnItemClickListener { position ->
            routeHelper.builder().setCls(DownloadCourseDetailsActivity::class.java)
                .addParams("no", adapter.getItem(position).no).build().forward()
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<TextView>(R.id.tv_title).text = viewModel.title
        findViewById<TextView>(R.id.tv_menu).text = viewModel.menu
        showCourses()
    }

    override fun onRestart() {
        super.onRestart()
        // The list is rebuilt from the view model already loaded, without calling load again.
        showCourses()
    }

    private fun showCourses() {
        // Clearing first keeps repeated calls from doubling rows.
        adapter.clear()
        adapter.addAll(viewModel.downloadCourses)
        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java) else loadService?.showSuccess()
    }

    private inner class CourseAdapter(context: Context) : RecyclerArrayAdapter<ProductBean>(context) {
        /**
         * Read only in setData, so a change reaches a row only after that row is rebound.
         */
        var editing = false

        override fun OnCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> =
            object : BaseViewHolder<ProductBean>(parent, R.layout.item_download_course) {
                override fun setData(data: ProductBean) {
                    itemView.findViewById<TextView>(R.id.tv_name).text = data.name
                    // For example, a course with 3 cacheVideos shows "已缓存3个视频".
                    itemView.findViewById<TextView>(R.id.tv_desc).text = "已缓存" + data.cacheVideos.size + "个视频"
                    val remove = itemView.findViewById<TextView>(R.id.btn_remove)
                    remove.visibility = if (editing) View.VISIBLE else View.GONE
                    // The listener is set again on each bind with that row's data, so a recycled
                    // row deletes the course it shows now.
                    remove.setOnClickListener {
                        // The download tasks are removed before the row. After that, only the
                        // empty case switches to the empty page.
                        DownloadModule.getInstance().removeAllCompleteTask2Product(data.no)
                        adapter.remove(data)
                        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java)
                    }
                }
            }
    }
}
