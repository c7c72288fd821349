/*
 * Lets the user write or edit a note for one question and returns the saved note to the page that
 * opened it. initData reads the exercise id, question id and any existing text from the launching
 * intent, and initView puts that text in the editor. The title bar's right action checks the input
 * and then calls DoExerciseViewModel.addNote. On success, a TNotes is built from the reply's id
 * and add time, the typed text and the user's profile icon. It is set as the RESULT_OK result
 * under "note", and then the page steps back.
 */
package cn.net.cyratix.study.units.do_exercises.page.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.units.do_exercises.model.TNotes
import cn.net.cyratix.study.units.do_exercises.viewmodel.DoExerciseViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import kotlinx.android.synthetic.main.activity_add_notes.*
import java.io.Serializable

class AddNotesActivity : BaseActivity(){
    override fun unitInstance(): BaseUnit? {
        return Do_exercises()
    }

    override fun reload(options: String?) {

    }

    override fun initData(bundle: Bundle?) {

        // viewModel is lateinit, so it has to be assigned here before the submit handler or
        // onConstructUnitData use it.
        viewModel = DoExerciseViewModel(this)
        exerciseId = intent.getStringExtra("id")
        qid = intent.getStringExtra("qid")
        content = intent.getStringExtra("content")
    }


    override fun bindLayout(): Int {
        return R.layout.activity_add_notes;
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))

        edit.setText(content)
        titleBar.setListener { v, action, extra ->
            // 3: right text of the title bar
            if(action== 3){
                // Empty input only raises an alert and sends no request.
                if(HUtil.ValueOf(edit).isNullOrEmpty()){
                    Alert.open("请输入内容")
                }else{
                    viewModel.addNote(exerciseId,qid, HUtil.ValueOf(edit),object :ApiResult{
                        override fun onSuccess(result: String?) {
                            var intent = Intent()
                            var note = TNotes()
                            // The id and add time are read from the nested rt.d.data object of the
                            // reply, while the content is read again from the editor rather than
                            // from the reply.
                            note.setId(JsonUtil.getJsonData(result,"rt.d.data.id"))
                            note.setAddtime(JsonUtil.getJsonData(result,"rt.d.data.addtime"))
                            note.setContent(HUtil.ValueOf(edit))
                            // The note is marked as the user's own, with a fixed label as nickname
                            // and the profile icon taken from Pdu.dp.
                            note.setSelf(true)
                            note.nickname = "我发表于"
                            note.portrait = Pdu.dp["p.user.profile.icon"]
                            // The cast selects the Serializable overload of putExtra, so the
                            // caller must read "note" back as a Serializable.
                            intent.putExtra("note",note as Serializable)
                            // The result is set before routeHelper.backward() so that it is
                            // already in place when the page is left.
                            setResult(RESULT_OK,intent)


                            routeHelper.backward()
                        }
                    })
                }



            }
        }
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        viewModel.load()
    }

    private lateinit var viewModel: DoExerciseViewModel
    private var exerciseId: String? = "";
    private var qid: String? = "";
    private var content: String? = "";
}
