/*
 * Declares the my-downloads unit under the key "mydownload", with MyDownloadActivity as its page.
 * The unit has no fields of its own: the Parcel constructor calls super(in), writeToParcel only
 * calls super, and CREATOR rebuilds a Mydownload from the parcel. Any state it needs after
 * parceling must therefore be held by BaseUnit.
 */
package cn.net.cyratix.study.units.mydownload;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.mydownload.page.MyDownloadActivity;

/**
 * My downloads unit (u.mydownload): its page lists the courses with cached videos.
 */
public class Mydownload extends BaseUnit implements Parcelable {

    public Mydownload() {
        unitKey = "mydownload";
    }

    @Override
    public Class<?> getMainPage() {
        return MyDownloadActivity.class;
    }

    protected Mydownload(Parcel in) {
        super(in);
    }

    public static final Creator<Mydownload> CREATOR = new Creator<Mydownload>() {
        @Override
        public Mydownload createFromParcel(Parcel in) {
            return new Mydownload(in);
        }

        @Override
        public Mydownload[] newArray(int size) {
            return new Mydownload[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
