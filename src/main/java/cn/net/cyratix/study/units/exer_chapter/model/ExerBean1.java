/*
 * Holds one middle-level node of the exercise list, at level 1 and view type 1, with ExerBean2
 * leaves as expandable sub-items.
 */
package cn.net.cyratix.study.units.exer_chapter.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExerBean1 extends AbstractExpandableItem<ExerBean2> implements MultiItemEntity {
    public String key;
    public String name;
    public String p_key;
    public String associated_no;
    public String questiontotal;
    public int done;
    public int wrong;
    public int consolidate;
    public int childSize;
    public String usability;
    public String price;
    public String id;
    public String info;
    /**
     * If this equals key, paid leaves copy this node's price; if it equals the parent's key, they
     * copy the parent's.
     */
    public String product_key;
    public String buyName;
    public String sp_key;
    public String sg_key;
    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
