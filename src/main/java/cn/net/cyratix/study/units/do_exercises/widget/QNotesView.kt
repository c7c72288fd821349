/*
 * Lists a question's notes in a RecyclerView, with an add button and a LoadSir empty state.
 * initView resolves the hosting BaseActivity through the ContextWrapper chain to build
 * DoExerciseViewModel, then registers LoadSir around the list. bindListener opens AddNotesActivity
 * for new or existing notes and sends praise taps to the view model. bindData stores the question
 * that these handlers read, so taps made before the first bind send a null qid.
 */
package cn.net.cyratix.study.units.do_exercises.widget

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.units.do_exercises.adapter.EexerciseNotesAdapter
import cn.net.cyratix.study.units.do_exercises.model.TNotes
import cn.net.cyratix.study.units.do_exercises.model.TQuestion
import cn.net.cyratix.study.units.do_exercises.page.other.AddNotesActivity
import cn.net.cyratix.study.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.cyratix.study.utils.RouteHelper
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeModel
import cn.net.cyratix.study.widget.loadsir.EmptyCallback
import cn.net.cyratix.study.widget.loadsir.EmptyTransport

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir

class QNotesView : QWidget {
    private var question: TQuestion? = null
    /**
     * This stays null when no BaseActivity is found in the context chain, and praise taps are then
     * ignored.
     */
    private var viewModel: DoExerciseViewModel? = null
    private lateinit var adapter: EexerciseNotesAdapter
    private lateinit var loadSir: LoadService<Any>
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    override fun initView() {
        if (findActivity(context) != null) {
            viewModel = DoExerciseViewModel(findActivity(context)!!);
        }
        findViewById<ImageView>(R.id.iv_note_ico).setImageBitmap(Theme.instance().icon(R.drawable.ic_exercises_note))
        findViewById<TextView>(R.id.tv_note_label).setTextColor(Theme.instance().color(R.color.common333))
        adapter = EexerciseNotesAdapter(getContext())
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(getContext())
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The reload listener is empty, so retry taps on a LoadSir state do nothing; the empty
        // state shows a fixed text.
        loadSir = LoadSir.getDefault().register(findViewById<RecyclerView>(R.id.recyclerView),  object : Callback.OnReloadListener {
            override fun onReload(v: View) {
            }
        })
        loadSir.setCallBack(EmptyCallback::class.java, EmptyTransport("暂无笔记"))
    }

    override fun loadTheme() {
        ThemeModel.tintImage(findViewById<ImageView>(R.id.iv_note_ico), ThemeModel.instance().exerciseColors.common333)
        ThemeModel.tintImage(findViewById<ImageView>(R.id.btn_add), ThemeModel.instance().exerciseColors.primary)
        findViewById<TextView>(R.id.tv_note_label).setTextColor(ThemeModel.instance().exerciseColors.common333)
        // This rebinds every visible row so they are drawn again after the palette changes.
        adapter.notifyDataSetChanged()
    }

    override fun bindListener() {
        findViewById<ImageView>(R.id.btn_add).setOnClickListener (object : OnClickListener {
            override fun onClick(v: View?) {
                // The cast needs a BaseActivity in the context chain; if findActivity returns
                // null, the cast throws.
                RouteHelper(findActivity(getContext()) as Activity)
                        .builder()
                        .setCls(AddNotesActivity::class.java)
                        .addParams("qid", question?.id)
                        .build()
                        .forward(0)
            }
        });

        adapter.setOnOperateListener(object : EexerciseNotesAdapter.OnOperateListener {
            override fun onAddNote(data: TNotes) {
                // Opens the same screen as the add button, but also passes the note's id and
                // content.
                RouteHelper(findActivity(getContext()) as Activity)
                        .builder()
                        .setCls(AddNotesActivity::class.java)
                        .addParams("qid", question?.id)
                        .addParams("id", data.id)
                        .addParams("content", data.content)
                        .build()
                        .forward(0)
            }

            override fun onPraise(data: TNotes) {
                // Passes the note id, the question id and the note's current praised() state.
                viewModel?.praiseNote(data.id, question?.id, data.praised(), null)
            }
        })
    }

    override fun doBusiness() {
    }

    override fun bindLayout(): Int {
        return R.layout.view_do_exercise_notes;
    }

    fun bindData(question: TQuestion) {
        this.question = question
        adapter.clear()
        adapter.addAll(question.notes)
        // A user may only have one note per question; hide the add button once it exists
        if (question.notes.size > 0 && question.notes[0].self) {
            findViewById<ImageView>(R.id.btn_add).visibility = View.INVISIBLE
        } else {
            findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
        }

        // Decided from the adapter after addAll, so zero notes shows the empty callback and one or
        // more shows the list.
        if (adapter.count == 0) {
            loadSir.showCallback(EmptyCallback::class.java);
        } else {
            loadSir.showSuccess()
        }
    }

    /**
     * Unwraps baseContext recursively until a BaseActivity is found. For example, a
     * ContextThemeWrapper around the activity resolves in one step, and a context that is not a
     * wrapper gives null.
     */
    fun findActivity(context: Context): BaseActivity? {
        if (context is BaseActivity) {
            return context;
        } else if (context is ContextWrapper) {
            return findActivity(context.baseContext)
        }
        return null;
    }
}
