/*
 * Registers the home unit under unitKey "home", whose main page is MainPage. Besides the key, its
 * constructor also sets the container key "main", rootStack true and the LOCAL construct mode.
 * Parceling adds nothing beyond BaseUnit's own fields, so these four constructor values are not
 * written by this class.
 */
package cn.net.cyratix.study.units.home;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class Home extends BaseUnit implements Parcelable {
    public Home() {
        containerKey = "main";
        rootStack = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "home";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected Home(Parcel in) {
        super(in);
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel in) {
            return new Home(in);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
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
