/*
 * Declares the subject-group unit: its constructor sets unitKey to "subjectgroup", getMainPage
 * names SubjectGroupActivity, and it is Parcelable by passing the parcel through to BaseUnit in
 * both directions.
 */
package cn.net.cyratix.study.units.subjectgroup;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.subjectgroup.page.SubjectGroupActivity;

public class Subjectgroup extends BaseUnit implements Parcelable {
    public Subjectgroup() {
        unitKey = "subjectgroup";
    }

    /**
     * Reads back only what BaseUnit wrote, because this class adds no fields; a field added here
     * must be written in writeToParcel and read here in the same order.
     */
    protected Subjectgroup(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return SubjectGroupActivity.class;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android finds this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<Subjectgroup> CREATOR = new Creator<Subjectgroup>() {
        @Override
        public Subjectgroup createFromParcel(Parcel in) {
            return new Subjectgroup(in);
        }

        @Override
        public Subjectgroup[] newArray(int size) {
            return new Subjectgroup[size];
        }
    };
}
