/*
 * Shows a PDF from the URL passed in the "path" extra, titled by the "name" extra. initView starts
 * a download into the app cache directory with this activity as the listener. onSuccess then puts
 * a PDFPagerAdapter on the pager. onFailure and onProgressUpdate switch loadService between the
 * timeout and loading callbacks. The title bar's right text starts a separate DownloadTask that
 * copies the same URL into the public Downloads folder. pdfUrl must be set in initData before
 * initView and onConstructUnitData read it.
 */
package cn.net.cyratix.study.units.study.page

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.study.Study
import cn.net.cyratix.study.utils.DownloadTask
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import es.voghdev.pdfviewpager.library.PDFViewPager
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter
import es.voghdev.pdfviewpager.library.remote.DownloadFile
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl
import es.voghdev.pdfviewpager.library.util.FileUtil
import java.io.File

/**
 * <p>================================================
 * <p>                    电子书学习
 * <p>================================================
 */
class EbookStudyActivity : BaseActivity(), DownloadFile.Listener {

    var pdfUrl = ""
    var filePath = ""
    var downloadFile : DownloadFile? = null

    override fun unitInstance(): BaseUnit = Study()

    override fun reload(options: String?) {

    }

    override fun loadingTarget(): View? = findViewById<LinearLayout>(R.id.loading_target)

    override fun initData(savedInstanceState: Bundle?) {
        // The `!!` throws if the activity was started without a "path" extra.
        pdfUrl = intent.getStringExtra("path")!!
    }

    override fun bindLayout(): Int = R.layout.activity_ebook_study

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {

        val titleBar = findViewById<CommonTitleBar>(R.id.titleBar)
        titleBar.centerTextView.text = intent.getStringExtra("name")

        downloadFile = DownloadFileUrlConnectionImpl(context, Handler(), this)
        // The cache file name comes from the URL, so the same URL always maps to the same cache
        // path. onConstructUnitData rebuilds that same path.
        filePath = File(context.cacheDir,
            FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath
        downloadFile?.download(pdfUrl, filePath)

        findViewById<CommonTitleBar>(R.id.titleBar).rightTextView.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                //下载到本地储存卡位置
                val list = pdfUrl.split("/")
                // The last path segment becomes the file name, so "a/b/book.pdf" gives "book.pdf".
                val fileName = list[list.size - 1]
                val target = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + fileName
                DownloadTask(this@EbookStudyActivity, null).execute(pdfUrl, target)
            }

        })

    }

    /**
     * Starts the same download again into the same cache path, so the PDF can be fetched a second
     * time after initView's call.
     */
    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        downloadFile?.download(pdfUrl, File(context.cacheDir,
            FileUtil.extractFileNameFromURL(pdfUrl)).absolutePath)
    }

    override fun onSuccess(url: String?, destinationPath: String) {
        loadService?.showSuccess()
        val adapter = PDFPagerAdapter(this, destinationPath)
        findViewById<PDFViewPager>(R.id.pdfViewPager)!!.adapter = adapter
    }

    override fun onFailure(e: Exception?) {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    /**
     * Each progress tick shows the loading callback again, and onSuccess or onFailure later
     * replaces it.
     */
    override fun onProgressUpdate(progress: Int, total: Int) {
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun onDestroy() {
        // The adapter is set only in onSuccess, so this check skips closing when no download
        // succeeded.
        if (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter != null) {
            (findViewById<PDFViewPager>(R.id.pdfViewPager)?.adapter as PDFPagerAdapter).close()
        }
        super.onDestroy()
    }

}
