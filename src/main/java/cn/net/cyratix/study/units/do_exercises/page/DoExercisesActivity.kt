/*
 * Runs an exercise session from a JSON configuration. `open` stores the raw configuration in
 * `Pdu.dp` under "s.questions.current", and `initData` reads it back, parses it into `TPConfig`
 * and passes it to `SubmitHelper`. `initView` builds a horizontal menu list and a `ViewPager2` of
 * exercise pages. `onConstructUnitData` then binds the configuration into the page adapter, loads
 * collect and note data, jumps to a starting page and wires the menu, page and adapter listeners.
 * Answers are submitted through `SubmitHelper` from the sheet, the expired timer or the back path.
 * The activity stays registered on EventBus from `onResume` until `onDestroy`.
 */
package cn.net.cyratix.study.units.do_exercises.page

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.event.PayResultEvent
import cn.net.cyratix.study.event.PointEvent
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.units.do_exercises.SubmitHelper
import cn.net.cyratix.study.units.do_exercises.adapter.ExerciseViewAdapter
import cn.net.cyratix.study.units.do_exercises.adapter.ExercisesMenuAdapter
import cn.net.cyratix.study.units.do_exercises.dialog.DraftDialog
import cn.net.cyratix.study.units.do_exercises.dialog.MoreDialog
import cn.net.cyratix.study.units.do_exercises.dialog.SheetDialog
import cn.net.cyratix.study.units.do_exercises.model.TNotes
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.model.TQuestionGroup
import cn.net.cyratix.study.units.do_exercises.page.cover.ExerciseCoverActivity
import cn.net.cyratix.study.units.do_exercises.page.statistics.ExerciseStatisticsActivity
import cn.net.cyratix.study.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.RouteHelper
import cn.net.cyratix.study.utils.StatusBarHelper
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.widget.dialog.HAlertDialog
import cn.net.cyratix.study.widget.dialog.ShareDialog

import com.lxj.xpopup.XPopup

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

class DoExercisesActivity : BaseActivity() {

    /**
     * Holds a default instance until `initData` replaces it with the parsed stored configuration.
     * If `initData` returns early, the default stays.
     */
    private var config = TPConfig()

    lateinit var menuAdapter: ExercisesMenuAdapter
    lateinit var doExerciseAdapter: ExerciseViewAdapter

    /**
     * Set on every page selection. `onActivityResult` uses it to find which question receives a
     * returned note.
     */
    private var indexPosition = 0
    lateinit var viewModel: DoExerciseViewModel

    companion object {
        /**
         * The raw JSON goes into `Pdu.dp` before navigating, because `initData` reads it from
         * there and not from intent extras. The cover screen is chosen only when a cover exists
         * and the submit type is not "analysis". For example, a cover with type "analysis" still
         * opens this activity directly.
         */
        fun open(routeHelper: RouteHelper, config: String) {
            Pdu.dp["s.questions.current"] = config
            val viewConfig = JsonUtil.toJSONObject(config, TPConfig::class.java)
            if (viewConfig.cover == null || viewConfig.submit.type == "analysis") {
                routeHelper.builder().setCls(DoExercisesActivity::class.java).build().forward()
            } else {
                routeHelper.builder().setCls(ExerciseCoverActivity::class.java).build().forward()
            }
        }
    }

    override fun bindLayout() = R.layout.activity_do_exercises

    override fun unitInstance() = Do_exercises()

    override fun initData(bundle: Bundle?) {
        viewModel = DoExerciseViewModel(this)
        val config = Pdu.dp["s.questions.current"]
        // A missing or empty value, or the literal "{}", shows an alert and finishes the activity
        // before any parsing is tried.
        if (config.isNullOrEmpty() || config == "{}") {
            Alert.open("获取题目数据错误")
            finish()
            return
        }
        // Assigns the field explicitly, because the local `config` above shadows it.
        // `SubmitHelper` is then initialised with the same parsed object that later submissions
        // pass in.
        this.config = JsonUtil.toJSONObject(config, TPConfig::class.java)
        SubmitHelper.init(this.config)

    }

