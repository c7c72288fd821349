/*
 * A pick list of video lessons not yet cached, whose checked items are handed to the download
 * queue. initData creates the view model and adapter that initView then wires to the list, the
 * select-all button and the confirm button. onConstructUnitData fetches the course's source tree,
 * flattens it through collect and fills the adapter. The adapter's checked items are the state
 * read by showChecked and startDownloads. startDownloads resolves playlists on a worker thread,
 * then queues the ready lessons from the main thread one at a time.
 */
package cn.net.cyratix.study.units.download.page

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.ProductSourceBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.download.Download
import cn.net.cyratix.study.units.download.adapter.DownloadPrepareAdapter
import cn.net.cyratix.study.units.download.model.DownloadModule
import cn.net.cyratix.study.units.download.model.VCacheBean
import cn.net.cyratix.study.units.download.viewmodel.DownloadViewModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import cn.net.dratelix.pdu.Pdu
import com.alibaba.fastjson.JSON
import java.io.File
import java.net.URL

/**
 * Choose the videos of a course to cache (extras productNo and, pre-checked, checkId): lists the course's
 * downloadable vod lessons not cached yet (course/sourceList), then queues the checked ones in DownloadModule.
 * An HLS lesson is cached as its segment file, with the playlist kept in VCacheBean.m3u8 for offline play.
 */
class DownloadPrepareActivity : BaseActivity() {
    /**
     * Gets the productNo extra through load; its productNo, product and title feed the request,
     * the header texts and every built VCacheBean.
     */
    private lateinit var viewModel: DownloadViewModel
    private lateinit var adapter: DownloadPrepareAdapter
    /**
     * A lesson whose no equals this value starts out checked when collect builds the list.
     */
    private var checkId: String? = null

    override fun unitInstance(): BaseUnit = Download()

    override fun bindLayout(): Int = R.layout.activity_download_prepare

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun reload(options: String?) {}

    override fun initData(bundle: Bundle?) {
        viewModel = DownloadViewModel()
        // The extra is passed as read, so a missing productNo reaches load as null.
        viewModel.load(intent.getStringExtra("productNo"))
        checkId = intent.getStringExtra("checkId")
        adapter = DownloadPrepareAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<TextView>(R.id.tv_title).text = viewModel.title
        findViewById<TextView>(R.id.tv_name).text = viewModel.product?.name
        findViewById<View>(R.id.btn_back).setOnClickListener { routeHelper.backward() }
        // onItemClick flips the flag itself and redraws the whole list so the row's check box
        // follows. Both callbacks then refresh the counter and the select-all label.
        adapter.setOperateListener(object : DownloadPrepareAdapter.OperateListener {
            override fun onItemClick(bean: VCacheBean) {
                bean.check = !bean.check
                adapter.notifyDataSetChanged()
                showChecked()
            }

            override fun onCheck(bean: VCacheBean) = showChecked()
        })
        findViewById<View>(R.id.btn_check_all).setOnClickListener {
            // Acts as a toggle. When every item is checked, this unchecks all; otherwise it checks
            // all.
            adapter.checkAll(!adapter.isCheckAll)
            showChecked()
        }
        findViewById<View>(R.id.btn_confirm).setOnClickListener { startDownloads() }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        loadService.showCallback(LoadingCallback::class.java)
        // item_no is null when the view model has no product.
        val params = mapOf("no" to viewModel.productNo, "item_no" to viewModel.product?.item_no, "type" to "detail")
        doApi("course/sourceList", JSON.toJSONString(params), object : ApiErrorResult {
            override fun onSuccess(result: String?) {
                // The lesson tree sits under rt.d.data of the response.
                val data = Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.data")
                val videos = ArrayList<VCacheBean>()
                // A null result from parseArray is treated as an empty list, which ends in the
                // empty state. The queued or cached tasks are passed so collect can skip lessons
                // already in them.
                collect(JSON.parseArray(data, ProductSourceBean::class.java) ?: emptyList(),
                    DownloadModule.getInstance().allTask2VCache, videos)
                // Clearing first keeps a repeated load from doubling the rows.
                adapter.clear()
                adapter.addAll(videos)
                // With no lesson left to offer, the empty state is shown instead of the list.
                if (adapter.count == 0) loadService.showCallback(EmptyCallback::class.java) else loadService.showSuccess()
                showChecked()
            }

            override fun onError(result: String?) {
                // Any API error shows the timeout state.
                loadService.showCallback(TimeoutCallback::class.java)
            }
        })
    }

