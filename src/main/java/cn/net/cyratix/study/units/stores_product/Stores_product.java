/*
 * Describes the "stores_product" unit: it opens ProductActivity and is built with rootStack set to
 * false. Parcel reading and writing are both left to BaseUnit, and CREATOR rebuilds instances
 * through the protected Parcel constructor. Any new field must be added to both the Parcel
 * constructor and writeToParcel.
 */
package cn.net.cyratix.study.units.stores_product;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.units.stores_product.page.ProductActivity;

public class Stores_product extends BaseUnit implements Parcelable {
    
    public Stores_product() {
        rootStack = false;
        unitKey = "stores_product";
    }
    
    @Override
    public Class<?> getMainPage() {
        return ProductActivity.class;
    }
    
    public static final Parcelable.Creator<Stores_product> CREATOR = new Parcelable.Creator<Stores_product>() {
        @Override
        public Stores_product createFromParcel(Parcel source) {
            return new Stores_product(source);
        }
        
        @Override
        public Stores_product[] newArray(int size) {
            return new Stores_product[size];
        }
    };
    
    protected Stores_product(Parcel in) {
        super(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
