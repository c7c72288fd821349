/*
 * Loads a product's course resources into a list and opens the matching study, exercise, exam or
 * ebook screen when a row or its button is tapped. newInstance stores the arguments, initData
 * reads them and builds the adapter, and initView wraps recyclerView in a load-state service and
 * starts loadFormApi. loadFormApi flattens grouped entries with their children and switches
 * between loading, empty, success and timeout states. Ownership comes from product.isOwn,
 * sometimes with a "jump" value taken from the hosting CourseActivity's unit param, and it decides
 * both the adapter mode and the request type. When focusId is non-empty, navigating away also
 * finishes the host activity.
 */
package cn.net.cyratix.study.units.course.page

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseFragment
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.model.ProductSourceBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.units.course.adapter.CourseLogAdapter
import cn.net.cyratix.study.units.do_exercises.page.cover.ExamCoverActivity
import cn.net.cyratix.study.units.study.page.EbookStudyActivity
import cn.net.cyratix.study.units.study.page.VideoStudyActivity
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.widget.dialog.ResetProgressDialog
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import com.alibaba.fastjson.JSON
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.lxj.xpopup.XPopup
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_list.*

class CourseLogFragment : BaseFragment() {

    // Lateinit and assigned only in initData, so initData must run before initView, initListener,
    // refresh or onResume touch it, or an UninitializedPropertyAccessException is thrown.
    private lateinit var adapter: CourseLogAdapter

    // Wraps recyclerView; its retry callback calls loadFormApi again, so tapping the empty or
    // timeout state reloads the list.
    lateinit var loadSir: LoadService<Any>

    private lateinit var product: ProductBean

    // Starts as "" but initData overwrites it with getString, which yields null when the
    // one-argument newInstance was used; TextUtils.isEmpty treats null and "" the same, so both
    // mean no focus.
    var focusId: String? = ""

    private var focusType: String? = ""

