/*
 * Declares the "settings" unit, whose main page depends on its param: a user-info page or the
 * general settings page. Parcelling is left entirely to BaseUnit.
 */
package cn.net.cyratix.study.units.settings;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.settings.page.SettingActivity;
import cn.net.cyratix.study.units.settings.page.UserInfoActivity;
import cn.net.cyratix.study.utils.JsonUtil;

public class Settings extends BaseUnit implements Parcelable {
    public Settings() {
        unitKey = "settings";
    }

    @Override
    public Class<?> getMainPage() {
        // Reads "type" from the param JSON. With {"type":"userinfo"} it opens UserInfoActivity;
        // any other or absent type opens SettingActivity, because the constant is the receiver of
        // equals.
        return "userinfo".equals(JsonUtil.getJsonData(param, "type")) ? UserInfoActivity.class : SettingActivity.class;
    }

    protected Settings(Parcel in) {
        super(in);
    }

    public static final Creator<Settings> CREATOR = new Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel in) {
            return new Settings(in);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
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
