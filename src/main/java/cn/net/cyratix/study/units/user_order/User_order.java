/*
 * Describes the "user_order" unit and picks the activity that opens it. All parcel state is
 * handled by BaseUnit, so this class only passes the Parcel through. getMainPage() routes to order
 * details when param carries a value and to the order list otherwise.
 */
package cn.net.cyratix.study.units.user_order;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.user_order.page.OrderDetailsActivity;
import cn.net.cyratix.study.units.user_order.page.OrderListActivity;

/**
 * 订单
 */

public class User_order extends BaseUnit implements Parcelable {

    public User_order(){
        // Sets the key that identifies this unit. A unit rebuilt from a Parcel gets its state from
        // BaseUnit instead.
        unitKey = "user_order";
    }

    protected User_order(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match what BaseUnit(Parcel) reads back in the constructor above.
        super.writeToParcel(parcel, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User_order> CREATOR = new Creator<User_order>() {
        @Override
        public User_order createFromParcel(Parcel in) {
            return new User_order(in);
        }

        @Override
        public User_order[] newArray(int size) {
            return new User_order[size];
        }
    };

    @Override
    public Class<?> getMainPage() {
        // "", null, "{}" and the literal "null" all count as no parameter and open the list. Any
        // other text, such as an order id object, opens the details page.
        if (!TextUtils.isEmpty(param) && !TextUtils.equals("{}",param) && !TextUtils.equals("null",param)){
            return OrderDetailsActivity.class;
        }

        return OrderListActivity.class;
    }
}
