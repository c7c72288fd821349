/*
 * Registers the favorite unit: a BaseUnit with unitKey "favorite" whose main page is
 * FavoriteActivity. Its Parcel constructor and writeToParcel only defer to BaseUnit, so it adds no
 * fields of its own to a parcel.
 */
package cn.net.cyratix.study.units.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.favorite.page.FavoriteActivity;

public class Favorite extends BaseUnit implements Parcelable {
    public Favorite() {
        unitKey = "favorite";
    }

    @Override
    public Class<?> getMainPage() {
        return FavoriteActivity.class;
    }

    protected Favorite(Parcel in) {
        super(in);
    }

    /**
     * The platform uses CREATOR to rebuild a Favorite from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Favorite> CREATOR = new Creator<Favorite>() {
        @Override
        public Favorite createFromParcel(Parcel in) {
            return new Favorite(in);
        }

        @Override
        public Favorite[] newArray(int size) {
            return new Favorite[size];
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
