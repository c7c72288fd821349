/*
 * Declares the unit with key "course", whose main page is CourseActivity, and makes it Parcelable.
 * With no fields of its own, its Parcel constructor and writeToParcel only delegate to BaseUnit.
 */
package cn.net.cyratix.study.units.course;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.course.page.CourseActivity;

public class Course extends BaseUnit implements Parcelable {
    public Course() {
        unitKey = "course";
    }

    @Override
    public Class<?> getMainPage() {
        return CourseActivity.class;
    }

    protected Course(Parcel in) {
        super(in);
    }

    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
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
