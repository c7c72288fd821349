/*
 * Shows the result screen after a group-buy order is opened or joined, listing the group's member
 * slots in a grid. initData reads the intent extras and the cached product, and initView depends
 * on those fields, so initData has to run first. When there is no mixed key, the slots are built
 * locally from the user's own profile. Otherwise they come from the "stores_product/mixedSuccess"
 * API. The button text set in either branch decides what a click does, and a gift dialog may show
 * on top from the "data" extra.
 */
package cn.net.cyratix.study.units.user_transaction.page

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.net.dratelix.pdu.Pdu
import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.GiftDialogBean
import cn.net.cyratix.study.model.MixedUserBean
import cn.net.cyratix.study.model.ProductBean
import cn.net.cyratix.study.pdu.base.ApiErrorResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.units.user_transaction.adapter.MixedUserAdapter
import cn.net.cyratix.study.units.webview.Webview
import cn.net.cyratix.study.utils.ApiHelper
import cn.net.cyratix.study.utils.DataStructureHelper
import cn.net.cyratix.study.utils.JsonUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.widget.TimeRunTextView
import cn.net.cyratix.study.widget.dialog.GiftDialog
import cn.net.cyratix.study.widget.dialog.ShareDialog
import cn.net.cyratix.study.widget.loadsir.LoadingCallback
import cn.net.cyratix.study.widget.loadsir.TimeoutCallback

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.activity_product_mixed_success.*

class ProductMixedSuccessActivity : BaseActivity() {

    private lateinit var adapter: MixedUserAdapter

    private var product: ProductBean? = null
    // Null or empty means the user has just opened a new group; a value means an existing group
    // whose members must be fetched.
    private var mixedKey: String? = ""
    // Number of places in the group; it sets both the number of slots shown and the grid width.
    private var mixedPeople: Int? = 0
    private var no: String? = ""
    private var endTime: String? = ""
    private var data: String? = null

    override fun unitInstance(): BaseUnit {
        return Webview()
    }

    override fun initData(bundle: Bundle?) {
        adapter = MixedUserAdapter(context)
        mixedKey = intent.getStringExtra("mixedKey")
        mixedPeople = intent.getIntExtra("mixedPeople", 0)
        no = intent.getStringExtra("no")
        endTime = intent.getStringExtra("endTime")
        data = intent.getStringExtra("data")
        // The product comes from the Pdu cache under "p.product.<no>" and may be null, so later
        // uses go through safe calls.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product.${no}"), ProductBean::class.java)
    }

    override fun loadingTarget(): View? {
        return findViewById<SmartRefreshLayout>(R.id.refreshLayout)
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        tv_rest_of.setTextColor(Theme.instance().color(R.color.secondary))
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
                .setShapeSelectorPressedColor(Theme.instance().color(R.color.primaryDark))
                .setUseShape()

        // Columns are capped at 5, so 3 people give 3 columns and 8 people give 5 columns.
        // mixedPeople must be at least 1 here, because a grid needs at least one span.
        recyclerView.layoutManager = GridLayoutManager(context, if (mixedPeople!! < 5) mixedPeople!! else 5)
        recyclerView.adapter = adapter
        btn_submit.setOnClickListener {
            // The click action follows the label: the invite label opens the share dialog, and any
            // other label goes back. Changing the label strings below changes this branch too.
            if (btn_submit.text == "邀请好友拼课") {
                XPopup.Builder(context).asCustom(ShareDialog(activity, "share_mixed", product?.no, product?.name)).show()
            } else {
                routeHelper.backward()
            }
        }

        // The queue call runs only when an end time was passed in, independently of which branch
        // follows.
        if (!endTime.isNullOrEmpty()) {
            ApiHelper.getInstance(activity).addProductMixedQueue(no!!, endTime!!)
        }

        loadService?.showCallback(LoadingCallback::class.java)
        // New group: the user's own profile fills the first slot and mixedPeople - 1 blank slots
        // follow. With 3 people, that is self plus 2 blanks, and the text asks for 2 more friends.
        if (mixedKey.isNullOrEmpty()) {
            btn_submit.visibility = View.VISIBLE
            tv_tips.text = "开团成功"
            tv_desc.text = "再邀请${mixedPeople!! - 1}个朋友拼课，即可开始学习"
            btn_submit.text = "邀请好友拼课"
            val item = MixedUserBean()
            item.nickname = Pdu.dp.get("p.user.profile.nickname")
            item.portrait = Pdu.dp.get("p.user.profile.icon")
            adapter.add(item)
            for (i in 0 until mixedPeople!! - 1) {
                adapter.add(MixedUserBean())
            }
            DataStructureHelper.getInstance(context).buildProductLimitTimeTips(product, tv_rest_of)
            loadService?.showSuccess()
        } else {
            // Existing group: the member list is loaded by key and shown once the API answers.
            val params = mutableMapOf(Pair("key", mixedKey!!))
            doApi("stores_product/mixedSuccess", JSON.toJSONString(params), object : ApiErrorResult {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(result: String) {
                    btn_submit.visibility = View.VISIBLE
                    loadService?.showSuccess()
                    val item = JsonUtil.toJSONArray(JsonUtil.getJsonData(result, "rt.d.data"), MixedUserBean::class.java)
                    // The adapter is cleared first so that a repeated success callback does not
                    // duplicate the slots.
                    adapter.clear()
                    adapter.addAll(item)
                    // The grid is padded with blanks up to mixedPeople. With 3 places and 2
                    // members, one blank is added. If the API returns as many members as places or
                    // more, the range is empty and nothing is added.
                    for (index in item.size until mixedPeople!!) {
                        adapter.add(MixedUserBean())
                    }
                    // A full group switches to the success text, and the button becomes a plain
                    // return.
                    if (item.size >= mixedPeople!!) {
                        tv_tips.text = "拼团成功"
                        tv_desc.text = "恭喜您，快去开始学习吧"
                        btn_submit.text = "返回"
                    } else {
                        tv_tips.text = "开团成功"
                        tv_desc.text = "再邀请${mixedPeople!! - item.size}个朋友拼课，即可开始学习"
                        btn_submit.text = "邀请好友拼课"
                    }
                    DataStructureHelper.getInstance(context).buildProductLimitTimeTips(product, tv_rest_of)
                }

                override fun onError(error: String) {
                    // On failure the timeout view replaces the loading view, and the button
                    // visibility set in onSuccess is not applied.
                    loadService?.showCallback(TimeoutCallback::class.java)
                }
            })
        }
        Log.e("ok", "pay data1 = $data")
        // The gift dialog shows only when "data" parses and holds a non-empty list, whatever the
        // member API returns.
        if (!data.isNullOrEmpty()) {
            val giftList = JsonUtil.toJSONObject(data, GiftDialogBean::class.java)
            if (giftList != null) {
                if (giftList.list != null && giftList.list.size > 0) {
                    XPopup.Builder(activity).asCustom(GiftDialog(activity, "", giftList)).show()
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_product_mixed_success
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
    }

    override fun reload(options: String?) {
    }
}
