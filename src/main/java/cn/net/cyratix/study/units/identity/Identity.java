/*
 * Registers the identity unit under unitKey "identity", with IdentityCourseActivity as its main
 * page. It can travel in a Parcel, but its Parcel constructor and writeToParcel only pass through
 * to BaseUnit.
 */
package cn.net.cyratix.study.units.identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.identity.page.IdentityCourseActivity;

public class Identity extends BaseUnit implements Parcelable {
    public Identity() {
        unitKey = "identity";
    }

    @Override
    public Class<?> getMainPage() {
        return IdentityCourseActivity.class;
    }

    protected Identity(Parcel in) {
        super(in);
    }

    /**
     * Lets the platform rebuild an Identity read from a Parcel.
     */
    public static final Creator<Identity> CREATOR = new Creator<Identity>() {
        @Override
        public Identity createFromParcel(Parcel in) {
            return new Identity(in);
        }

        @Override
        public Identity[] newArray(int size) {
            return new Identity[size];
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
