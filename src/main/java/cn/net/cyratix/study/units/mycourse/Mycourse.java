/*
 * Describes the "mycourse" unit, whose main page is MyCourseActivity, and lets it travel in a
 * Parcel. It adds no fields of its own, so writing and reading the parcel are left entirely to
 * BaseUnit. CREATOR rebuilds the unit through the Parcel constructor.
 */
package cn.net.cyratix.study.units.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.mycourse.page.MyCourseActivity;

public class Mycourse extends BaseUnit implements Parcelable {

    public Mycourse() {
        unitKey = "mycourse";
    }


    protected Mycourse(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return MyCourseActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads back through super(in).
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static and named
     * CREATOR.
     */
    public static final Creator<Mycourse> CREATOR = new Creator<Mycourse>() {
        @Override
        public Mycourse createFromParcel(Parcel in) {
            return new Mycourse(in);
        }

        @Override
        public Mycourse[] newArray(int size) {
            return new Mycourse[size];
        }
    };

}
