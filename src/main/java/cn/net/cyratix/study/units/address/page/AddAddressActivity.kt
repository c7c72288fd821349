/*
 * Shows a form for creating a shipping address, or for editing one when an "address" extra is
 * passed in. initData reads that extra and configures a three-level province, city and district
 * wheel picker. initView themes the controls and either fills the form from the existing address
 * or hides the title bar's right text. onConstructUnitData wires the area picker, the validated
 * save request and the confirmed delete request. A successful save or delete sets RESULT_OK and
 * navigates back.
 */
package cn.net.cyratix.study.units.address.page

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView

import cn.net.cyratix.study.R
import cn.net.cyratix.study.base.BaseActivity
import cn.net.cyratix.study.model.AddressBean
import cn.net.cyratix.study.pdu.base.ApiResult
import cn.net.cyratix.study.pdu.base.BaseUnit
import cn.net.cyratix.study.pdu.widget.Alert
import cn.net.cyratix.study.units.address.Address
import cn.net.cyratix.study.units.address.viewmodel.AddressViewModel
import cn.net.cyratix.study.utils.HUtil
import cn.net.cyratix.study.utils.KeyboardUtil
import cn.net.cyratix.study.utils.theme.Theme
import cn.net.cyratix.study.utils.theme.ThemeShapeUtils
import cn.net.cyratix.study.widget.dialog.HAlertDialog

