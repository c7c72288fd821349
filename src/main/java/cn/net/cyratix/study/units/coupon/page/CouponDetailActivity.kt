/*
 * Shows one coupon's details and lets the user use it. initData takes the coupon from the intent
 * extra "data" and creates the view model, and initView styles the type badge. onConstructUnitData
 * loads the view model, fills the screen from the coupon and view model, and wires the use button
 * to post the coupon id to "coupon/useCoupon", closing the screen on success. Both lateinit fields
 * are read there, so initData must have run first.
 */
package cn.net.cyratix.study.units.coupon.page

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.CouponBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.coupon.Coupon
import cn.net.cyratix.study.units.coupon.viewmodel.CouponViewModel
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

class CouponDetailActivity : BaseActivity() {
    override fun initData(bundle: Bundle?) {
        // The non-null cast throws if the extra is missing or not a CouponBean, so callers must
        // put one under "data".
        data = intent.getSerializableExtra("data") as CouponBean
        viewmodel = CouponViewModel()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // The badge gets a white fill at 0.3 strength from getTranColor, no stroke and a 50f
        // corner radius, then setUseShape applies these settings.
        findViewById<SuperButton>(R.id.tv_type)
            .setShapeSolidColor(
                ThemeShapeUtils.getTranColor(
                    R.color.white,
                    0.3f
                )
            )
            .setShapeStrokeWidth(0)
            .setShapeCornersRadius(50F)
            .setUseShape()
        findViewById<SuperButton>(R.id.tv_type).setTextColor(
            Theme.instance().color(R.color.white))

    }

    override fun reload(options: String?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_coupon_detail
    }

    override fun unitInstance(): BaseUnit {
        return Coupon()
    }

    override fun onConstructUnitData(
        isServer: Boolean,
        unitData: String?
    ) {
        // Runs before detail_title, detail_btn, notes_title and notesContent are read below, so
        // those reads see whatever load has set.
        viewmodel.load()
        // Both backgrounds and the use button's text share the coupon's normalColor, so one coupon
        // has one tint.
        findViewById<LinearLayout>(R.id.linear_bg_1).background = ThemeShapeUtils.getCouponBg(context, this.data.normalColor)
        findViewById<LinearLayout>(R.id.linear_bg_2).background = ThemeShapeUtils.getRoundDrawable(context,10,  this.data.normalColor)
        findViewById<TextView>(R.id.btn_use).setTextColor(this.data.normalColor)
        findViewById<CommonTitleBar>(R.id.titleBar).centerTextView.text = viewmodel.detail_title
        findViewById<TextView>(R.id.btn_use).text = viewmodel.detail_btn
        findViewById<TextView>(R.id.tv_rule_label).text = "使用规则"
        findViewById<TextView>(R.id.tv_rule).text = this.data.desc
        findViewById<TextView>(R.id.tv_attention_label).text = viewmodel.notes_title
        findViewById<TextView>(R.id.tv_attention).text = viewmodel.notesContent

        // The use button is only offered for "exp" coupons
        findViewById<TextView>(R.id.btn_use).visibility = if(TextUtils.equals(this.data.type,"exp")) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_title).text = this.data.name
        findViewById<TextView>(R.id.tv_desc).text = this.data.intro
        findViewById<SuperButton>(R.id.tv_type).text = this.data.showType
        findViewById<TextView>(R.id.tv_time).text = this.data.showPeriod
        findViewById<TextView>(R.id.tv_amount).text = this.data.value
        findViewById<TextView>(R.id.tv_unit).text = this.data.showUnit
        // TextUtils.isEmpty treats null as empty, so a coupon without a limit hides this line
        // rather than showing a blank one.
        findViewById<TextView>(R.id.tv_condition).visibility = if(TextUtils.isEmpty(this.data.showLimit)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_condition).text = this.data.showLimit
        findViewById<TextView>(R.id.btn_use).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // With the single key "id", the request body is {"id": ...} holding the coupon's
                // id.
                val params: MutableMap<String, String> = LinkedHashMap()
                params["id"] = data.id
                doApi("coupon/useCoupon", JSON.toJSONString(params), object: ApiResult{
                    // The response body is not read; success only closes the detail screen.
                    override fun onSuccess(data: String?) {
                        finish()
                    }
                })
            }
        })
    }

    /**
     * Both are lateinit and are set only in initData, so reading either before it runs throws.
     */
    lateinit var viewmodel: CouponViewModel
    lateinit var data: CouponBean

}
