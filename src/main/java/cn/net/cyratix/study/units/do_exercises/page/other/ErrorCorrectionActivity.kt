/*
 * Shows a list of error-correction types for one question and sends the chosen type with optional
 * text to do_exercises/addCorrection. initData reads the question id and creates the view model
 * and adapter, and initView attaches that adapter to the RecyclerView. onConstructUnitData loads
 * the view model, then fills the title and the option list. It also installs the title-bar
 * handler, which requires a selection, builds a qid/type/content map, posts it as JSON and goes
 * back on success.
 */
package cn.net.cyratix.study.units.do_exercises.page.other

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.units.do_exercises.adapter.other.ErrorCoeeectionAdapter
import cn.net.cyratix.study.units.do_exercises.viewmodel.ErrorCorrectionViewModel
import cn.net.cyratix.study.utils.HUtil
import com.alibaba.fastjson.JSON
import kotlinx.android.synthetic.main.activity_error_correction.*

class ErrorCorrectionActivity : BaseActivity() {

    // Created in initData, while initView and onConstructUnitData both use it, so initData must
    // run before either of them.
    lateinit var adapter: ErrorCoeeectionAdapter
    override fun unitInstance(): BaseUnit? {
        return Do_exercises()
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {
        qid = intent.getStringExtra("qid")
        viewModel = ErrorCorrectionViewModel()
        adapter = ErrorCoeeectionAdapter(context)
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        titleBar.centerTextView.text = viewModel.title
        // Clearing first keeps options from piling up if the unit data is built more than once.
        adapter.clear();
        adapter.addAll(viewModel.options)

        titleBar.setListener { v, action, extra ->
            // 3: right text of the title bar
            if(action== 3){
                // checked() gives the selected type as a string, and an empty value means nothing
                // was picked, so only an alert is shown.
                if(adapter.checked().isNullOrEmpty()){
                    Alert.open("请选择纠错类型")
                }else{
                    var map= mutableMapOf<String,String>()
                    map["qid"] = qid!!
                    map["type"] = adapter.checked()
                    // The content text may be empty; only the type is required.
                    map["content"] = HUtil.ValueOf(et_content)
                    doApi("do_exercises/addCorrection", JSON.toJSONString(map),object :ApiResult{
                        override fun onSuccess(result: String?) {
                            routeHelper.backward();
                        }
                    })
                }

            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_error_correction;
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

    }

    lateinit var viewModel: ErrorCorrectionViewModel
    private var qid: String? = "";
}