import com.alibaba.fastjson.JSON
import com.allen.library.SuperButton
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity() {
    override fun unitInstance(): BaseUnit {
        return Address()
    }
    // A null value means create mode. A non-null value means edit mode: the form is pre-filled,
    // the delete text is shown, and its id is sent when saving.
    var address:AddressBean? = null
    lateinit var viewModel: AddressViewModel
    override fun initData(bundle: Bundle?) {
        viewModel = AddressViewModel()
        // The cast is to a nullable type, so a missing extra leaves address null instead of
        // throwing.
        this.address = intent.getSerializableExtra("address") as AddressBean?

        cityPicker.init(context)
        // The config uses a non-cyclic three-level wheel with five visible rows and the custom
        // item layout. The province, city and district values name the starting entries.
        val config = CityConfig.Builder()
            .title("所在地区")
            .titleTextSize(18)
            .titleTextColor("#333333")
            .titleBackgroundColor("#ffffff")
            .confirTextColor("#333333")
            .confirmText("确定")
            .confirmTextSize(16)
            .cancelTextColor("#999999")
            .cancelText("取消")
            .cancelTextSize(16)
            .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
            .showBackground(true)
            .visibleItemsCount(5)
            .province("重庆市")
            .city("重庆市")
            .district("南岸区")
            .provinceCyclic(false)
            .cityCyclic(false)
            .districtCyclic(false)
            .drawShadows(true)
            .setLineColor("#EEEEEE")
            .setCustomItemLayout(R.layout.item_area)
            .setCustomItemTextViewId(R.id.item_city_name_tv)
            .setLineHeigh(3)
            .build()

        cityPicker.setConfig(config)
    }

    // This field is created with the activity, so it already exists when initData calls init on
    // it.
    var cityPicker: CityPickerView = CityPickerView()

    override fun initView(savedInstanceState: Bundle?, view: View?) {

        titleBar.rightTextView.setTextColor(Theme.instance().color(R.color.primary))
        // The normal state uses the theme's primary colour, and the pressed state uses the same
        // colour at 0.5 alpha.
        btn_submit.setShapeSelectorNormalColor(Theme.instance().color(R.color.primary))
            .setShapeSelectorPressedColor(ThemeShapeUtils.getTranColor(R.color.primary,0.5F))
            .setUseShape()
        ThemeShapeUtils.setSwitchColor(switch_default)

        // In create mode, the right text is cleared and made INVISIBLE, which still reserves its
        // layout space. This hides the delete action.
        if(address == null){

            titleBar.centerTextView.apply {
                text = "新增地址"
            }
            titleBar.rightTextView.apply {
                text = ""
            }
            titleBar.rightTextView.apply {
                visibility = View.INVISIBLE
            }
        }else{

            titleBar.centerTextView.apply {
                text = "编辑地址"
            }
            titleBar.rightTextView.apply {
                text = "删除"
            }

            // The form is pre-filled from the bean: consignee, phone, area text, detail address
            // and the default flag.
            et_name.setText(address!!.consignee)
            et_mobile.setText(address!!.phone)
            tv_area.setText(address!!.text)
            et_address.setText(address!!.address)
            switch_default.isChecked = address!!.isDefault
        }



        //监听选择结果
        cityPicker.setOnCityItemClickListener(object : OnCityItemClickListener(){
            // The three names are joined with no separator. For example, 重庆市, 重庆市 and 南岸区 become
            // 重庆市重庆市南岸区. If any level is null, the !! throws.
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                super.onSelected(province, city, district)
                // The text is written to the same tv_area view that submit later reads as the
                // "text" field.
                findViewById<TextView>(R.id.tv_area).apply {
                    text = province!!.name + city!!.name + district!!.name
                }
            }
        })
    }

    override fun onConstructUnitData(isServer: Boolean, unitData: String?) {
        findViewById<TextView>(R.id.tv_area).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The soft keyboard is closed before the picker opens.
                KeyboardUtil.closeKeyboard(this@AddAddressActivity)
                cityPicker.showCityPicker()
            }
        })
        findViewById<SuperButton>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {

                // The checks run in this order: name, mobile, area, detail address. The first
                // check that fails shows an alert and stops, so no request is sent.
                if(HUtil.ValueOf(findViewById<EditText>(R.id.et_name)).isNullOrEmpty()){
                    Alert.open("请输入收货人姓名")
                    return
                }
                if(!HUtil.hasMobile(HUtil.ValueOf(findViewById<EditText>(R.id.et_mobile)))){
                    Alert.open("请输入正确的手机号码")
                    return
                }

                if(HUtil.ValueOf(findViewById<TextView>(R.id.tv_area)).isNullOrEmpty()){
                    Alert.open("请选择所在地区")
                    return
                }
                if(HUtil.ValueOf(findViewById<EditText>(R.id.et_address)).isNullOrEmpty()){
                    Alert.open("请输入详细地址")
                    return
                }

                // New addresses send an empty id and edits send the existing id. Both go to the
                // same "address/save_add" endpoint. The default flag is sent as "1" or "0".
                var map = mutableMapOf<String, String>()
                map["id"] = if(address == null) "" else address!!.id
                map["consignee"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_name))
                map["phone"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_mobile))
                map["text"] = HUtil.ValueOf(findViewById<TextView>(R.id.tv_area))
                map["address"] = HUtil.ValueOf(findViewById<EditText>(R.id.et_address))
                map["default"] = if (switch_default.isChecked()) "1" else "0"

                // Only success is handled here. It sets RESULT_OK so the caller can tell something
                // changed, then goes back.
                doApi("address/save_add", JSON.toJSONString(map), object : ApiResult {
                        override fun onSuccess(data: String?) {
                            this@AddAddressActivity.setResult(RESULT_OK)
                            routeHelper.backward()
                        }
                    })
            }
        })


        findViewById<CommonTitleBar>(R.id.titleBar).setListener(object: CommonTitleBar.OnTitleBarListener{
            override fun onClicked(v: View?, action: Int, extra: String?) {
                // Action 3 opens the delete confirmation, and every other action is ignored.
                when (action) {
                    3 -> {
                        HAlertDialog.Builder(context)
                            .setTitle("温馨提示")
                            .setMessage("是否确认删除该地址？")
                            .setSubmitButton(object : HAlertDialog.OnButtonClickListener {
                                // The delete request is sent only when the submit button is
                                // pressed. It carries just the current address id.
                                override fun onClick(dialog: HAlertDialog?) {
                                    var map = mutableMapOf<String, String>()
                                    map["id"] = address!!.id
                                    doApi("address/del_address", JSON.toJSONString(map), object : ApiResult {
                                        override fun onSuccess(data: String?) {
                                            // This mirrors the save path: RESULT_OK and then back,
                                            // so the caller treats a deletion the same way as a
                                            // save.
                                            this@AddAddressActivity.setResult(RESULT_OK)
                                            routeHelper.backward()
                                        }
                                    })
                                }
                            })
                            .build().show()
                    }
                }
            }
        })
    }

    // This screen does nothing when reloaded.
    override fun reload(options: String?) {
    }

    // Supplies the layout that the synthetic view references such as titleBar and btn_submit come
    // from.
    override fun bindLayout() : Int{
        return R.layout.activity_add_address
    }
}
