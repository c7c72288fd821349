/*
 * Parcelable description of a unit: it carries the keys, build mode, parameter and update pack
 * that BaseUnitActivity and BaseUnitFragment read. open() launches the subclass's main page with
 * it, either through ContainerController or as a new activity holding the unit under the extra
 * "unit".
 */
package cn.net.cyratix.study.pdu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.cyratix.study.pdu.utils.AtyManager;

public abstract class BaseUnit implements Parcelable {

    public String unitKey;
    public String containerKey;
    public boolean rootStack;
    /**
     * Build mode read by the unit screens: "Local", "Server" or null.
     */
    public String construct = "Local";
    public String param;
    public String unitDataUpdatePack;
    public boolean anim = true;



    protected BaseUnit() {
    }

    protected abstract Class<?> getMainPage();

    /**
     * Fields are read in the exact order writeToParcel writes them; anim is not in the parcel, so
     * a rebuilt unit has anim true.
     */
    protected BaseUnit(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        rootStack = in.readByte() != 0;
        construct = in.readString();
        param = in.readString();
        unitDataUpdatePack = in.readString();
    }

    protected void open(String param, Activity pageActivity) {
        this.param = param;
        if (!TextUtils.isEmpty(containerKey)) {
            ContainerController.open(pageActivity, containerKey, this, getMainPage());
        } else {
            Intent intent = new Intent(pageActivity, getMainPage());
            Bundle bundle = new Bundle();
            bundle.putParcelable("unit", this);
            intent.putExtras(bundle);
            pageActivity.startActivityForResult(intent, 1);
            // finishAllActivity is called only after the new page has been started, so the page
            // being opened is already launched.
            if (rootStack) {
                AtyManager.getInstance().finishAllActivity();
            }
            if (!anim) {
                pageActivity.overridePendingTransition(0,0);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte((byte) (this.rootStack ? 1 : 0));
        dest.writeString(this.construct);
        dest.writeString(this.param);
        dest.writeString(this.unitDataUpdatePack);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
