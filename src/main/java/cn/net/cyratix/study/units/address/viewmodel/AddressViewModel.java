/*
 * Fills the address screen's title and right-hand top bar text and the user's address list from
 * values held in Pdu.dp, parsing the stored JSON array into AddressBean objects with fastjson; an
 * empty stored value leaves addressList untouched.
 */
package cn.net.cyratix.study.units.address.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.AddressBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AddressViewModel extends ApiStructure {

    public String title;
    public String right;
    public List<AddressBean> addressList;

    @Override
    public void load() {
        title = Pdu.dp.get("u.address.topbar.title");
        right = Pdu.dp.get("u.address.topbar.right.text");

        String address = Pdu.dp.get("p.user.address");
        if (!TextUtils.isEmpty(address)) {
            this.addressList = JSON.parseArray(address, AddressBean.class);
        }
    }

}