    companion object {
        /**
         * Without focus arguments, focusId and focusType become null in initData, and navigations
         * never finish the host activity.
         */
        fun newInstance(product: ProductBean): CourseLogFragment {
            val bundle = Bundle()

            val fragment = CourseLogFragment()

            bundle.putSerializable("product", product)

            fragment.arguments = bundle

            return fragment
        }

        /**
         * Focus variant: a non-empty focusId makes later navigations close the host activity.
         */
        fun newInstance(product: ProductBean, focusId: String, focusType: String): CourseLogFragment {
            val bundle = Bundle()

            val fragment = CourseLogFragment()

            bundle.putSerializable("product", product)
            bundle.putString("focusId", focusId)
            bundle.putString("focusType", focusType)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // Throws if the "product" argument is missing or not a ProductBean, so the fragment must
        // be created through newInstance.
        product = requireArguments().getSerializable("product") as ProductBean

        focusId = requireArguments().getString("focusId")

        focusType = requireArguments().getString("focusType")

        val activity = activity
        // The "jump" value from the host's unit param changes how isOwn decides ownership; any
        // other host, or a null baseUnit, uses the no-argument isOwn.
        if (activity is CourseActivity && activity.baseUnit != null) {
            val jump = JsonUtil.getJsonData(activity.baseUnit.param, "jump")
            adapter = CourseLogAdapter(context, product.isOwn(jump),focusId,focusType)
        } else {
            adapter = CourseLogAdapter(context, product.isOwn(),focusId,focusType)
        }

    }

    override fun initView() {
        loadSir = LoadSir.getDefault().register(recyclerView) { loadFormApi() }
        
        // Replaces the default empty placeholder with an icon and the text shown when the list has
        // no courses.
        loadSir.setCallBack(EmptyCallback::class.java, EmptyTransport(R.drawable.ic_no_content, "暂无课程"))

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Shows loading first, so the bare empty list never appears while the request runs.
        loadSir.showCallback(LoadingCallback::class.java)
        loadFormApi()
    }

    override fun initListener() {
        adapter.setOnItemOperateListener(object : CourseLogAdapter.OnItemOperateListener {
            override fun onItemClick(it: ProductSourceBean) {
                when (it.type) {
                    "vod", "live", "voice" -> {
                        // Media resources open through a deep link carrying the resource id and
                        // type, the product's type, no and item_no, and the live status.
                        val url = "openUnit://study?id=${it.no}&type=${it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        Pdu.cmd.run(context, url)
                    }
                    "practice", "point" -> {
                        // Practice and point rows first open a dialog; done != 0 tells it whether
                        // progress exists that can be reset.
                        XPopup.Builder(context)
                                .asCustom(ResetProgressDialog(context)
                                        .bindData(it.name, it.done != 0)
                                        .setOnOperateListener(object :ResetProgressDialog.OnOperateListener{
                                            // Reset asks the server to clear the schedule and then
                                            // reloads the list so the progress shown is fresh.
                                            // Practice sends type "qv" plus item_no = product.no;
                                            // point sends only its type and no, without the "free"
                                            // flag used by onStart.
                                            override fun onReset() {
                                                val params = mutableMapOf<String, Any>()
                                                if (it.type == "practice") {
                                                    params["type"] = "qv"
                                                    params["item_no"] = product.no
                                                } else {
                                                    params["type"] = "point"
                                                }
                                                params["no"] = it.no
                                                doApi("do_exercises/resetSchedule", JSON.toJSONString(params),object : ApiResult{
                                                    override fun onSuccess(d: String) {
                                                        loadFormApi()
                                                    }
                                                })
                                            }

                                            // Starting builds the same request shape as the button
                                            // path below, and it finishes the host here because
                                            // the click handler skips finishing for practice and
                                            // point while the dialog is open.
                                            override fun onStart() {
                                                val params = mutableMapOf<String, Any>()
                                                if (it.type == "practice") {
                                                    params["type"] = "qv"
                                                    params["item_no"] = product.no
                                                } else {
                                                    params["type"] = "point"
                                                    params["free"] = 1
                                                }
                                                params["no"] = it.no
                                                params["title"] = it.name

                                                ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, params)
                                                if(!TextUtils.isEmpty(focusId)){
                                                    requireActivity().finish()
                                                }
                                            }

                                        }))
                                .show()
                    }
                    "exam" -> {
                        routeHelper.builder()
                                .setCls(ExamCoverActivity::class.java)
                                .addParams("no", it.no)
                                .addParams("pno", product.no)
                                .build()
                                .forward()
                    }
                    "ebook" -> {
                        routeHelper.builder()
                                .setCls(EbookStudyActivity::class.java)
                                .addParams("path", it.url)
                                .addParams("name", it.name)
                                .build()
                                .forward()
                    }
                }
                // Example: with focusId "12", an exam row forwards and then finishes the activity
                // at once, while a point row only shows the dialog and finishes later in onStart.
                if(!TextUtils.isEmpty(focusId) && it.type != "practice" && it.type != "point"){
                    requireActivity().finish()
                }
            }

            // Routes like onItemClick, except that practice and point go straight to the exercise
            // without the dialog. The finish check below therefore applies to every type,
            // including unmatched ones.
            override fun onItemButtonClick(it: ProductSourceBean) {
                when (it.type) {
                    "vod", "live", "voice" -> {
                        val url = "openUnit://study?id=${it.no}&type=${it.type}&productType=${product.type}&productNo=${product.no}&productItemNo=${product.item_no}&live_status=${it.live_status}"
                        Pdu.cmd.run(context, url)
                    }
                    "practice", "point" -> {
                        val params = mutableMapOf<String, Any>()
                        if (it.type == "practice") {
                            params["type"] = "qv"
                            params["item_no"] = product.no
                        } else {
                            params["type"] = "point"
                            params["free"] = 1
                        }
                        params["no"] = it.no
                        params["title"] = it.name

                        ApiHelper.getInstance(this@CourseLogFragment).toExercise(routeHelper, params)
                    }
                    "exam" -> {
                        routeHelper.builder()
                                .setCls(ExamCoverActivity::class.java)
                                .addParams("no", it.no)
                                .addParams("pno", product.no)
                                .build()
                                .forward()
                    }
                    "ebook" -> {
                        routeHelper.builder()
                                .setCls(EbookStudyActivity::class.java)
                                .addParams("path", it.url)
                                .addParams("name", it.name)
                                .build()
                                .forward()
                    }
                }
                if(!TextUtils.isEmpty(focusId)){
                    requireActivity().finish()
                }
            }

        })
    }

