/*
 * Builds a study progress screen: it styles its views from the theme, fills labels and optional
 * shortcut tiles from a ProgressViewModel, then asks the server for a progress report and a
 * "continue" record. initData creates the view model, initView applies colours, icons and fonts,
 * and onConstructUnitData calls viewModel.load() before it reads any labels and wires the clicks.
 * The view model also supplies the totals that turn the report's counts into percentages.
 * loadDataFromApi runs on unit construction, on every onResume and after a successful reset, so
 * the screen keeps requesting fresh numbers.
 */
package cn.net.cyratix.study.units.progress.page

import android.os.Bundle
import android.view.View

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.progress.Progress
import cn.net.cyratix.study.units.progress.viewmodel.ProgressViewModel
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.dialog.BottomSubjectDialog
import cn.net.cyratix.study.widget.dialog.HAlertDialog
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback
import cn.net.cyratix.study.model.SubjectBean

import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_progress.*

class ProgressActivity : BaseActivity() {
    // Assigned in initData and read later by onConstructUnitData and the report callback, so
    // initData has to run before either of them.
    lateinit var viewModel: ProgressViewModel

    override fun bindLayout(): Int = R.layout.activity_progress

    override fun initData(savedInstanceState: Bundle?) {
        // Only creates the view model here; its data is filled by load() in onConstructUnitData.
        viewModel = ProgressViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Covers refreshLayout (see loadingTarget) with the loading state until the report
        // callback calls showSuccess or switches to the timeout state.
        loadService?.showCallback(LoadingCallback::class.java)

        titleBar.centerTextView.setTextColor(Theme.instance().color(R.color.common333))
        // The continue card uses the primary colour at 10% opacity with a 10-unit corner radius,
        // and its shadow below uses the same colour at 15%.
        linear_continue.background = ThemeShapeUtils.getRoundDrawable(context, 10, ThemeShapeUtils.getTranColor(R.color.primary, 0.1f))

        shadow_continue.setShadowColor(ThemeShapeUtils.getTranColor(R.color.primary, 0.15f))
        tv_continue.setTextColor(Theme.instance().color(R.color.primary))

        btn_reset.setShapeStrokeColor(Theme.instance().color(R.color.divider)).setUseShape()
        btn_reset.setTextColor(Theme.instance().color(R.color.common999))

        iv_progress_collect.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_collect))
        iv_progress_mark.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_mark))
        iv_progress_mistake.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_mistake))
        iv_progress_questions.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_questions))
        iv_exercise_number.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_exercise_total))
        iv_right_rate.setImageBitmap(Theme.instance().icon(R.drawable.ic_progress_right_rate))

        tv_exercise_number.setTextColor(Theme.instance().color(R.color.secondary))
        tv_right.setTextColor(Theme.instance().color(R.color.primary))
        // Every numeric field shares the theme's number font.
        tv_progress.typeface = Theme.instance().numberFont()
        tv_exercise_number.typeface = Theme.instance().numberFont()
        tv_exercise_total.typeface = Theme.instance().numberFont()
        tv_right.typeface = Theme.instance().numberFont()
        tv_mistake.typeface = Theme.instance().numberFont()
        tv_mark.typeface = Theme.instance().numberFont()
        tv_question.typeface = Theme.instance().numberFont()
        tv_collect.typeface = Theme.instance().numberFont()

        // The ring draws in full primary colour, and a white 8-unit dot marks the end of the
        // progress.
        circleProgress.setFirstProgressColor(ThemeShapeUtils.getTranColor(R.color.primary, 1f))
        circleProgress.firstProgressWidth = 13f
        circleProgress.setShadowWidth(3f)
        circleProgress.maxProgressWidth = 5f
        circleProgress.setDotColor(Theme.instance().color(R.color.white))
        circleProgress.setDotDiameter(8f)

    }

    // Tells the base class which view the loading, success and timeout states replace.
    override fun loadingTarget(): View {
        return refreshLayout
    }

    override fun reload(options: String?) {

    }

    override fun unitInstance(): BaseUnit {
        return Progress()
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        // Must run first, because every label, button text and optional tile below is read from
        // the view model after loading; neither parameter is used.
        viewModel.load()

        titleBar.centerTextView.text = viewModel.title

        tv_continue.text = viewModel.continueBtn.text

        btn_reset.text = viewModel.resetBtn.text

        // All four shortcut tiles follow one pattern: when the view model entry exists, the tile
        // shows its text and runs that entry's cmd through Pdu on click; otherwise the tile is
        // hidden.
        if(viewModel.collect != null){
            tv_collect_label.text = viewModel.collect.text
            fl_collect.visibility = View.VISIBLE
            fl_collect.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Pdu.cmd.run(context, viewModel.collect.cmd)
                }
            })
        }else{
            fl_collect.visibility = View.GONE
        }

        if(viewModel.mark != null){
            tv_note_label.text = viewModel.mark.text
            fl_mark.visibility = View.VISIBLE
            fl_mark.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Pdu.cmd.run(context, viewModel.mark.cmd)
                }
            })
        }else{
            fl_mark.visibility = View.GONE
        }

        if(viewModel.mistake != null){
            tv_wrong_label.text = viewModel.mistake.text
            fl_mistake.visibility = View.VISIBLE
            fl_mistake.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Pdu.cmd.run(context, viewModel.mistake.cmd)
                }
            })
        }else{
            fl_mistake.visibility = View.GONE
        }

        if(viewModel.question != null){
            tv_questions_label.text = viewModel.question.text
            fl_question.visibility = View.VISIBLE
            fl_question.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    Pdu.cmd.run(context, viewModel.question.cmd)
                }
            })
        }else{
            fl_question.visibility = View.GONE
        }

        // Nothing is reset on the first tap; resetSchedule is only called after the dialog's
        // submit button is pressed, and on success both requests run again so the cleared counts
        // appear.
        btn_reset.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("是否确认重置当前考试练习进度？")
                    .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            doApi("progress/resetSchedule", object : ApiResult {
                                override fun onSuccess(response: String?) {
                                    loadDataFromApi()
                                }
                            })
                        }
                    })
                    .build().show()
            }
        })

        // Choosing a subject only changes the text of tv_project; no data is requested again.
        tv_project.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                XPopup.Builder(this@ProgressActivity).asCustom(BottomSubjectDialog(this@ProgressActivity, object : BottomSubjectDialog.MyClick {
                    override fun onSelect(subjectBean: SubjectBean) {
                        tv_project.text = subjectBean.name
                    }
                })).show()
            }
        })

        loadService?.showCallback(LoadingCallback::class.java)

        // Starts the first fetch of the report and continue record once all listeners are in
        // place.
        loadDataFromApi()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to this screen, so counts changed on pages opened from the tiles or
        // the continue card are fetched again.
        loadDataFromApi()
    }

    // Sends two independent requests whose callbacks may arrive in either order; only the report
    // request controls the loading and timeout states.
    fun loadDataFromApi(){
        doApi("progress/getReport", object :
            ApiErrorResult {
            override fun onSuccess(it: String) {
                loadService?.showSuccess()

                val exNumber = JsonUtil.getJsonData(it, "rt.d.data.exercise")
                tv_exercise_number.text = exNumber.toString()
                // Shows the view model's question total after a slash, e.g. "30" over "/120".
                tv_exercise_total.text = "/" + viewModel.questionTotal
                // A percentage is only computed when both the total and the exercise count are
                // positive, which keeps a zero total out of the division. Example: 30 done of 120
                // gives 30 / 120 * 100 = 25.
                if(viewModel.questionTotal > 0 && !exNumber.isNullOrEmpty() && exNumber.toInt() > 0){
                    val per = (exNumber.toDouble() / viewModel.questionTotal * 100).toInt()
                    circleProgress.setFirstProgress(per)
                    tv_progress.text = per.toString()
                }else{
                    tv_progress.text = "0"
                    circleProgress.setFirstProgress(0)
                }

                // The wrong count is reused below as the text of the mistake tile.
                val exWrongNumber = JsonUtil.getJsonData(it, "rt.d.data.wrong")
                // correct rate is 100 minus the share of wrong answers among exercises done
                if(!exNumber.isNullOrEmpty() && exNumber.toInt() > 0 && !exWrongNumber.isNullOrEmpty() && exWrongNumber.toInt() >= 0){
                    // Truncates toward zero, so 7 wrong out of 40 gives 17.5, then 17, and a
                    // correct rate of 83.
                    val percent = (exWrongNumber.toDouble() / exNumber.toDouble() * 100).toInt()
                    tv_right.text = (100 - percent).toString()
                }else{
                    tv_right.text = "0"
                }

                // Favourite and note counts are shown exactly as the strings returned in the
                // report.
                tv_collect.text = JsonUtil.getJsonData(it, "rt.d.data.favorite")
                tv_mark.text = JsonUtil.getJsonData(it, "rt.d.data.note")
                tv_mistake.text = exWrongNumber
                // The question figure comes from the view model, not from this report.
                tv_question.text = viewModel.questionSetTotal.toString()
            }

            override fun onError(msg: String?) {
                // Any report failure swaps the whole refreshLayout area for the timeout state; the
                // continue request has no error handler.
                loadService?.showCallback(TimeoutCallback::class.java)
            }
        })

        doApi(false, "progress/getContinue", object : ApiResult{
            override fun onSuccess(response: String?) {
                // jsonStr holds the nested data object as a string, and the fields for the button
                // are read from it again below.
                val jsonStr = JsonUtil.getJsonData(response, "rt.d.data")
                // With no data the card is hidden, but the click listener below is still attached.
                shadow_continue.visibility = if (jsonStr.isNullOrEmpty()) View.GONE else View.VISIBLE
                tv_unit.text = JsonUtil.getJsonData(jsonStr, "name")
                tv_continue.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Packs the record's type, no and item_no along with its name as "title",
                        // then hands them to ApiHelper to open the exercise.
                        var hashMap = LinkedHashMap<String,Any>()
                        hashMap["type"] = JsonUtil.getJsonData(jsonStr, "type")
                        hashMap["no"] = JsonUtil.getJsonData(jsonStr, "no")
                        hashMap["item_no"] = JsonUtil.getJsonData(jsonStr, "item_no")
                        hashMap["title"] = JsonUtil.getJsonData(jsonStr, "name")

                        ApiHelper.getInstance(this@ProgressActivity).toExercise(routeHelper, hashMap)

                    }
                })
            }
        })

    }

}
