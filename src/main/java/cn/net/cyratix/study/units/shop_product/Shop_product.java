/*
 * Describes the product-detail unit. The no-argument constructor fills in its settings and
 * unitKey, and getMainPage names ShopProductActivity as the screen to open. The Parcelable members
 * let the unit pass between Android components. writeToParcel and the Parcel constructor must
 * handle the same eight fields in the same order.
 */
package cn.net.cyratix.study.units.shop_product;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.utils.BaseUnit;
import cn.net.cyratix.study.units.shop_product.page.ShopProductActivity;

/**
 * 商品详情单元
 */
public class Shop_product extends BaseUnit implements Parcelable {

    public Shop_product() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";

        unitKey = "shop_product";

    }


    @Override
    protected Class<?> getMainPage() {
        return ShopProductActivity.class;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding or reordering a field in
     * one method but not the other shifts every later value.
     */
    protected Shop_product(Parcel in) {
        unitKey = in.readString();
        containerKey = in.readString();
        // Booleans travel as a single byte, written as 1 or 0. Any nonzero byte reads back as
        // true.
        rootstack = in.readByte() != 0;
        animat = in.readByte() != 0;
        construct = in.readString();
        constructParam = in.readString();
        constructMode = in.readString();
        unitDataUpdatdPack = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<Shop_product> CREATOR = new Creator<Shop_product>() {
        @Override
        public Shop_product createFromParcel(Parcel in) {
            return new Shop_product(in);
        }

        @Override
        public Shop_product[] newArray(int size) {
            return new Shop_product[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unitKey);
        dest.writeString(containerKey);
        dest.writeByte((byte) (rootstack ? 1 : 0));
        dest.writeByte((byte) (animat ? 1 : 0));
        dest.writeString(construct);
        dest.writeString(constructParam);
        dest.writeString(constructMode);
        dest.writeString(unitDataUpdatdPack);
    }
}
