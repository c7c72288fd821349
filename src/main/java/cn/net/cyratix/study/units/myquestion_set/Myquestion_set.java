/*
 * Declares the "myquestion_set" unit, whose main page is MyQuestionSetActivity. It can be passed
 * through a Parcel, with all state read and written by BaseUnit.
 */
package cn.net.cyratix.study.units.myquestion_set;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.mycourse.page.MyQuestionSetActivity;

public class Myquestion_set extends BaseUnit implements Parcelable {
    /**
     * Android rebuilds parcelled instances through this static CREATOR, which delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<Myquestion_set> CREATOR = new Creator<Myquestion_set>() {
        @Override
        public Myquestion_set createFromParcel(Parcel in) {
            return new Myquestion_set(in);
        }

        @Override
        public Myquestion_set[] newArray(int size) {
            return new Myquestion_set[size];
        }
    };

    /**
     * Only this constructor assigns the unit key.
     */
    public Myquestion_set() {
        this.unitKey = "myquestion_set";
    }

    protected Myquestion_set(Parcel in) {
        super(in);
    }

    @Override
    public Class<?> getMainPage() {
        return MyQuestionSetActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing beyond the base class, keeping it symmetric with super(in) in the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
    }
}
