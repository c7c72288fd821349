/*
 * Shows a question's analysis: explanation rich text, audio and video entries, knowledge labels
 * and an error-correction button. When the analysis must be paid for, a purchase link takes the
 * place of that content. initView applies colors from Theme and underlines the buy link, and
 * loadTheme sets several of the same views from ThemeModel's exercise palette. bindData reads the
 * question's analyze object, sets each section's visibility and attaches click handlers that
 * navigate through RouteHelper, VideoActivity or a Pdu command.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.do_exercises.model.ExercisePageBuildHelper
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.page.other.ErrorCorrectionActivity
import cn.net.cyratix.study.units.do_exercises.page.other.VideoActivity
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.RouteHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.PhotoBrowse
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener
import kotlinx.android.synthetic.main.view_do_exercise_analyze.view.*

class QAnalyzeView : QWidget {
    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_analyze
    }

    override fun initView() {
        iv_analyze_ico.setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_analyze))
        btn_analyze_audio.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_video.setTextColor(Theme.instance().color(R.color.primary))
        btn_analyze_correction.setShapeStrokeColor(Theme.instance().color(R.color.primary)).setUseShape()
        btn_analyze_correction.setTextColor(Theme.instance().color(R.color.primary))
        labels.setLabelTextColor(Theme.instance().color(R.color.primary))
        labels.setLabelBackgroundDrawable(ThemeShapeUtils.getRoundDrawable(context, 20, ThemeShapeUtils.getTranColor(R.color.primary, 0.1f)))
        // Assigning UNDERLINE_TEXT_FLAG replaces every other paint flag, which is why
        // anti-aliasing is switched back on in the next line.
        btn_analyze_buy.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        btn_analyze_buy.paint.isAntiAlias = true
    }

    override fun loadTheme() {
        ThemeModel.tintImage(iv_analyze_ico, ThemeModel.instance().exerciseColors.common333)
        tv_analyze_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        tv_analyze_audio_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        tv_analyze_video_label.setTextColor(ThemeModel.instance().exerciseColors.common333)
        btn_analyze_audio.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_video.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_correction.setTextColor(ThemeModel.instance().exerciseColors.primary)
        btn_analyze_correction.setShapeStrokeColor(ThemeModel.instance().exerciseColors.primary).setUseShape()
        labels.setLabelTextColor(ThemeModel.instance().exerciseColors.primary)
        view_border.setBackgroundColor(ThemeModel.instance().exerciseColors.divider)
        tv_analyze_text.setTextColor(ThemeModel.instance().exerciseColors.common666)
        tv_analyze_buy_tips.setTextColor(ThemeModel.instance().exerciseColors.common666)
        btn_analyze_buy.setTextColor(ThemeModel.instance().exerciseColors.primary)
    }

    fun bindData(question: TQuestion) {
        // If the question has no analyze object, nothing below runs, so the views keep the
        // visibility and listeners they had from the layout or an earlier bind.
        question.analyze?.let { analyze ->
            tv_analyze_text.visibility = if (analyze.text == null || analyze.text!!.isEmpty()) View.GONE else View.VISIBLE
            // A null text becomes an empty string before buildUrl, so RichText still gets a source
            // even when the text view is hidden.
            RichText
                    .from(ExercisePageBuildHelper.buildUrl(analyze.text ?: ""))
                    .scaleType(ImageHolder.ScaleType.center)
                    .size(Int.MIN_VALUE, Int.MIN_VALUE)
                    .resetSize(false)
                    .autoFix(false)
                    .fix(CusImageFixCallback.create(context))
                    .imageClick(object : OnImageClickListener {
                        override fun imageClicked(urls: MutableList<String>?, position: Int) {
                            // Only the tapped image is opened, picked from the list by its index.
                            PhotoBrowse.showSingle(context, urls!![position]).show()
                        }
                    })
                    .into(tv_analyze_text)
            // A null or empty source hides its row, so the audio and video click handlers set
            // below can only be reached when a source exists.
            linear_analyze_audio.visibility = if (analyze.audio == null || analyze.audio!!.isEmpty()) View.GONE else View.VISIBLE
            linear_analyze_video.visibility = if (analyze.video == null || analyze.video!!.isEmpty()) View.GONE else View.VISIBLE
            if (analyze.knowledges == null || analyze.knowledges!!.isEmpty()) {
                labels.visibility = View.GONE
            } else {
                labels.visibility = View.VISIBLE
                // Each label's text is the knowledge's value, and the other two lambda arguments
                // are ignored.
                labels.setLabels(analyze.knowledges) { _, _, knowledge -> knowledge.value }
            }

            linear_analyze_video.setOnClickListener {
                // The false flag marks a video source, while the audio handler below passes true
                // and a different title string.
                VideoActivity.start(RouteHelper(context!!), "视频解析", analyze.video, false)
            }

            linear_analyze_audio.setOnClickListener {
                VideoActivity.start(RouteHelper(context!!), "音频解析", analyze.audio, true)
            }

            btn_analyze_correction.setOnClickListener {
                // Opens the correction page and passes the question's id under the key qid.
                RouteHelper(context!!)
                        .builder()
                        .setCls(ErrorCorrectionActivity::class.java)
                        .addParams("qid", question.id)
                        .build()
                        .forward()
            }
            // needPay chooses between the two panels, so the buy row and the analysis content are
            // never both visible.
            if (analyze.needPay()) {
                linear_analyze_buy.visibility = View.VISIBLE
                linear_analyze.visibility = View.GONE
                btn_analyze_buy.setOnClickListener {
                    // Without firstIdentity no product can be built, so the user gets an alert and
                    // no command runs.
                    if (analyze.firstIdentity == null) {
                        Alert.open("身份信息获取错误，请联系客服")
                        return@setOnClickListener
                    }
                    // Builds a one-element JSON array with keys no, case and count, where count is
                    // always 1. LinkedHashMap keeps that key order in the serialized text.
                    val array = JSONArray()
                    val map: MutableMap<String, Any> = LinkedHashMap()
                    map["no"] = analyze.firstIdentity!!.no
                    map["case"] = DataStructureHelper.getInstance(context!!).buildProductCase(analyze.firstIdentity!!).id
                    map["count"] = 1
                    array.add(JSON.toJSON(map))
                    // The array's JSON text is appended as the products parameter, giving a
                    // command that ends in products=[{"no":…,"case":…,"count":1}].
                    Pdu.cmd.run(context!!, "openUnit://user_transaction?action=transaction&products=$array")
                }
            } else {
                linear_analyze_buy.visibility = View.GONE
                linear_analyze.visibility = View.VISIBLE
            }
        }
    }

    override fun bindListener() {
    }

    override fun doBusiness() {
    }
}
