/*
 * Renders the stem of one TQuestion. The title becomes rich text with tappable images, and
 * optional video and audio buttons open VideoActivity. initView styles both buttons from resource
 * colors and icons. loadTheme restyles the buttons with ThemeModel exercise colors, tints their
 * icons and colors the title text. bindData does the per-question work: it sets the text size from
 * the font scale, shows each button only when the question has that media, loads the title, and
 * attaches click listeners that capture the question.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.units.do_exercises.model.ExercisePageBuildHelper
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.page.other.VideoActivity
import cn.net.cyratix.study.utils.RouteHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.PhotoBrowse

import com.zzhoujay.richtext.ImageHolder
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener

class QTopicView : QWidget {

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun doBusiness() {}

    override fun initView() {
        findViewById<LinearLayout>(R.id.btn_topic_video).background = ThemeShapeUtils.getStrokeRound(context, 30, 1, R.color.primary)
        findViewById<ImageView>(R.id.iv_topic_video).background = ThemeShapeUtils.getRound(context, 30, R.color.primary)
        findViewById<TextView>(R.id.tv_topic_video).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<ImageView>(R.id.iv_topic_video).setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_video))

        findViewById<LinearLayout>(R.id.btn_topic_audio).background = ThemeShapeUtils.getStrokeRound(context, 30, 1, R.color.primary)
        findViewById<ImageView>(R.id.iv_topic_audio).background = ThemeShapeUtils.getRound(context, 30, R.color.primary)
        findViewById<TextView>(R.id.tv_topic_audio).setTextColor(Theme.instance().color(R.color.primary))
        findViewById<ImageView>(R.id.iv_topic_audio).setImageBitmap(Theme.instance().icon(R.drawable.ic_answer_audio))
    }

    override fun bindListener() {}

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_topic
    }

    override fun loadTheme() {
        // Each icon is tinted with the exercise background color, while its round backing drawable
        // below uses the primary color.
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_topic_video), ThemeModel.instance().exerciseColors.background)
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_topic_audio), ThemeModel.instance().exerciseColors.background)
        findViewById<TextView>(R.id.tv_topic_text).setTextColor(ThemeModel.instance().exerciseColors.common333)
        findViewById<LinearLayout>(R.id.btn_topic_video).background = ThemeShapeUtils.getStrokeRoundDrawable(context, 30, 1, ThemeModel.instance().exerciseColors.primary)
        findViewById<ImageView>(R.id.iv_topic_video).background = ThemeShapeUtils.getRoundDrawable(context, 30, ThemeModel.instance().exerciseColors.primary)
        findViewById<LinearLayout>(R.id.btn_topic_audio).background = ThemeShapeUtils.getStrokeRoundDrawable(context, 30, 1, ThemeModel.instance().exerciseColors.primary)
        findViewById<ImageView>(R.id.iv_topic_audio).background = ThemeShapeUtils.getRoundDrawable(context, 30, ThemeModel.instance().exerciseColors.primary)
    }

    fun bindData(question: TQuestion) {
        // The base size is 16sp multiplied by the menu font scale, so a scale of 1.25 gives 20sp.
        // It is set before the rich text is loaded into the same TextView.
        findViewById<TextView>(R.id.tv_topic_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 * TPConfig.Menu.getFontScale(context))
        // TextUtils.isEmpty treats both null and "" as empty, so a question without a video or
        // audio URL hides that button.
        findViewById<LinearLayout>(R.id.btn_topic_video).visibility = if (TextUtils.isEmpty(question.video)) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.btn_topic_audio).visibility = if (TextUtils.isEmpty(question.audio)) View.GONE else View.VISIBLE

        // The title goes through ExercisePageBuildHelper.buildUrl before parsing. Automatic fixing
        // and size reset are turned off, and image sizing is passed to the CusImageFixCallback
        // given to fix. A tapped image opens alone in PhotoBrowse, chosen by its position in
        // imageUrls.
        RichText.from(ExercisePageBuildHelper.buildUrl(question.title))
                .scaleType(ImageHolder.ScaleType.center)
                .size(Int.MIN_VALUE, Int.MIN_VALUE)
                .resetSize(false)
                .autoFix(false)
                .fix(CusImageFixCallback.create(context))
                .imageClick(OnImageClickListener { imageUrls, position ->
                    PhotoBrowse.showSingle(context, imageUrls[position]).show()
                })
                .into(findViewById<TextView>(R.id.tv_topic_text))

        // The listeners are set again on every bindData call, so a tap uses the latest question.
        // They are attached even when the button is hidden. The final flag is false for the video
        // stem and true for the audio stem.
        findViewById<LinearLayout>(R.id.btn_topic_video).setOnClickListener {
            VideoActivity.start(RouteHelper(context), "视频题干", question.video, false)
        }
        findViewById<LinearLayout>(R.id.btn_topic_audio).setOnClickListener {
            VideoActivity.start(RouteHelper(context), "音频题干", question.audio, true)
        }
    }
}
