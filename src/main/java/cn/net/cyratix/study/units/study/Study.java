/*
 * Describes the "study" unit. getMainPage reads "type" from param and maps it to one of four study
 * activities, returning null when the type is missing or unknown. The Parcel constructor and
 * writeToParcel pass everything to BaseUnit, so a parcelled Study carries only what BaseUnit
 * writes, and CREATOR rebuilds it from that.
 */
package cn.net.cyratix.study.units.study;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.model.ProductSourceBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.study.page.EbookStudyActivity;
import cn.net.cyratix.study.units.study.page.LiveStudyActivity;
import cn.net.cyratix.study.units.study.page.VideoStudyActivity;
import cn.net.cyratix.study.units.study.page.VoiceStudyActivity;
import cn.net.cyratix.study.utils.JsonUtil;

/**
 * Study unit: the page follows the "type" in param (vod, voice, live, ebook); any other type has no page.
 */
public class Study extends BaseUnit implements Parcelable {

    public Study() {
        // The key is set only in the no-arg constructor; the Parcel constructor leaves it to
        // super(in).
        unitKey = "study";
    }

    @Override
    public Class<?> getMainPage() {
        String type = JsonUtil.getJsonData(param, "type");
        // A switch on a null String throws a NullPointerException, so a missing type must be
        // caught here first.
        if (type == null) {
            return null;
        }
        switch (type) {
            case ProductSourceBean.VOD:
                return VideoStudyActivity.class;
            case ProductSourceBean.VOICE:
                return VoiceStudyActivity.class;
            case ProductSourceBean.LIVE:
                return LiveStudyActivity.class;
            case ProductSourceBean.EBOOK:
                return EbookStudyActivity.class;
            // Null tells the caller that this type has no page.
            default:
                return null;
        }
    }

    protected Study(Parcel in) {
        super(in);
    }

    public static final Creator<Study> CREATOR = new Creator<Study>() {
        @Override
        public Study createFromParcel(Parcel in) {
            return new Study(in);
        }

        @Override
        public Study[] newArray(int size) {
            return new Study[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
