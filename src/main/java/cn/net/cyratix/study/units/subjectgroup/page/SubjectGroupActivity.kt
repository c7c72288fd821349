/*
 * Shows a list of subject groups and submits the one the user picks. initData builds the view
 * model and adapter, initView wires the list and themes the title bar, and onConstructUnitData
 * fills the screen from the view model and attaches the click handler. Both fields are lateinit,
 * so initData has to run before the other two methods touch them.
 */
package cn.net.cyratix.study.units.subjectgroup.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.SubjectGroupEvent
import cn.net.cyratix.study.model.SubjectGroupBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.subjectgroup.Subjectgroup
import cn.net.cyratix.study.units.subjectgroup.adapter.SubjectGroupAdapter
import cn.net.cyratix.study.units.subjectgroup.viewmodel.SubjectGroupViewModel
import cn.net.cyratix.study.utils.theme.Theme
import com.alibaba.fastjson.JSON
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import org.greenrobot.eventbus.EventBus

class SubjectGroupActivity : BaseActivity() {
    lateinit var viewModel: SubjectGroupViewModel
    lateinit var adapter: SubjectGroupAdapter

    override fun unitInstance(): BaseUnit {
        return Subjectgroup()
    }

    override fun initData(bundle: Bundle?) {
        viewModel = SubjectGroupViewModel()
        adapter = SubjectGroupAdapter(context)
    }

    override fun initView(savedInstanceState: Bundle?, view: View) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Title colour and back icon come from Theme rather than the layout, so they follow
        // whatever Theme.instance() currently supplies.
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        findViewById<CommonTitleBar>(R.id.titleBar).leftCustomView.findViewById<ImageView>(R.id.iv_nav_back).setImageBitmap(Theme.instance().icon(R.drawable.ic_nav_close))

    }

    override fun bindLayout(): Int = R.layout.activity_subject_group

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Title and list are read from the view model only after load has been called.
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        // Clearing first keeps a repeated call from appending the same rows twice.
        adapter.clear()
        adapter.addAll(viewModel.list)
        adapter.setOnSubjectGroupClickListener(object : SubjectGroupAdapter.OnSubjectGroupClickListener {
            override fun onSubjectGroupClick(bean: SubjectGroupBean, bean2: SubjectGroupBean.ChildBean) {
                val data = mutableMapOf<String, String>()
                // The request body is a one-entry JSON object: a child key of "math" is sent as
                // {"sg_key":"math"}.
                data.put("sg_key", bean2.key)
                doApi("subjectgroup/submit", JSON.toJSONString(data), object : ApiResult {
                    override fun onSuccess(unitData: String?) {
                        // A sticky post stays stored in EventBus, so a subscriber that registers
                        // after this screen closes still receives the change; it is sent only on a
                        // successful reply.
                        EventBus.getDefault().postSticky(SubjectGroupEvent(true))
                        routeHelper.backward()
                    }
                })
            }
        })
    }

    override fun reload(options: String?) {

    }
}
