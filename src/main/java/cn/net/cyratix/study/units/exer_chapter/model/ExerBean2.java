/*
 * Holds one leaf of the exercise list with view type 2; it has no sub-items, and its counts are
 * added into its ExerBean1 parent.
 */
package cn.net.cyratix.study.units.exer_chapter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExerBean2 implements MultiItemEntity {
    public String key;
    public String name;
    public String p_key;
    public String associated_no;
    public String questiontotal;
    public int done;
    public int wrong;
    public int consolidate;
    public String usability;
    /**
     * Copied from the level chosen by the parent's product_key.
     */
    public String price;
    public String id;
    public String info;
    public String product_key;
    public String buyName;
    public String sp_key;
    public String sg_key;
    @Override
    public int getItemType() {
        return 2;
    }
}
