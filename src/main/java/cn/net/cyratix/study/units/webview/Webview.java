/*
 * Registers the webview unit under the key "webview", points it at WebActivity, and makes it
 * Parcelable by passing all reading and writing to BaseUnit.
 */
package cn.net.cyratix.study.units.webview;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.webview.page.WebActivity;

public class Webview extends BaseUnit implements Parcelable {

    public Webview() {
        unitKey = "webview";
        // construct is set to null here, whereas the wallet and wrongs units leave it as BaseUnit
        // set it.
        construct = null;
    }

    @Override
    public Class<?> getMainPage() {
        return WebActivity.class;
    }

    protected Webview(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static final Creator<Webview> CREATOR = new Creator<Webview>() {
        @Override
        public Webview createFromParcel(Parcel in) {
            return new Webview(in);
        }

        @Override
        public Webview[] newArray(int size) {
            return new Webview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
