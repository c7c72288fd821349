/*
 * Declares the "progress" unit, a BaseUnit whose main page is ProgressActivity and which can be
 * written to a Parcel. It adds no fields of its own, so the Parcel constructor and writeToParcel
 * both hand over to BaseUnit, and there the reads and writes must stay in the same order.
 */
package cn.net.cyratix.study.units.progress;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.progress.page.ProgressActivity;

public class Progress extends BaseUnit implements Parcelable {
    public Progress() {
        unitKey = "progress";
    }

    @Override
    public Class<?> getMainPage() {
        return ProgressActivity.class;
    }

    protected Progress(Parcel in) {
        super(in);
    }

    public static final Creator<Progress> CREATOR = new Creator<Progress>() {
        @Override
        public Progress createFromParcel(Parcel in) {
            return new Progress(in);
        }

        @Override
        public Progress[] newArray(int size) {
            return new Progress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
