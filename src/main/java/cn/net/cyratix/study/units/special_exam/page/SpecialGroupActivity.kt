/*
 * Shows one special-exam group as a header with name, intro and optional image above a list of its
 * exam items. The group's id comes from the unit's parameters. initData reads that id and builds
 * the adapter and view model, initView wires the RecyclerView, and each resume reloads the group
 * through onConstructUnitData. Tapping an item opens the special_exam unit for that item's id
 * through a Pdu command.
 */
package cn.net.cyratix.study.units.special_exam.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.special_exam.Special_exam
import cn.net.cyratix.study.units.special_exam.adapter.SpecialGroupAdapter
import cn.net.cyratix.study.units.special_exam.model.SpecialExamItemBean
import cn.net.cyratix.study.units.special_exam.viewmodel.SpecialGroupViewModel
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.ImageLoad
import cn.net.cyratix.study.utils.JsonUtil
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class SpecialGroupActivity: BaseActivity() {

    override fun unitInstance(): BaseUnit {
        return Special_exam()
    }

    override fun initData(bundle: Bundle?) {
        adapter = SpecialGroupAdapter(context)
        viewmodel = SpecialGroupViewModel()

        // Reads "id" from the unit's JSON parameters and keeps it for every later load.
        id_2 = JsonUtil.getJsonData(baseUnit.param, "id")
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        // Rows get a 16 dp gap, converted to pixels for the screen density.
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpecialGroupAdapter.SpaceItemDecoration(DisplayUtil.dip2px(context, 16f)))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }


    override fun onResume() {
        super.onResume()
        constructUnitData()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {

        viewmodel.load(id_2)
        // A missing group shows an alert and closes the screen. The return keeps the !! reads
        // below from running on null.
        if (viewmodel.specialGroup == null) {
            Alert.open("获取考试信息错误")

            finish()

            return
        }

        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewmodel.specialGroup!!.name
        findViewById<TextView>(R.id.tv_title).text = viewmodel.specialGroup!!.name
        findViewById<TextView>(R.id.tv_desc).text = viewmodel.specialGroup!!.intro

        // The view is hidden for a null or empty img, yet loadRound still runs with that value.
        findViewById<ImageView>(R.id.iv_ico).visibility = if (viewmodel.specialGroup!!.img.isNullOrEmpty()) View.GONE else View.VISIBLE
        ImageLoad.loadRound(context, findViewById<ImageView>(R.id.iv_ico), viewmodel.specialGroup!!.img)

        // Clearing first stops repeated resumes from appending the same items again.
        adapter.clear()
        adapter.addAll(viewmodel.specialGroup!!.items)
        adapter.setOnItemClickListener(object : RecyclerArrayAdapter.OnItemClickListener {
            override fun onItemClick(position: Int) {
                val cmdString = "openUnit://special_exam?type=special&id=" + (adapter.getItem(position) as SpecialExamItemBean).id
                Pdu.cmd.run(context, cmdString)
            }
        })

    }

    override fun bindLayout(): Int {
        return R.layout.activity_special_exam_group
    }

    override fun reload(options: String?) {
    }

    private lateinit var viewmodel: SpecialGroupViewModel
    /**
     * Stays empty until initData reads the parameter.
     */
    private var id_2 = ""
    private lateinit var adapter: SpecialGroupAdapter
}
