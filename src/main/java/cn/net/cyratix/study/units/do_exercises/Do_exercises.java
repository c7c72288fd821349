/*
 * Defines the unit keyed "do_exercises" on top of BaseUnit; it returns no main page class and
 * passes through a Parcel only the state BaseUnit writes and reads.
 */
package cn.net.cyratix.study.units.do_exercises;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;

public class Do_exercises extends BaseUnit implements Parcelable {
    public Do_exercises() {
        unitKey = "do_exercises";
    }

    @Override
    public Class<?> getMainPage() {
        return null;
    }

    /**
     * This class adds no fields, so super alone restores the object in whatever order BaseUnit
     * defines.
     */
    protected Do_exercises(Parcel in) {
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

    public static final Creator<Do_exercises> CREATOR = new Creator<Do_exercises>() {
        @Override
        public Do_exercises createFromParcel(Parcel in) {
            return new Do_exercises(in);
        }

        @Override
        public Do_exercises[] newArray(int size) {
            return new Do_exercises[size];
        }
    };
}
