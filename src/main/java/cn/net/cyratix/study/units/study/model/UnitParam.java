/*
 * Carries the parameters that open a study unit and can turn its parent-product fields into a
 * ProductBean.
 */
package cn.net.cyratix.study.units.study.model;

import android.text.TextUtils;

import cn.net.cyratix.study.model.ProductBean;

/**
 * 单元参数
 */
public class UnitParam {
    /**
     * 学习ID
     */
    public String id;
    /**
     * 父级产品ID
     */
    public String productNo;
    /**
     * 父级产品类型
     */
    public String productType;
    /**
     * 父级产品对应ID
     */
    public String productItemNo;
    /**
     * 学习类型
     */
    public String type;

    /**
     * Returns null when productNo is null or empty, so callers must check the result; otherwise it
     * copies productNo, productItemNo and productType into no, item_no and type, and the last two
     * may still be null. The id and type fields are not copied.
     */
    public ProductBean buildProduct() {
        if (TextUtils.isEmpty(productNo)) {
            return null;
        }
        ProductBean productBean = new ProductBean();
        productBean.no = productNo;
        productBean.item_no = productItemNo;
        productBean.type = productType;
        return productBean;
    }
}
