/*
 * Shows the points of one subject in a list and turns taps on them into purchase, reset, exercise
 * or share actions. newInstance stores the subject in the arguments, initData reads it back, and
 * initView builds the adapter with that subject's identity_no. When unit data arrives,
 * onConstructUnitData loads a fresh PointNewViewModel and either refreshes the adapter or fills it
 * with the model's points, then shows the empty view or the content. The listener set in
 * initListener sends points that still need sharing to the hosting PointNewActivity.
 */
package cn.net.cyratix.study.units.point.page

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.model.PointItemBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.base.BaseUnitFragment
import cn.net.cyratix.study.units.course_list.Course_list
import cn.net.cyratix.study.units.point.adapter.PointItemAdapter
import cn.net.cyratix.study.units.point.viewmodel.PointNewViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.widget.dialog.PointBuyDialog
import cn.net.cyratix.study.widget.dialog.ResetProgressDialog
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.fragment_list.*

class PointFragment : BaseUnitFragment() {
    lateinit var pointActivity: PointNewActivity
    lateinit var adapter: PointItemAdapter
    var page = 1
    lateinit var viewModel: PointNewViewModel
    lateinit var subject: String

    override fun unitInstance(): BaseUnit {
        return Course_list()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_list
    }

    override fun initData() {
        // A missing argument makes the cast to non-null String throw. subject must be set here
        // before initView reads it.
        subject = requireArguments().getString("subject") as String
    }

    override fun loadingTarget(): View? {
        return null
    }

    override fun initView() {
        // The cast throws unless the host is a PointNewActivity, and the listeners below need that
        // activity.
        pointActivity = activity as PointNewActivity
        // Pull-to-refresh and every load-more mode are switched off, so the list shows only what
        // onConstructUnitData adds.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnablePureScrollMode(false)
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setEnableLoadMore(false)

        adapter = PointItemAdapter(context)
        // The adapter gets identity_no from the JSON object stored under the key built from this
        // subject, for example "p.subject.math" for subject "math".
        adapter.setIdentity_no(Pdu.dp.getJsonObject("p.subject.$subject").getString("identity_no"))
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Registers the empty page that onConstructUnitData shows when the adapter ends up with no
        // items.
        loadService?.setCallBack(
            EmptyCallback::class.java, EmptyTransport(
                R.drawable.ic_no_content, "暂无题目信息"
            )
        )
    }

    override fun initListener() {
        adapter.setOnOperationListener(object : PointItemAdapter.OnOperationListener {
            override fun onPointBuy(data: PointItemBean) {
                // A point with a null or empty case_list opens no dialog. Otherwise only its first
                // case is offered for sale.
                if (data.case_list != null && data.case_list.size > 0) {
                    val bean = data.case_list.get(0)
                    // The case's name is overwritten with the point's name, so the dialog shows
                    // the point's name.
                    bean.name = data.name
                    XPopup.Builder(context).asCustom(
                        PointBuyDialog(
                            pointActivity,
                            bean,
                            object : PointBuyDialog.MyClick {
                                override fun onSure() {
                                    // Builds an array with one object holding the point's
                                    // associated_no, the case id and a count of 1. The array is
                                    // then written into the user_transaction command string.
                                    val products = JSONArray()
                                    val item =
                                        mapOf("no" to data.associated_no, "case" to bean.id, "count" to 1)
                                    products.add(JSON.toJSON(item))
                                    Pdu.cmd.run(
                                        pointActivity,
                                        "openUnit://user_transaction?action=transaction&products=$products"
                                    )
                                }
                            })).show()

                }
            }

            override fun onItemClick(data: PointItemBean) {
                // Points that need sharing are handed to the activity to unlock instead of opening
                // the dialog.
                if (data.needShare()) {
                    pointActivity.callShare2lock(data)
                } else {
                    XPopup.Builder(context)
                        .asCustom(
                            ResetProgressDialog(context)
                                .bindData(data.name, data.exercise != 0)
                                .setOnOperateListener(object : ResetProgressDialog.OnOperateListener {

                                    override fun onReset() {
                                        // Resets this point's progress on the server, then
                                        // refreshes the adapter so the list shows the reset state.
                                        doApi(
                                            "do_exercises/resetSchedule",
                                            JSON.toJSONString(mapOf("type" to "point", "no" to data.key)),
                                            object : ApiResult {
                                                override fun onSuccess(data: String) {
                                                    adapter.refresh()
                                                }
                                            })
                                    }

                                    override fun onStart() {
                                        ApiHelper.getInstance(pointActivity).toExercise(
                                            routeHelper, mapOf(
                                                "type" to "point",
                                                "no" to data.key,
                                                "title" to data.name
                                            )
                                        )
                                    }

                                })
                        ).show()
                }
            }

            // Skips the reset dialog and opens the exercise directly, still sending points that
            // need sharing to the activity first.
            override fun onExrciseClick(data: PointItemBean) {
                if (data.needShare()) {
                    pointActivity.callShare2lock(data)
                } else {
                    ApiHelper.getInstance(pointActivity).toExercise(
                        routeHelper, mapOf(
                            "type" to "point",
                            "no" to data.key,
                            "title" to data.name
                        )
                    )
                }
            }


        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String) {
        // Each call builds and loads a new view model. If the adapter already holds items, it is
        // only refreshed and the new points are not added.
        viewModel = PointNewViewModel(pointActivity, subject);
        viewModel.load()
        if (adapter.allData.size > 0) {
            adapter.refresh()
        } else {
            adapter.addAll(viewModel.points)
        }

        // The count is checked after filling, so an empty points list shows the empty page.
        if (adapter.count == 0) {
            loadService?.showCallback(EmptyCallback::class.java)
        } else {
            loadService?.showSuccess()
        }

    }

    fun refresh() {
        adapter.refresh()
    }

    companion object {
        fun newInstance(subject: String): PointFragment {
            val args = Bundle()
            val fragment = PointFragment()
            // The String is stored with putSerializable, and initData reads it back with
            // getString.
            args.putSerializable("subject", subject)
            fragment.arguments = args
            return fragment
        }
    }

}
