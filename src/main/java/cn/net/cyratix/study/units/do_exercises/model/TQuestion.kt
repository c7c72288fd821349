package cn.net.cyratix.study.units.do_exercises.model

import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.dratelix.pdu.Pdu
import com.alibaba.fastjson.annotation.JSONField

/**
 * One question of an exercise set. change: the answer can still be changed (analysis hidden);
 * enable: answering is allowed (false once an exam's time is over).
 */
class TQuestion {
    var id = ""
    var type = ""
    var title = ""
    var video = ""
    var audio = ""
    var options: MutableList<TOption> = ArrayList()
    var change = true
    var enable = true
    var collect = false
    @JSONField(serialize = false)
    var notes: MutableList<TNotes> = ArrayList()
    var material: List<Material>? = null
    var statistics: TStatistics? = null
    // Next page of notes to load; page 1 comes with do_exercises/getQuestionsNotes {ids}.
    @JSONField(serialize = false)
    var page = 2
    var analyze: Analyze? = null

    val isCheckOptions: Boolean
        get() = options.any { it.check }

    /** 0 while unanswered, else TOption.RIGHT, ERROR or HALF (multiple choice: some right, none wrong). */
    fun status(): Int {
        if (!isCheckOptions) return 0
        val all = options.map { it.status(this) }
        return when {
            TOption.ERROR in all -> TOption.ERROR
            TOption.HALF in all -> TOption.HALF
            else -> TOption.RIGHT
        }
    }

    fun isRight() = status() == TOption.RIGHT

    fun getTypeName() = when (type) {
        QuestionType.single -> "单选题"
        QuestionType.multiple -> "多选题"
        QuestionType.fillIn -> "填空题"
        else -> ""
    }

    override fun equals(other: Any?) = other is TQuestion && other.id == id

    override fun hashCode() = id.hashCode()

    class QuestionType {
        companion object {
            val single = "single"
            val multiple = "multiple"
            val fillIn = "fillin"
        }
    }

    class Material {
        var label = ""
        var text = ""
    }

    class Knowledge {
        var value = ""
    }

    class Analyze {
        var text: String? = null
        var audio: String? = null
        var video: String? = null
        var knowledges: List<Knowledge>? = null
        // Product no of the identity that unlocks this analysis; empty when it is free.
        var identity: String? = null

        val firstIdentity: ProductBean?
            get() = if (identity.isNullOrEmpty()) null else JsonUtil.toJSONObject(Pdu.dp.get("p.product.$identity"), ProductBean::class.java)

        fun needPay() = !identity.isNullOrEmpty() && firstIdentity?.isOwn != true
    }
}