    /**
     * Both adapters are created here, and `loadTheme` at the end relies on them existing, since it
     * calls into each.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        StatusBarHelper.setStatusBar(activity, -101)
        StatusBarHelper.setStatusBarViewHeight(findViewById(R.id.view_status_bar))
        menuAdapter = ExercisesMenuAdapter(context, config)
        findViewById<RecyclerView>(R.id.recycler_menu).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_menu).adapter = menuAdapter

        doExerciseAdapter = ExerciseViewAdapter(context)
        findViewById<ViewPager2>(R.id.viewPager).adapter = doExerciseAdapter

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { backTips() }

        loadTheme()
    }

    /**
     * Also called again from `onThemeClick` after the theme mode changes. It recolours the fixed
     * views, then has the menu and every page rebind so they pick up the new colours.
     */
    override fun loadTheme() {
        super.loadTheme()
        val colors = ThemeModel.instance().exerciseColors
        // app bar
        findViewById<View>(R.id.view_status_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_app_bar).setBackgroundColor(colors.appBar)
        findViewById<LinearLayout>(R.id.linear_parent).setBackgroundColor(colors.background)
        findViewById<View>(R.id.view_border).setBackgroundColor(colors.divider)
        ThemeModel.tintImage(findViewById(R.id.btn_back), colors.appBarContent)
        // 菜单
        menuAdapter.loadTheme()
        doExerciseAdapter.notifyDataSetChanged()
    }

