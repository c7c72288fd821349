/*
 * Defines the user_identity unit with fixed settings and UserIdentityShoppingGuideActivity as its
 * main page, and makes it Parcelable so it can be written into and rebuilt from an Android Parcel.
 */
package cn.net.cyratix.study.units.user_identity;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.utils.BaseUnit;
import cn.net.cyratix.study.units.user_identity.page.UserIdentityShoppingGuideActivity;

public class User_identity extends BaseUnit implements Parcelable {

    /**
     * Only constants are set here; constructParam and unitDataUpdatdPack keep whatever BaseUnit
     * starts them with.
     */
    public User_identity(){
        unitKey = "user_identity";
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
    }

    @Override
    public Class<?> getMainPage() {
        return UserIdentityShoppingGuideActivity.class;
    }




    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this write order must match the read order in the
        // Parcel constructor exactly; a new field must go in the same place in both.
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }


    public static final Parcelable.Creator<User_identity> CREATOR = new Parcelable.Creator<User_identity>() {
        @Override
        public User_identity createFromParcel(Parcel source) {
            return new User_identity(source);
        }

        @Override
        public User_identity[] newArray(int size) {
            return new User_identity[size];
        }
    };

    /**
     * Reads the fields in the same order writeToParcel wrote them; a null string written there
     * comes back as null.
     */
    protected User_identity(Parcel source) {
        unitKey = source.readString();
        containerKey = source.readString();
        this.rootstack = source.readByte() != 0;
        this.animat = source.readByte() != 0;
        this.construct = source.readString();
        this.constructParam = source.readString();
        this.constructMode = source.readString();
        this.unitDataUpdatdPack = source.readString();
    }
}
