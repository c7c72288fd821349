/*
 * Registers the wallet unit under the key "user_wallet" and names WalletActivity as the page it
 * opens. Parceling is handed entirely to BaseUnit, so any field added here would be lost across a
 * Parcel unless it is also written in writeToParcel and read back in the Parcel constructor.
 */
package cn.net.cyratix.study.units.user_wallet;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.user_wallet.page.WalletActivity;

public class User_wallet extends BaseUnit implements Parcelable {

    public User_wallet() {
        unitKey = "user_wallet";
    }

    @Override
    public Class<?> getMainPage() {
        return WalletActivity.class;
    }

    protected User_wallet(Parcel in) {
        super(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Android calls CREATOR to rebuild the unit from a Parcel, which goes through the protected
     * constructor and so through BaseUnit's reading code.
     */
    public static final Creator<User_wallet> CREATOR = new Creator<User_wallet>() {
        @Override
        public User_wallet createFromParcel(Parcel in) {
            return new User_wallet(in);
        }

        @Override
        public User_wallet[] newArray(int size) {
            return new User_wallet[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
