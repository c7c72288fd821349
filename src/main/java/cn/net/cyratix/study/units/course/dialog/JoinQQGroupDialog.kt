/*
 * Shows a centered popup whose layout gets its tip text and confirm-button label from the
 * constructor strings; pressing the button calls the optional listener, then dismisses the popup.
 */
package cn.net.cyratix.study.units.course.dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.utils.DisplayUtil
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils

import com.allen.library.SuperButton
import com.lxj.xpopup.core.CenterPopupView

class JoinQQGroupDialog(context: Context,
                        private val tips:String,
                        private val btn:String) : CenterPopupView(context)
{

    private var onClickListener:OnClickListener? = null

    override fun onCreate() {
        super.onCreate()
        val tvTips = findViewById<TextView>(R.id.tv_tips)
        tvTips.text = tips
        val confirm = findViewById<SuperButton>(R.id.btn_confirm)
        confirm.text = btn
        // The listener is read at click time, so one set after onCreate still fires; with none,
        // the click only closes the popup.
        findViewById<SuperButton>(R.id.btn_confirm).setOnClickListener {
            onClickListener?.onClick()
            dismiss()
        }
    }



    override fun getPopupWidth(): Int {
        // Window width minus 100 dp in pixels; e.g. a 1080 px window with dip2px giving 300 yields
        // 780 px.
        return DisplayUtil.getWindowWidth(context) - DisplayUtil.dip2px(context, 100f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_join_group_tips
    }

    override fun getBackground(): Drawable {
        return ThemeShapeUtils.getRound(context, 10, R.color.white)
    }

    interface OnClickListener{
        fun onClick()
    }

    /**
     * Returns this for chaining after the constructor; passing null clears the listener.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) : JoinQQGroupDialog{
        this.onClickListener = onClickListener
        return this
    }

}
