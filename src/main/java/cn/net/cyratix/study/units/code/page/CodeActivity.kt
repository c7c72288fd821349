/*
 * initData creates the view model. initView themes the input and the button and wires the submit
 * click. onConstructUnitData copies the title, label, description and button text from
 * CodeViewModel. A submit posts the entered code, clears the field on success, and runs any
 * command returned in the response through Pdu.cmd.
 */
package cn.net.cyratix.study.units.code.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.code.Code
import cn.net.cyratix.study.units.code.viewmodel.CodeViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.theme.Theme

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar
import com.xw.repo.XEditText

/**
 * Redeems a code (`code/check_code` {code}); the server's rt.d.cmd, if any, runs afterwards.
 */
class CodeActivity : BaseActivity() {
    private lateinit var viewModel: CodeViewModel

    override fun bindLayout(): Int = R.layout.activity_code

    override fun unitInstance(): BaseUnit = Code()

    override fun initData(bundle: Bundle?) {
        viewModel = CodeViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val code = findViewById<XEditText>(R.id.et_code)
        val submit = findViewById<SuperButton>(R.id.btn_submit)
        // Colors come from Theme at runtime rather than from the layout. This covers the normal,
        // pressed and disabled button states.
        code.setTextColor(Theme.instance().color(R.color.common333))
        submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setShapeSelectorDisableColor(Theme.instance().color(R.color.disable))
            .setUseShape()
        submit.setTextColor(Theme.instance().color(R.color.white))
        submit.setOnClickListener {
            // An empty field sends nothing, so no request goes out and no feedback is shown.
            if (HUtil.ValueOf(code).isEmpty()) return@setOnClickListener
            // The body is a one-key JSON object built by fastjson, e.g. entering ABC123 sends
            // {"code":"ABC123"}.
            doApi("code/check_code", JSON.toJSONString(mapOf("code" to HUtil.ValueOf(code))), object : ApiResult {
                override fun onSuccess(result: String?) {
                    // The field is cleared only after a successful request; on failure the entered
                    // code stays.
                    code.setText("")
                    // The command is read from the path rt.d.cmd of the parsed response.
                    val cmd = Pdu.dp.getJsonData(JSON.parseObject(result), "rt.d.cmd")
                    // A missing or empty command is skipped, so a plain success just clears the
                    // field.
                    if (!TextUtils.isEmpty(cmd)) Pdu.cmd.run(context, cmd)
                }
            })
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewModel.title
        findViewById<TextView>(R.id.tv_label).text = viewModel.description_label
        findViewById<TextView>(R.id.tv_description).text = viewModel.descriptionTextContent
        // The button keeps its layout text unless the view model supplies a non-empty one.
        if (!TextUtils.isEmpty(viewModel.btn)) findViewById<SuperButton>(R.id.btn_submit).text = viewModel.btn
    }

    /**
     * Reload does nothing. The texts are set only by onConstructUnitData.
     */
    override fun reload(options: String?) {
    }
}