    // Recomputes ownership the same way as initData and lets the adapter redraw with it, without
    // refetching from the server.
    fun refresh() {
        val activity = activity
        if (activity is CourseActivity) {
            val jump = JsonUtil.getJsonData(activity.baseUnit.param, "jump")
            adapter.refresh(product.isOwn(jump))
        } else {
            adapter.refresh(product.isOwn())
        }
    }
    
    override fun onResume() {
        super.onResume()
        // Progress is refreshed only when rows exist; before the first load completes there is
        // nothing to update.
        if (adapter.allData.size > 0) {
            adapter.refreshProgress(product.no)
        }
    }
    
    internal fun loadFormApi() {
        // Default used when the host is not a CourseActivity, so ownership is still checked with
        // an explicit value.
        var jump = "identity"

        val activity = activity

        if (activity is CourseActivity) {
            jump = JsonUtil.getJsonData(activity.baseUnit.param, "jump")
        }

        val params = hashMapOf<String, String>()
        params["no"] = product.no
        params["item_no"] = product.item_no
        // Owned products request the "detail" list and others the "buy" list, so the same product
        // may return different rows.
        params["type"] = if (product.isOwn(jump)) "detail" else "buy"

        doApi("course/sourceList", JSON.toJSONString(params),object : ApiErrorResult{
            override fun onSuccess(result: String) {
                Logger.d(result)
                val jsonObject = JSON.parseObject(result)
                // Reads the nested "rt.d.data" path; a missing or empty value shows the empty
                // state and leaves the adapter's old rows untouched.
                val data = Pdu.dp.getJsonData(jsonObject, "rt.d.data")
                if (TextUtils.isEmpty(data)) {
                    loadSir.showCallback(EmptyCallback::class.java)
                    return
                }

                val list = JSON.parseArray(data, ProductSourceBean::class.java)
                val data2 = arrayListOf<ProductSourceBean>()

                // Example: the server list [A(group=1, children B,C), D] becomes [A, B, C, D].
                // Children of an entry whose group is not 1 are dropped, and buildRecord runs only
                // on top-level beans.
                for (bean in list) {
                    bean.buildRecord(product.no, bean)
                    data2.add(bean)

                    // grouped entries are followed by their children in the flat list
                    if (bean.group == 1 && bean.child.size > 0) {
                        data2.addAll(bean.child)
                    }
                }

                // Clearing before adding means a reload replaces the rows instead of appending
                // duplicates.
                adapter.clear()
                adapter.addAll(data2)
                
                // Still possible after a non-empty data string, for example "[]" parses to an
                // empty list.
                if (adapter.count == 0) {
                    loadSir.showCallback(EmptyCallback::class.java)
                    return
                }

                loadSir.showSuccess()

                // The adapter's cache flag is pushed to whichever host type is present,
                // CourseActivity or VideoStudyActivity; other hosts are left alone.
                val data1 =this@CourseLogFragment.getActivity()
                
                if (data1 is CourseActivity) {
                    data1.setVideoCache(adapter.canCache())
                }

                if (data1 is VideoStudyActivity) {
                    data1.setVideoCache(adapter.canCache())
                }
            }

            override fun onError(error: String) {
                // Any request error shows the timeout state, whose retry calls loadFormApi again.
                loadSir.showCallback(TimeoutCallback::class.java)
            }
            
        })
    }
}
