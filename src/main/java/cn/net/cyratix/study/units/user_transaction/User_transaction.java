/*
 * Describes the user_transaction unit as built on the server and chooses which page opens from the
 * action field of its JSON param. Parceling adds no fields of its own, so it goes through
 * BaseUnit's constructor and writeToParcel alone.
 */
package cn.net.cyratix.study.units.user_transaction;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;
import cn.net.cyratix.study.units.user_transaction.page.RechargeActivity;
import cn.net.cyratix.study.units.user_transaction.page.TransactionActivity;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class User_transaction extends BaseUnit implements Parcelable {

    public User_transaction() {
        this.unitKey = "user_transaction";
        this.construct = BaseUnitActivity.SERVER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected User_transaction(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Rebuilds units from a Parcel through the protected constructor, which passes the Parcel on
     * to BaseUnit.
     */
    public static final Creator<User_transaction> CREATOR = new Creator<User_transaction>() {
        @Override
        public User_transaction createFromParcel(Parcel in) {
            return new User_transaction(in);
        }

        @Override
        public User_transaction[] newArray(int size) {
            return new User_transaction[size];
        }
    };

    /**
     * Maps action "recharge" to RechargeActivity and "transaction" to TransactionActivity; any
     * other action returns null.
     */
    @Override
    public Class<?> getMainPage() {

        JSONObject obj = JSON.parseObject(param);
        String act = JsonUtil.getJsonData(obj, "action");
        switch (act){
            case "recharge" : return RechargeActivity.class;
            case "transaction" : return TransactionActivity.class;
        }

        return null;
    }
}
