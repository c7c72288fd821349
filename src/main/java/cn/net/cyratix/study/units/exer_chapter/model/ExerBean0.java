/*
 * Holds one top-level node of the exercise list, with ExerBean1 children as expandable sub-items,
 * at level 0 and view type 0.
 */
package cn.net.cyratix.study.units.exer_chapter.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExerBean0 extends AbstractExpandableItem<ExerBean1> implements MultiItemEntity {
    public String key;
    public String name;
    public String associated_no;
    public String questiontotal;
    /**
     * Counts start from stored progress, then gain the children's summed counts in
     * ChapterFragment.getData.
     */
    public int done;
    public int wrong;
    public int consolidate;
    public int childSize;
    public String usability;
    public String price;
    public String id;
    public String info;
    public String sp_key;
    public String sg_key;
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
