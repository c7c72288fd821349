/*
 * Registers the "wrongs" unit with WrongsActivity as its main page. Parceling only forwards to
 * BaseUnit, so this class carries no state of its own across a Parcel.
 */
package cn.net.cyratix.study.units.wrongs;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.wrongs.page.WrongsActivity;

public class Wrongs extends BaseUnit implements Parcelable {

    public Wrongs() {
        unitKey = "wrongs";
    }

    @Override
    public Class<?> getMainPage() {
        return WrongsActivity.class;
    }

    /**
     * Used by CREATOR below, so all restored state comes from BaseUnit's Parcel constructor.
     */
    protected Wrongs(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Wrongs> CREATOR = new Creator<Wrongs>() {
        @Override
        public Wrongs createFromParcel(Parcel in) {
            return new Wrongs(in);
        }

        @Override
        public Wrongs[] newArray(int size) {
            return new Wrongs[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
