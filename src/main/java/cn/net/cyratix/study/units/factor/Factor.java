/*
 * Declares the "factor" unit, which names FactorActivity as its main page and passes itself
 * through a Parcel by leaving all reading and writing to BaseUnit.
 */
package cn.net.cyratix.study.units.factor;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.factor.page.FactorActivity;

public class Factor extends BaseUnit implements Parcelable {

    public Factor() {
        this.unitKey = "factor";
    }

    @Override
    public Class<?> getMainPage() {
        return FactorActivity.class;
    }

    /**
     * Used by CREATOR below; it adds no state of its own, so the parcel layout is whatever
     * BaseUnit writes and reads.
     */
    protected Factor(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Factor> CREATOR = new Creator<Factor>() {
        @Override
        public Factor createFromParcel(Parcel in) {
            return new Factor(in);
        }

        @Override
        public Factor[] newArray(int size) {
            return new Factor[size];
        }
    };
}