    /**
     * Depth-first walk in tree order. A source with children is a folder: it is recursed into and
     * never added itself. A leaf is added only when all of these hold: it is a VOD, download is 1,
     * url is non-empty, and no cached entry of this product has the same no and type. Example: a
     * chapter with lesson A (download 1) and lesson B (download 0) yields only A, and not even A
     * if a cached task has this productNo with A's no and type.
     */
    private fun collect(sources: List<ProductSourceBean>, cached: List<VCacheBean?>, out: MutableList<VCacheBean>) {
        for (source in sources) {
            if (!source.child.isNullOrEmpty()) {
                collect(source.child, cached, out)
            } else if (source.type == ProductSourceBean.VOD && source.download == 1 && !source.url.isNullOrEmpty()
                && cached.none { it != null && it.productNo == viewModel.productNo && it.no == source.no && it.type == source.type }) {
                out.add(VCacheBean().apply {
                    name = source.name
                    type = source.type
                    time = source.time
                    no = source.no
                    productNo = viewModel.productNo
                    url = source.url
                    size = source.size
                    // Pre-checks the lesson named by the checkId extra.
                    check = source.no == checkId
                })
            }
        }
    }

    private fun showChecked() {
        // Shows the checked count, for example "已选3个" when three rows are checked.
        findViewById<TextView>(R.id.tv_checked).text = "已选" + adapter.checks.size + "个"
        findViewById<TextView>(R.id.btn_check_all).text = if (adapter.isCheckAll) "取消全选" else "全选"
    }

    private fun startDownloads() {
        val checks = adapter.checks
        // With nothing checked the user is prompted and no thread starts.
        if (checks.isEmpty()) {
            Alert.open("请选择要缓存的视频")
            return
        }
        loading?.start()
        // Playlists are fetched over the network, so this work stays off the main thread.
        Thread {
            // A lesson whose playlist fetch or parse throws is logged and dropped. The others
            // still go ahead.
            val ready = checks.filter { try { resolveM3u8(it); true } catch (e: Exception) { e.printStackTrace(); false } }
            // Each ready lesson's cache folder is created before its task is queued.
            ready.forEach { File(it.cacheFolder).mkdirs() }
            runOnUiThread {
                loading?.finish()
                // If the screen closed during the fetch, nothing is queued. The loading indicator
                // has already been stopped.
                if (isFinishing) return@runOnUiThread
                // A partial failure only warns; the lessons that resolved are still queued.
                if (ready.size < checks.size) Alert.open("部分视频获取失败，请稍后重试")
                if (ready.isEmpty()) return@runOnUiThread
                // Aria refuses a create within 500 ms of the last one, so the tasks are created 600 ms apart.
                val main = Handler(Looper.getMainLooper())
                // Task i is posted at i × 600 ms, so three ready lessons are queued at 0, 600 and
                // 1200 ms.
                ready.forEachIndexed { i, vc ->
                    main.postDelayed({
                        DownloadModule.getInstance().download(vc)
                        // Only the last task shows the message and moves to the download list,
                        // closing this screen. Earlier tasks are queued whether or not the screen
                        // is finishing.
                        if (i == ready.size - 1 && !isFinishing) {
                            Alert.open("已加入缓存列表")
                            routeHelper.forwardAndFinish(DownloadListActivity::class.java)
                        }
                    }, i * 600L)
                }
            }
        }.start()
    }

    /** An HLS lesson keeps its playlist text and downloads the file of its first segment; a plain file gets a one-entry playlist. A playlist that can't be fetched throws. */
    private fun resolveM3u8(vc: VCacheBean) {
        // The query is ignored when testing the extension. "a/b.m3u8?t=1" counts as HLS, while
        // "a/b.mp4" gets a one-line playlist that points at its own url.
        if (!vc.url.substringBefore('?').endsWith(".m3u8")) {
            vc.m3u8 = "#EXTM3U\n" + vc.url + "\n#EXT-X-ENDLIST"
            return
        }
        // A blocking read whose failure propagates to the filter in startDownloads.
        val text = URL(vc.url).readText()
        // The first non-blank line not starting with "#" is taken as the first segment. A playlist
        // without one returns here and leaves url and m3u8 untouched.
        val segment = text.lines().map { it.trim() }.firstOrNull { it.isNotEmpty() && !it.startsWith("#") } ?: return
        vc.m3u8 = text
        vc.url = URL(URL(vc.url), segment).toString().substringBefore('?')
    }
}
