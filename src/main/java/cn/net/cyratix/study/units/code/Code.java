/*
 * Declares the unit with key "code", whose main page is CodeActivity, and makes it Parcelable.
 * With no fields of its own, its Parcel constructor and writeToParcel only delegate to BaseUnit.
 */
package cn.net.cyratix.study.units.code;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.code.page.CodeActivity;

public class Code extends BaseUnit implements Parcelable {
    public Code() {
        unitKey = "code";
    }

    @Override
    public Class<?> getMainPage() {
        return CodeActivity.class;
    }

    protected Code(Parcel in) {
        super(in);
    }

    public static final Creator<Code> CREATOR = new Creator<Code>() {
        @Override
        public Code createFromParcel(Parcel in) {
            return new Code(in);
        }

        @Override
        public Code[] newArray(int size) {
            return new Code[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing only through super mirrors the Parcel constructor, which reads only through
        // super.
        super.writeToParcel(dest, flags);
    }
}
