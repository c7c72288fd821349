/*
 * Registers the download unit under the key "download" with DownloadListActivity as its main page.
 * It is Parcelable only through BaseUnit's parcel constructor and writeToParcel, and adds no
 * parcelled fields of its own.
 */
package cn.net.cyratix.study.units.download;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.download.page.DownloadListActivity;

/**
 * Download unit (u.download): its page lists the running video downloads; the prepare and course-cache pages use it too.
 */
public class Download extends BaseUnit implements Parcelable {

    public Download() {
        unitKey = "download";
    }

    @Override
    public Class<?> getMainPage() {
        return DownloadListActivity.class;
    }

    protected Download(Parcel in) {
        super(in);
    }

    /**
     * Parcelable needs this CREATOR to rebuild instances through the parcel constructor and to
     * make typed arrays.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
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
