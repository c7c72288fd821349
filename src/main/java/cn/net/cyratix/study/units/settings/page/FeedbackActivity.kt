/*
 * Shows a feedback form with customer-service contacts. initView applies theme icons and colors
 * and wires a live character counter. onConstructUnitData then loads FeedbackViewModel and fills
 * the online and phone contact rows and the feedback type labels from it. The online button opens
 * a QQ chat URL and the phone button opens the dialer; each shows an alert instead when its number
 * is missing. Submitting sends the content, plus the type of the first selected label, as JSON to
 * settings/feedback and goes back on success.
 */
package cn.net.cyratix.study.units.settings.page

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.settings.Settings
import cn.net.cyratix.study.units.settings.viewmodel.FeedbackViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import com.alibaba.fastjson.JSON
import com.donkingliang.labels.LabelsView
import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity() {

    // Created in initData; its online, call and list values are read only after load runs in
    // onConstructUnitData.
    lateinit var viewModel: FeedbackViewModel

    override fun unitInstance(): BaseUnit = Settings()

    override fun bindLayout(): Int = R.layout.activity_feedback

    override fun initData(bundle: Bundle?) {
        viewModel = FeedbackViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        iv_cs_online.setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_online))
        iv_cs_phone.setImageBitmap(Theme.instance().icon(R.drawable.ic_feedback_phone))

        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
            .setUseShape()

        // Unselected labels use common999 and selected ones use primary, through
        // createColorStateList.
        labels.setLabelTextColor(
            createColorStateList(
                Theme.instance().color(R.color.common999),
                Theme.instance().color(R.color.primary)
            )
        )

        labels.setLabelBackgroundDrawable(ThemeShapeUtils.getFeedBackLabel(context));

        // All three callbacks write the same counter, so 12 typed characters show 12/500.
        // beforeTextChanged shows the old length, and the later callbacks overwrite it with the
        // new one.
        et_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_content_max.text = "${s?.length}/500"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                tv_content_max.text = "${s?.length}/500"
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                tv_content_max.text = "${s?.length}/500"
            }

        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
        tv_cs_online.text = viewModel.online.label
        tv_cs_online_time.text = viewModel.online.text
        tv_cs_phone.text = viewModel.call.label
        tv_cs_phone_time.text = viewModel.call.text

        // Labels show only when the list has items. The first label is preselected, so a type is
        // sent unless the user deselects it.
        if (!viewModel.list.isNullOrEmpty()) {
            labels.visibility = View.VISIBLE
            labels.setLabels(viewModel.list,
                LabelsView.LabelTextProvider<FeedbackViewModel.Content> { _, _, data -> data.text })
            labels.setSelects(0)
        } else {
            labels.visibility = View.GONE
        }

        btn_cs_online.setOnClickListener {
            // A null number becomes length 0, so both null and empty mean the service is not
            // available.
            if ((viewModel.online.number?.length ?: 0) > 0) {
                // Opens a QQ chat with the online support account
                var url =
                    "mqqwpa://im/chat?chat_type=wpa&uin=${viewModel.online?.number}&version=1"
                // startActivity throws when no installed app handles the mqqwpa scheme; the catch
                // turns that into an alert instead of a crash.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    Alert.open("未安装手Q或安装的版本不支持")
                }
            } else {
                Alert.open("${viewModel.online?.label}尚未开通")
            }
        }

        btn_cs_phone.setOnClickListener {
            if ((viewModel.call.number?.length ?: 0) > 0) {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:${viewModel.call.number}"))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            } else {
                Alert.open("${viewModel.call?.label}尚未开通")
            }
        }

        btn_submit.setOnClickListener {
            if (TextUtils.isEmpty(HUtil.ValueOf(et_content))) {
                Alert.open("请输入反馈内容")
                return@setOnClickListener
            }
            val params = HashMap<String, String>();
            // The type key is added only when a label is selected, and it is taken from the first
            // selected item. For example, selected type 2 with content hi gives a body holding
            // "type":"2" and "content":"hi".
            if (labels.getSelectLabels().size > 0) {
                params["type"] =
                    labels.getSelectLabelDatas<FeedbackViewModel.Content>()[0].type
            }

            params["content"] = HUtil.ValueOf(et_content)
            doApi("settings/feedback", JSON.toJSONString(params), object : ApiResult {
                override fun onSuccess(data: String?) {
                    routeHelper.backward()
                }
            })
        }
    }

    // State sets are matched in order, so state_selected must come first. A selected label gets
    // select, and any other enabled label falls to normal. For example, createColorStateList(grey,
    // primary) shows primary only while selected.
    private fun createColorStateList(normal: Int, select: Int): ColorStateList {
        val colors = intArrayOf(select, normal)
        val states = arrayOfNulls<IntArray>(2)
        states[0] = intArrayOf(android.R.attr.state_selected)
        states[1] = intArrayOf(android.R.attr.state_enabled)
        return ColorStateList(states, colors)
    }

    override fun reload(options: String?) {

    }
}
