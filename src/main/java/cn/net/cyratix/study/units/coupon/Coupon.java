/*
 * Declares the unit with key "coupon", whose main page is CouponActivity, and makes it Parcelable.
 * With no fields of its own, its Parcel constructor and writeToParcel only delegate to BaseUnit.
 */
package cn.net.cyratix.study.units.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.coupon.page.CouponActivity;

public class Coupon extends BaseUnit implements Parcelable {
    public Coupon() {
        unitKey = "coupon";
    }

    @Override
    public Class<?> getMainPage() {
        return CouponActivity.class;
    }

    protected Coupon(Parcel in) {
        super(in);
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing only through super mirrors the Parcel constructor, which reads only through
        // super.
        super.writeToParcel(dest, flags);
    }
}
