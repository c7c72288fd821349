/*
 * Declares the "startup" unit. It is a root-stack unit whose main page is StartupActivity, and its
 * constructor clears construct. Parcelling goes entirely through BaseUnit.
 */
package cn.net.cyratix.study.units.startup;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.startup.page.StartupActivity;

public class Startup extends BaseUnit implements Parcelable {
    public Startup() {
        unitKey = "startup";
        // The start page loads nothing of its own; it runs startup/init itself.
        construct = null;
        rootStack = true;
    }

    @Override
    public Class<?> getMainPage() {
        return StartupActivity.class;
    }

    protected Startup(Parcel in) {
        // This constructor does not run the no-argument one, so the values set there apply to a
        // parcelled copy only if BaseUnit's Parcel constructor restores them.
        super(in);
    }

    public static final Creator<Startup> CREATOR = new Creator<Startup>() {
        @Override
        public Startup createFromParcel(Parcel in) {
            return new Startup(in);
        }

        @Override
        public Startup[] newArray(int size) {
            return new Startup[size];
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
