/*
 * Shows a list of point items and sends each tap to a practice session, a progress-reset dialog or
 * a share-to-unlock flow. The base class drives the lifecycle: initData creates the adapter and
 * view model, initView attaches the adapter to the recycler view and sets the empty look, and
 * onConstructUnitData fills the list and installs the listeners. The adapter and viewModel fields
 * are shared by all of these steps. A subject change or a successful unlock clears the adapter and
 * rebuilds the data, so the list is loaded afresh.
 */
package cn.net.cyratix.study.units.point.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.PointItemBean
import cn.net.cyratix.study.model.SubjectBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.point.Point
import cn.net.cyratix.study.units.point.adapter.PointItemAdapter
import cn.net.cyratix.study.units.point.viewmodel.PointViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.dialog.BottomSubjectDialog
import cn.net.cyratix.study.widget.dialog.ResetProgressDialog
import cn.net.cyratix.study.widget.dialog.ShareDialog
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.umeng.socialize.UMShareAPI

import kotlinx.android.synthetic.main.activity_point.*

import java.util.LinkedHashMap

class PointActivity : BaseActivity() {

    /**
     * Both lateinit fields are set only in initData; reading either one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: PointItemAdapter
    lateinit var viewModel: PointViewModel

    override fun unitInstance(): BaseUnit = Point()

    override fun initData(bundle: Bundle?) {
        adapter = PointItemAdapter(context)
        viewModel = PointViewModel()
    }

    override fun loadingTarget(): View = findViewById<RecyclerView>(R.id.recyclerView)

    override fun initView(savedInstanceState: Bundle?, view: View) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        loadService?.setCallBack(
            EmptyCallback::class.java,
            EmptyTransport(R.drawable.ic_no_content,"暂无题目信息")
        )
        findViewById<SuperButton>(R.id.btn_subject_tag)
            .setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
    }

    override fun bindLayout(): Int = R.layout.activity_point

    /**
     * Refreshes the list each time the screen comes back to the front, for example after the
     * exercise screen opened at 109 or 125 closes.
     */
    override fun onResume() {
        super.onResume()
        adapter.refresh()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // load must run before the title, subject and points are read below, since those reads
        // come from the view model.
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        tv_subject_name.text = viewModel.subject?.name
        if (adapter.allData.size > 0) {
            adapter.refresh()
        } else {
            adapter.addAll(viewModel.points)
        }
        // For example, if viewModel.points is empty, count is 0 and the empty-state look is shown
        // instead of the list.
        if (adapter.count == 0) loadService?.showCallback(EmptyCallback::class.java)
        else loadService?.showSuccess()
        // Set again on every construct, so the listener always refers to the current adapter and
        // view model.
        adapter.setOnOperationListener(object : PointItemAdapter.OnOperationListener {
            override fun onItemClick(data: PointItemBean) {
                // Locked items go straight to the share dialog; no reset dialog or exercise is
                // opened for them.
                if (data.needShare()) {
                    callShare2lock(data)
                    return
                }
                XPopup.Builder(context)
                        .asCustom(ResetProgressDialog(context).bindData(data.name, data.exercise != 0)
                                .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {
                                    override fun onReset() {
                                        val params = LinkedHashMap<String, String>()
                                        params["type"] = "point"
                                        params["no"] = data.key
                                        // Posts the type and key as a JSON object; only success is
                                        // handled here, by refreshing the list.
                                        doApi(
                                            "do_exercises/resetSchedule",
                                            JSON.toJSONString(params),
                                            object : ApiResult {
                                                override fun onSuccess(response: String?) {
                                                    adapter.refresh()
                                                }
                                            })
                                    }

                                    override fun onStart() {
                                        val params: MutableMap<String, Any> = LinkedHashMap()
                                        params["type"] = "point"
                                        params["no"] = data.key
                                        params["title"] = data.name
                                        ApiHelper.getInstance(activity)
                                            .toExercise(routeHelper, params)
                                    }
                                }))
                        .show()
            }

            override fun onExrciseClick(data: PointItemBean) {
                if (data.needShare()) {
                    callShare2lock(data)
                    return
                }
                val params: MutableMap<String, Any> = LinkedHashMap()
                params["type"] = "point"
                params["no"] = data.key
                params["title"] = data.name
                ApiHelper.getInstance(activity).toExercise(routeHelper, params)
            }

            // Left empty, so a buy action does nothing on this screen.
            override fun onPointBuy(caseBean: PointItemBean?) {
            }
        })
        // Picking a subject clears the list and rebuilds it through reload.
        findViewById<LinearLayout>(R.id.linear_subject).setOnClickListener {
            XPopup.Builder(this@PointActivity)
                .asCustom(BottomSubjectDialog(this@PointActivity, object : BottomSubjectDialog.MyClick {
                    override fun onSelect(bean: SubjectBean?) {
                        adapter.clear()
                        reload("")
                    }
                }))
                .show()
        }
    }

    /**
     * Ignores options and always rebuilds the data the same way.
     */
    override fun reload(options: String?) {
        constructUnitData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the Umeng share API as well as to the base class.
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Opens a share dialog. When the share succeeds, it sends the item key to the unlock endpoint.
     * On success it clears the list and reloads it, so the item's new state is read from fresh
     * data.
     */
    private fun callShare2lock(data: PointItemBean) {
        XPopup.Builder(context)
            .asCustom(ShareDialog(activity, "share", "", "")
                .setShareSuccessListener(object : ShareDialog.OnShareSuccessListener {
                    override fun onShareSuccess() {
                        val params = LinkedHashMap<String, String>()
                        params["no"] = data.key
                        doApi("share/point_unlock", JSON.toJSONString(params), object : ApiResult {
                            override fun onSuccess(response: String?) {
                                adapter.clear()
                                reload("")
                            }
                        })
                    }
                }))
            .show()
    }
}
