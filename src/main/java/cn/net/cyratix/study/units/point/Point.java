/*
 * Declares the point unit under the key "point" and chooses its page from the unit's param.
 * Parceling is left to BaseUnit through super calls.
 */
package cn.net.cyratix.study.units.point;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.point.page.PointActivity;
import cn.net.cyratix.study.units.point.page.PointNewActivity;
import cn.net.cyratix.study.utils.JsonUtil;

public class Point extends BaseUnit implements Parcelable {
    public Point() {
        unitKey = "point";
    }

    @Override
    public Class<?> getMainPage() {
        // Only a param whose type field equals "subject" opens PointActivity. Any other value, a
        // missing type field or a null result opens PointNewActivity, because calling equals on
        // the constant is false for null.
        return "subject".equals(JsonUtil.getJsonData(param, "type")) ? PointActivity.class : PointNewActivity.class;
    }

    protected Point(Parcel in) {
        super(in);
    }

    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel in) {
            return new Point(in);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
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
