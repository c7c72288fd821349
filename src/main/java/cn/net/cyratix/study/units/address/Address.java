/*
 * Declares the unit with key "address", whose main page is the address list, and makes it
 * Parcelable. It adds no fields of its own, so its Parcel constructor and writeToParcel only
 * delegate to BaseUnit.
 */
package cn.net.cyratix.study.units.address;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.address.page.AddressListActivity;

public class Address extends BaseUnit implements Parcelable {
    public Address() {
        unitKey = "address";
    }

    @Override
    public Class<?> getMainPage() {
        return AddressListActivity.class;
    }

    protected Address(Parcel in) {
        super(in);
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing only through super keeps this in step with the Parcel constructor, which also
        // reads only through super.
        super.writeToParcel(dest, flags);
    }
}
