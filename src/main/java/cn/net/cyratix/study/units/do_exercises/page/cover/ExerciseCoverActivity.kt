/*
 * Shows the cover of the exercise set whose config is stored under s.questions.current. The title,
 * mem and des of that config's Cover fill the texts. The start button forwards to
 * DoExercisesActivity, which reads the same stored config.
 */
package cn.net.cyratix.study.units.do_exercises.page.cover

import android.os.Bundle
import android.view.View
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.units.do_exercises.Do_exercises
import cn.net.cyratix.study.units.do_exercises.model.TPConfig
import cn.net.cyratix.study.units.do_exercises.page.DoExercisesActivity
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.dratelix.pdu.Pdu
import kotlinx.android.synthetic.main.activity_exercise_cover.*

/** Cover of an exercise set (config in s.questions.current, see DoExercisesActivity.open); start opens the questions. */
class ExerciseCoverActivity : BaseActivity() {
    private var cover: TPConfig.Cover? = null

    override fun bindLayout() = R.layout.activity_exercise_cover

    override fun unitInstance() = Do_exercises()

    override fun initData(bundle: Bundle?) {
        // A missing or unparsable config leaves cover null, so the title bar and all three texts
        // are set to null.
        cover = JsonUtil.toJSONObject(Pdu.dp["s.questions.current"], TPConfig::class.java)?.cover
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        common_title_bar.centerTextView.text = cover?.title
        tv_title.text = cover?.title
        tv_mem.text = cover?.mem
        tv_desc.text = cover?.des
        btn_start.setOnClickListener {
            routeHelper.builder().setCls(DoExercisesActivity::class.java).build().forward()
            // The cover closes itself after forwarding, so going back from the questions skips it.
            finish()
        }
    }

    override fun onConstructUnitData(cache: Boolean, data: String?) {
    }

    override fun reload(options: String?) {
    }
}
