/*
 * Describes the special_exam unit. getMainPage reads the type value from the unit's param JSON and
 * picks the activity to open. The unit can be passed in a Parcel, and BaseUnit handles all the
 * state that is written and read.
 */
package cn.net.cyratix.study.units.special_exam;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.special_exam.page.SpecialCoverActivity;
import cn.net.cyratix.study.units.special_exam.page.SpecialGroupActivity;
import cn.net.cyratix.study.utils.JsonUtil;

public class Special_exam extends BaseUnit implements Parcelable {

    public Special_exam(){
        unitKey = "special_exam";
    }


    @Override
    public Class<?> getMainPage() {
        // "special" opens SpecialCoverActivity and "group" opens SpecialGroupActivity. Any other
        // type returns null, so callers must handle a null page.
        String type = JsonUtil.getJsonData(param, "type");
        switch (type){
            case "special":     //单专题
                return SpecialCoverActivity.class;
            case "group":       //专题组
                return SpecialGroupActivity.class;
                default:
                    return null;

        }
    }

    /*************************Parcelable******************************/
    protected Special_exam(Parcel in) {
        // Both Parcel directions only defer to BaseUnit, which keeps the read order and the write
        // order in one place.
        super(in);
    }

    public static final Creator<Special_exam> CREATOR = new Creator<Special_exam>() {
        @Override
        public Special_exam createFromParcel(Parcel in) {
            return new Special_exam(in);
        }

        @Override
        public Special_exam[] newArray(int size) {
            return new Special_exam[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
