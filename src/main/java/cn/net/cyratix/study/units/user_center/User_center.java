/*
 * Declares the user center unit with fixed container, stack, animation and construction settings,
 * maps it to MainPage, and makes it Parcelable so it can be passed between Android components.
 */
package cn.net.cyratix.study.units.user_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class User_center extends BaseUnit implements Parcelable {
    /**
     * 单元模块入口
     */
    public User_center(){
        //当前单元容器
        containerKey = "main";
        //是否根栈
        rootStack = true;
        //是否有动画
        anim = true;
        //构造方式
        construct = BaseUnitActivity.LOCAL;

        unitKey = "user_center";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }



    /**
     * Rebuilding from a Parcel is left entirely to the base class, as is writeToParcel, so both
     * must read and write the same base fields in the same order.
     */
    protected User_center(Parcel in) {
        super(in);
    }

    public static final Creator<User_center> CREATOR = new Creator<User_center>() {
        @Override
        public User_center createFromParcel(Parcel in) {
            return new User_center(in);
        }

        @Override
        public User_center[] newArray(int size) {
            return new User_center[size];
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
