/*
 * Declares the unit with key "course_list", whose main page is MainPage, and makes it Parcelable.
 * Its constructor also sets containerKey, rootStack and construct. The Parcel constructor and
 * writeToParcel only delegate to BaseUnit.
 */
package cn.net.cyratix.study.units.course_list;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class Course_list extends BaseUnit implements Parcelable {
    public Course_list() {
        containerKey = "main";
        rootStack = true;
        // construct is set to BaseUnitActivity.LOCAL here, alongside containerKey "main" and
        // rootStack true.
        construct = BaseUnitActivity.LOCAL;
        unitKey = "course_list";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected Course_list(Parcel in) {
        super(in);
    }

    public static final Creator<Course_list> CREATOR = new Creator<Course_list>() {
        @Override
        public Course_list createFromParcel(Parcel in) {
            return new Course_list(in);
        }

        @Override
        public Course_list[] newArray(int size) {
            return new Course_list[size];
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
