/*
 * Describes the startup_first unit: the constructor sets its BaseUnit options and unit key,
 * getMainPage names StartupFirstActivity as the screen it opens, and the Parcelable parts let it
 * be passed in a Parcel. Parcel handling is delegated to BaseUnit.
 */
package cn.net.cyratix.study.units.startup_first;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;
import cn.net.cyratix.study.units.startup_first.page.StartupFirstActivity;

public class Startup_first extends BaseUnit implements Parcelable {

    public Startup_first() {
        this.containerKey = null;
        this.rootStack = true;
        this.anim = true;
        this.construct = BaseUnitActivity.SERVER;
        unitKey = "startup_first";
    }

    /**
     * Restores only what BaseUnit reads from the parcel; the settings in the no-argument
     * constructor are not applied on this path.
     */
    protected Startup_first(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }


    @Override
    public void open(String initParams, Activity activity) {
        super.open(initParams, activity);
    }


    @Override
    public Class<?> getMainPage() {
        return StartupFirstActivity.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<Startup_first> CREATOR = new Parcelable.Creator<Startup_first>() {
        @Override
        public Startup_first createFromParcel(Parcel source) {
            return new Startup_first(source);
        }

        @Override
        public Startup_first[] newArray(int size) {
            return new Startup_first[size];
        }
    };
}
