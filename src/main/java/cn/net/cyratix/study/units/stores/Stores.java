/*
 * Declares the "stores" unit. Like Question, it opens MainPage with container key "main",
 * rootStack and the LOCAL construct mode rather than a page of its own. Parcelling adds nothing
 * beyond BaseUnit.
 */
package cn.net.cyratix.study.units.stores;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class Stores extends BaseUnit implements Parcelable {
    public Stores() {
        containerKey = "main";
        rootStack = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "stores";
    }

    @Override
    public Class<?> getMainPage() {
        // Returns the shared MainPage; unitKey is what sets this unit apart.
        return MainPage.class;
    }

    protected Stores(Parcel in) {
        super(in);
    }

    public static final Creator<Stores> CREATOR = new Creator<Stores>() {
        @Override
        public Stores createFromParcel(Parcel in) {
            return new Stores(in);
        }

        @Override
        public Stores[] newArray(int size) {
            return new Stores[size];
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
