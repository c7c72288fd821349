/*
 * Declares the news unit under the key "news". It lives in the "main" container as a root stack
 * entry, is built with BaseUnitActivity.LOCAL, and uses MainPage as its page. All parceling goes
 * through BaseUnit: the Parcel constructor and writeToParcel only call super, and CREATOR rebuilds
 * a News from the parcel.
 */
package cn.net.cyratix.study.units.news;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.container.MainPage;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.pdu.base.BaseUnitActivity;

public class News extends BaseUnit implements Parcelable {
    public News() {
        containerKey = "main";
        rootStack = true;
        construct = BaseUnitActivity.LOCAL;
        unitKey = "news";
    }

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }

    protected News(Parcel in) {
        super(in);
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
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
