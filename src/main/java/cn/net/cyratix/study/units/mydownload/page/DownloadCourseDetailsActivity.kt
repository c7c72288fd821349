/*
 * Shows the cached videos of one downloaded product, picked by the "no" string extra, and lets the
 * user play, remove or clear them. initData must run before initView and onConstructUnitData,
 * because both use the adapter and view model it creates. onConstructUnitData loads the view
 * model, fills the title, the product name, a video count with a size total, and the list. It then
 * wires the item, confirm and course buttons to that product. Removals go to the DownloadModule
 * singleton, and the adapter is then updated to match.
 */
package cn.net.cyratix.study.units.mydownload.page

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.download.Download
import cn.net.cyratix.study.units.download.model.DownloadModule
import cn.net.cyratix.study.units.download.model.VCacheBean
import cn.net.cyratix.study.units.download.page.DownloadListActivity
import cn.net.cyratix.study.units.mydownload.adapter.DownloadCourseItemAdapter
import cn.net.cyratix.study.units.mydownload.viewmodel.DownloadViewModel
import cn.net.cyratix.study.utils.StringUtils
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.loadsir.EmptyCallback

import kotlinx.android.synthetic.main.activity_download_course_details.*

//缓存课程 列表
class DownloadCourseDetailsActivity : BaseActivity() {

    override fun unitInstance(): BaseUnit? = Download()

    override fun bindLayout(): Int = R.layout.activity_download_course_details

    override fun initData(bundle: Bundle?) {
       // This may be null if the extra is missing; it is passed on unchanged to getDownloadCourse
       // and removeAllCompleteTask2Product.
       no = intent.getStringExtra("no")
        adapter = DownloadCourseItemAdapter(context)
        viewModel = DownloadViewModel()
    }

    // The load service shows its loading, empty and success states over the list.
    override fun loadingTarget(): View {
        return recyclerView
    }
    override fun reload(options: String?) {
    }
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        setStatusBar()
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        tv_cacheing_number.setShapeSolidColor(Theme.instance().color(R.color.secondary)).setUseShape()
        tv_to_course.setTextColor(Theme.instance().color(R.color.primary))
        ThemeShapeUtils.tintImage(iv_arrow_primary, Theme.instance().color(R.color.primary))
        btn_confirm.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
                .setUseShape()
        btn_back.setOnClickListener {
            routeHelper.backward()
        }
        // Opens the download list, whose button label comes from viewModel.detailMenu.
        btn_cacheing.setOnClickListener {
            routeHelper.forward(DownloadListActivity::class.java)
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must run before the detailTitle and detailMenu reads and the getDownloadCourse
        // lookup below.
        viewModel.load()
        tv_title.text = viewModel.detailTitle
        btn_cacheing.text = viewModel.detailMenu
        val product = viewModel.getDownloadCourse(no)
        tv_name.text = product.name
        //计算产品已缓存的空间
        var cache = 0.0
        // Only sizes ending in "M" are summed: "12.5M" adds 12.5, a size in another unit is
        // skipped, and a non-numeric "M" value throws, is logged and is skipped.
        for (vCache in product.cacheVideos) {
            if (vCache.size.endsWith("M")) {
                try {
                    cache += vCache.size.replace("M", "").toDouble()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // A zero total, from no "M" sizes or all zero sizes, shows only the count. Otherwise the
        // total is appended; for example "10M" and "5.5M" give a total of 15.5.
        if (cache == 0.0) {
            tv_cache_videos.text = "已缓存" + product.cacheVideos.size + "个视频"
        } else {
            tv_cache_videos.text = "已缓存" + product.cacheVideos.size + "个视频" + "    共" + StringUtils.double2String(cache) + "M"
        }
        // Clearing first keeps a repeated call from listing videos twice.
        adapter.clear()
        adapter.addAll(product.cacheVideos)
        if (adapter.count == 0) {
            loadService.showCallback(EmptyCallback::class.java)
        } else {
            loadService.showSuccess()
        }
        // The listener is set again on each call and closes over this call's product.
        adapter.setOnItemOperateListener(object :DownloadCourseItemAdapter.OnItemOperateListener{
            override fun onItemClick(position: Int) {
                val vCacheBean = adapter.getItem(position) as VCacheBean
                // Builds a study-unit command from the video's no and type and the product's type,
                // no and item_no, with live_status fixed at 3.
                val dest = "openUnit://study?id=" + vCacheBean.no.toString() + "&type=" + vCacheBean.type.toString() + "&productType=" + product.type.toString() + "&productNo=" + product.no.toString() + "&productItemNo=" + product.item_no.toString() + "&live_status=" + 3
                Pdu.cmd.run(context, dest)
            }

            override fun onRemoveClick(position: Int) {
                 // The module removal reads the item before adapter.remove, which shifts the
                 // positions after it.
                 DownloadModule.getInstance().remove(adapter.getItem(position) as VCacheBean)
                adapter.remove(position)
                if (adapter.count != 0) {
                    loadService.showSuccess()
                } else {
                    loadService.showCallback(EmptyCallback::class.java)
                }
            }
        })
        btn_confirm.setOnClickListener {
            // Clears this product's complete tasks in the module, then leaves the page.
            DownloadModule.getInstance().removeAllCompleteTask2Product(no)
             routeHelper.backward()
        }
        btn_to_course.setOnClickListener {
            routeHelper.forwardCourse(product)
        }
    }
    override fun onDestroy() {
        // Unregisters from the download module before the base teardown runs.
        DownloadModule.getInstance().ariaUnRegister()
        super.onDestroy()
    }
    override fun loadTheme() {

    }

    private var no: String? = null
    private lateinit var adapter: DownloadCourseItemAdapter
    private lateinit var viewModel: DownloadViewModel
}
