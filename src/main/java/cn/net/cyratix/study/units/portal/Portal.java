/*
 * Declares the portal unit under the key "portal", marked as a root stack entry, with
 * LoginActivity as its page. RegisterActivity and the pages that extend it also return it as their
 * unit. All parceling goes through BaseUnit, because the Parcel constructor and writeToParcel only
 * call super.
 */
package cn.net.cyratix.study.units.portal;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.portal.page.LoginActivity;

public class Portal extends BaseUnit implements Parcelable {
    public Portal() {
        unitKey = "portal";
        rootStack = true;
    }

    @Override
    public Class<?> getMainPage() {
        return LoginActivity.class;
    }

    protected Portal(Parcel in) {
        super(in);
    }

    public static final Creator<Portal> CREATOR = new Creator<Portal>() {
        @Override
        public Portal createFromParcel(Parcel in) {
            return new Portal(in);
        }

        @Override
        public Portal[] newArray(int size) {
            return new Portal[size];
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