    /**
     * `cache` and `data` are not read. Body, action and question groups are bound first because
     * the collect and note requests take `doExerciseAdapter.questions`, and the start-position
     * search walks `allData`.
     */
    override fun onConstructUnitData(cache: Boolean, data: String?) {

        if (config.body != null) {
            doExerciseAdapter.bindTitle(config.body.title)
        }
        doExerciseAdapter.bindAction(config.action)
        doExerciseAdapter.bindBodyConfig(config.body)
        if (config.questionGroups != null) {
            doExerciseAdapter.bindQuestionGroup(config.questionGroups)
        }

        //初始化
        viewModel.getCollectInfo(doExerciseAdapter.questions, object : ApiResult {
            override fun onSuccess(source: String?) {
                val collectIds: List<String> =
                    JsonUtil.toJSONArray(JsonUtil.getJsonData(source, "rt.d.data"), String::class.java)
                doExerciseAdapter.bindCollect(collectIds)
                // After the collect ids are applied, the menu is rebound to the item on the
                // current page.
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem))
            }
        })
        viewModel.getAllNotes(doExerciseAdapter.questions, object : ApiResult {
            override fun onSuccess(source: String?) {
                doExerciseAdapter.bindNotes(JsonUtil.getJsonData(source, "rt.d.data"))
            }
        })

        // A zero-delay timer emitting on an io thread and posting back with `runOnUiThread` defers
        // the page jump to a later main-thread message, after this method and the listener setup
        // below have run.
        Observable.timer(0, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Action1<Long?> {
                override fun call(aLong: Long?) {
                    runOnUiThread {
                        // 跳转最后记录位置（最后作答的题或者最后阅读的页面）
                        if (config.body != null && config.body.locationQuestion != null) {
                            val index = doExerciseAdapter.getIndex(config.body.locationQuestion)
                            // A non-positive index falls back to the first page.
                            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(if (index > 0) index else 0, false)
                        } else {
                            // 还未完成作答， 打开最后题之后的题
                            var lastPosition = 0
                            for (position in 0 until doExerciseAdapter.allData.size) {
                                if (doExerciseAdapter.getItem(position) is TQuestion) {
                                    if (config.action == "analyze") {
                                        // 已更换下一题
                                        if ((doExerciseAdapter.getItem(position) as TQuestion).change) {
                                            continue
                                        }
                                    } else {
                                        // 已作答
                                        if (!(doExerciseAdapter.getItem(position) as TQuestion).isCheckOptions) {
                                            continue
                                        }
                                    }
                                    lastPosition = position
                                }
                            }

                            // Opens the page after the last reached question. For example, with
                            // questions reached at 2 and 5, `lastPosition` is 5 and page 6 opens.
                            // When nothing qualifies, or only position 0 does, page 0 opens.
                            findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(if (lastPosition > 0) lastPosition + 1 else 0, false)
                        }
                    }
                }
            })

        menuAdapter.setOperateListener(object : ExercisesMenuAdapter.OnOperateListener {

            override fun onItemClick(item: TPConfig.Menu?) {
                // A null menu item throws here rather than being ignored.
                if (item == null) throw NullPointerException()
                // Dispatches on the menu type string as written. Types not listed do nothing. The
                // timer receives a message built from the total question count and the undone
                // count.
                when (item.type) {
                    "share" -> shareQuestion()
                    "timer" -> item.doTimer(
                        context,
                        "共" + doExerciseAdapter.getQuestionCount() + "道题，还剩" + doExerciseAdapter.getUndoCount() + "道题未做"
                    )
                    "deaft" -> item.doDraft(context, DraftDialog(context))
                    "more" -> item.doMore(
                        context,
                        doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem),
                        findViewById(R.id.recycler_menu),
                        config,
                        object : MoreDialog.OnItemClickListener {
                            // Handles the entries of the "more" dialog. Only "collect" and "share"
                            // are acted on.
                            override fun onItemClick(menu: TPConfig.Menu) {
                                when (menu.type) {
                                    "collect" -> collectQuestion()
                                    "share" -> shareQuestion()
                                }
                            }

                            // Rebinds all pages. The `scale` argument itself is not read here.
                            override fun onFontClick(scale: Float) {
                                doExerciseAdapter.notifyDataSetChanged()
                            }

                            override fun onThemeClick(mode: Int) {
                                ThemeModel.instance().updateTheme(mode)
                                loadTheme()
                            }
                        })
                    "collect" -> collectQuestion()
                    "sheet" -> openSheet(item)
                }
            }

            // Raises `cutdownTimeOver` so that a later `backTips` shows the submit-only dialog. It
            // disables the pages' state, then shows the dialog on the UI thread.
            override fun onTimerFinished(item: TPConfig.Menu?) {
                cutdownTimeOver = true
                runOnUiThread {
                    doExerciseAdapter.enableState(false)
                    HAlertDialog.Builder(context)
                        .setTitle("温馨提示")
                        .setMessage("考试时间已结束，请提交答案。")
                        .setCancelButton(false)
                        .setSubmitButton("提交答案", object : HAlertDialog.OnButtonClickListener {
                            override fun onClick(dialog: HAlertDialog?) {
                                // The status is set to 1 before submitting so the submitted
                                // configuration carries it. On success the statistics screen opens
                                // with the configuration JSON, and this screen goes backward.
                                config.submit.status = 1
                                SubmitHelper.submit(
                                    activity,
                                    config,
                                    doExerciseAdapter.getQuestions(),
                                    object : ApiResult {
                                        override fun onSuccess(source: String?) {
                                            ExerciseStatisticsActivity.open(routeHelper, config.toJson())
                                            routeHelper.backward()
                                        }
                                    })
                            }
                        }).build().show()
                }
            }

        })

        // viewPager 滑动监听
        findViewById<ViewPager2>(R.id.viewPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Tells the menu whether the selected item is a `TQuestionGroup.Cover`, rebinds the
            // menu to that item, and records the position for note results.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 判断是否是封面， 大标题或者封面
                menuAdapter.cover(doExerciseAdapter.getItem(position) is TQuestionGroup.Cover)
                menuAdapter.bindQuestion(doExerciseAdapter.getItem(position))
                indexPosition = position
            }
        })

        doExerciseAdapter.setOnOperateListener(object : ExerciseViewAdapter.OnOperateListener {
            override fun onNext(position: Int, question: TQuestion) {
                // Moves to the page after the question's own index as found by the adapter, with
                // animation. The `position` argument is not used.
                findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(doExerciseAdapter.getIndex(question) + 1, true)
            }

            override fun onOpenSheet() {
                // The sheet is opened from the first configured menu. A null first entry makes
                // this a no-op.
                if (config.menus[0] == null) return
                openSheet(config.menus[0] as TPConfig.Menu)
            }
        })
    }

    /**
     * Set only by `onTimerFinished`, and read in `backTips`.
     */
    private var cutdownTimeOver = false
    /**
     * Passes the submit type and question groups to the menu's sheet. Picking a question jumps
     * with animation to that question's index in the pager.
     */
    fun openSheet(menu: TPConfig.Menu) {
        menu.doSheet(
            context,
            config.submit.type,
            config.questionGroups,
            object : SheetDialog.OnOperateListener {
                override fun onItemClick(item: TQuestion?) {
                    findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(doExerciseAdapter.getIndex(item), true)
                }

                override fun onSubmitClick() {
                    // With `commit` equal to 1, the user confirms first, then the answers are
                    // submitted with status 1 before the statistics screen opens. Otherwise the
                    // statistics screen opens and this screen closes without any submit call.
                    if (config.commit == 1) {
                        HAlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setMessage("是否确认完成答题并提交答案？")
                            .setSubmitButton("确认", object : HAlertDialog.OnButtonClickListener {
                                override fun onClick(dialog: HAlertDialog?) {
                                    config.submit.status = 1
                                    SubmitHelper.submit(
                                        activity,
                                        config,
                                        doExerciseAdapter.getQuestions(),
                                        object : ApiResult {
                                            override fun onSuccess(source: String?) {
                                                ExerciseStatisticsActivity.open(routeHelper, config.toJson())
                                                routeHelper.backward()
                                            }
                                        })
                                }
                            }).build().show()
                    } else {
                        ExerciseStatisticsActivity.open(routeHelper, config.toJson())
                        routeHelper.backward()
                    }
                }
            })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only request code 0 with `RESULT_OK` is treated as a note result. The "note" extra must
        // be a `TNotes`, and the page at `indexPosition` must hold a `TQuestion` for the casts to
        // succeed.
        if (resultCode == RESULT_OK && requestCode == 0) {
            if (data == null) throw NullPointerException()
            val newNote = data.getSerializableExtra("note") as TNotes
            val question = doExerciseAdapter.getItem(indexPosition) as TQuestion
            // 是否需要删除自己的笔记
            if (question.notes.size > 0 && question.notes[0].self) {
                question.notes.removeAt(0)
            }
            question.notes.add(0, newNote)
            // Rebinds only the page the note belongs to.
            doExerciseAdapter.notifyItemChanged(indexPosition)
        }
    }

    override fun onBackPressed() {
        // Routes the back key to `backTips` without calling super, so leaving always goes through
        // `routeHelper.backward`.
        backTips()
    }

    // 提交确认并返回
    fun backTips() {
        // With `commit` equal to 1, an expired timer forces the submit dialog and sets status 1.
        // Otherwise the answers are submitted without changing the status. Either way, this screen
        // goes backward only from `onSuccess`. Any other `commit` value leaves at once without
        // submitting.
        if (config.commit == 1) {
            // 考试时间结束
            if (cutdownTimeOver) {
                HAlertDialog.Builder(context)
                    .setTitle("温馨提示")
                    .setMessage("考试时间已结束，请提交答案。")
                    .setCancelButton(false)
                    .setSubmitButton("提交答案", object : HAlertDialog.OnButtonClickListener {
                        override fun onClick(dialog: HAlertDialog?) {
                            config.submit.status = 1
                            SubmitHelper.submit(activity, config, doExerciseAdapter.getQuestions(),
                                object : ApiResult {
                                    override fun onSuccess(source: String?) {
                                        routeHelper.backward()
                                    }
                                })
                        }
                    }).build().show()
                return
            }
            SubmitHelper.submit(activity, config, doExerciseAdapter.getQuestions(),
                object : ApiResult {
                    override fun onSuccess(source: String?) {
                        routeHelper.backward()
                    }
                })
        } else {
            routeHelper.backward()
        }
    }

    fun collectQuestion() {
        // Acts only when the current page item is a `TQuestion`. Covers and other items are
        // ignored.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            val question = doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) as TQuestion
            viewModel.collect(question)
        }
    }

    fun shareQuestion() {

        // Same guard as `collectQuestion`. The share dialog is built around the current question
        // and shown through XPopup.
        if (doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) is TQuestion) {
            val question = doExerciseAdapter.getItem(findViewById<ViewPager2>(R.id.viewPager).currentItem) as TQuestion
            val shareMView = XPopup.Builder(context).asCustom(ShareDialog(activity, question))
            shareMView.show()
        }
    }

    override fun onResume() {
        super.onResume()
        // `onResume` runs on every return to the foreground, so the `isRegistered` check prevents
        // a duplicate registration. The activity stays registered while paused, until `onDestroy`.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts a sticky `PointEvent(true)` when the activity is destroyed, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(PointEvent(true))
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    //接收支付结果事件 >> 刷新题目
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onMessageEvent(event: PayResultEvent) {
        // Because the subscription is sticky, a payment result posted before registration is still
        // delivered. Every page is rebound, and the event is removed so it is not redelivered on a
        // later registration.
        doExerciseAdapter.notifyDataSetChanged()
        EventBus.getDefault().removeStickyEvent(event)

    }

    /**
     * Left empty, so a reload request has no effect on this screen.
     */
    override fun reload(toString: String?) {
    }

}
