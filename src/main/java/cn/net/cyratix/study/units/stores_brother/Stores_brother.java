/*
 * Describes the "stores" unit: it is built with construct set to LOCAL and its main page is
 * StoresActivity. All parcel state is read and written by BaseUnit, and CREATOR rebuilds instances
 * through the protected Parcel constructor.
 */
package cn.net.cyratix.study.units.stores_brother;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;
import cn.net.cyratix.study.units.stores_brother.page.StoresActivity;

public class Stores_brother extends BaseUnit implements Parcelable {
    public Stores_brother() {
        construct = BaseUnitActivity.LOCAL;
        unitKey = "stores";
    }
    
    
    /**
     * Parcelable requires this CREATOR; it rebuilds an instance from a Parcel, or makes an empty
     * array of the given size.
     */
    public static final Parcelable.Creator<Stores_brother> CREATOR = new Parcelable.Creator<Stores_brother>() {
        @Override
        public Stores_brother createFromParcel(Parcel source) {
            return new Stores_brother(source);
        }
        
        @Override
        public Stores_brother[] newArray(int size) {
            return new Stores_brother[size];
        }
    };
    
    
    /**
     * Must read exactly what writeToParcel writes. Both are left to BaseUnit, so any field added
     * here must be handled in both.
     */
    protected Stores_brother(Parcel in) {
        super(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
    @Override
    public int describeContents() {
        // Zero means no flagged special contents, such as file descriptors.
        return 0;
    }
    
    @Override
    public Class<?> getMainPage() {
        return StoresActivity.class;
    }
}
