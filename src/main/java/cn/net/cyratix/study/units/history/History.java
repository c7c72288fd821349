/*
 * Registers the history unit under unitKey "history", opening HistoryCourseActivity as its main
 * page. Parceling reads and writes only what BaseUnit does, since the constructor and
 * writeToParcel here add nothing.
 */
package cn.net.cyratix.study.units.history;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.history.page.HistoryCourseActivity;

public class History extends BaseUnit implements Parcelable {
    public History() {
        unitKey = "history";
    }

    @Override
    public Class<?> getMainPage() {
        return HistoryCourseActivity.class;
    }

    protected History(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds History instances from a Parcel via the protected constructor, as Parcelable
     * requires.
     */
    public static final Creator<History> CREATOR = new Creator<History>() {
        @Override
        public History createFromParcel(Parcel in) {
            return new History(in);
        }

        @Override
        public History[] newArray(int size) {
            return new History[size];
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
