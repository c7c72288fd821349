/*
 * Drives the home page's RecyclerView from a block list configured under "c.other.block_list".
 * Each entry's blockID string becomes an int view type. onCreateViewHolder asks the matching block
 * class to init with the context and build a holder, and Point also receives the fragment.
 * onBindViewHolder chooses the block by holder class and calls that block's getInstance().bindUI.
 * So each block's singleton is set up through init when its holder is created, and reused when
 * binding. destoryBlocks tears down every block's static state, and refreshPoint forwards a
 * refresh to the Point block.
 */
package cn.net.cyratix.study.units.home.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.units.home.blocks.Adverts;
import cn.net.cyratix.study.units.home.blocks.Course;
import cn.net.cyratix.study.units.home.blocks.CourseQuality;
import cn.net.cyratix.study.units.home.blocks.Menu;
import cn.net.cyratix.study.units.home.blocks.News;
import cn.net.cyratix.study.units.home.blocks.Notices;
import cn.net.cyratix.study.units.home.blocks.PhysicalGoods;
import cn.net.cyratix.study.units.home.blocks.Point;
import cn.net.cyratix.study.units.home.blocks.QuestionSet;
import cn.net.cyratix.study.units.home.blocks.Special;
import cn.net.cyratix.study.units.home.blocks.Unknow;
import cn.net.cyratix.study.units.home.model.BlockType;
import cn.net.cyratix.study.units.home.page.HomeFragment;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Loaded once in the constructor. Positions and item count index into it, so later config
     * changes are not seen.
     */
    private List<BlockType> blockTypes;
    /**
     * Overwritten by every bind, so it holds only the result of the most recently bound block.
     */
    boolean visiable = true;

    /**
     * Calls the static teardown of each block class used by this adapter, eleven in all.
     */
    public void destoryBlocks() {
        Adverts.destory();
        Menu.destory();
        Course.destory();
        QuestionSet.destory();
        Special.destory();
        PhysicalGoods.destory();
        News.destory();
        Unknow.destory();
        CourseQuality.destory();
        Notices.destory();
        Point.destory();
    }

    private Context context;
    private HomeFragment fragment;

    public HomeAdapter(Context context,HomeFragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // The config must hold a JSON array at this key, or the constructor throws. Each element
        // maps to one BlockType, which becomes one list row.
        blockTypes = Pdu.dp.getJsonArray("c.other.block_list").toJavaList(BlockType.class);
        // Logs the raw block list at error level under the tag "ok".
        Log.e("ok", "blockTypes = " + Pdu.dp.get("c.other.block_list"));
    }

    @Override
    public int getItemViewType(int position) {
        // For example, blockID "blocks_menu" gives view type 1, which onCreateViewHolder turns
        // into a Menu holder.
        return getBlockType(blockTypes.get(position).blockID);
    }

    /**
     * These are compile-time constants, so they can be switch labels. The values are not
     * contiguous, and 4 and 6 to 8 are not used.
     */
    private final int ADVERTIS = 0;
    private final int MENU = 1;
    private final int COURSE = 2;
    private final int QUESTION_SET = 3;
    private final int SPECIAL = 5;
    private final int PHYSICALGOODS = 9;
    /**
     * No case in onCreateViewHolder handles this type, so such rows get the Unknow holder.
     */
    private final int EXER_CHAPTER = 10;
    private final int NEWS = 11;
    private final int UN_KNOW = -1;
    private final int COURSE_QUALITY = 12;
    private final int NOTICE = 13;
    private final int POINT = 14;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {

            case ADVERTIS:
                return Adverts.init(context).getViewHolder(parent);

            case MENU:
                return Menu.init(context).getViewHolder(parent);

            case COURSE:
                return Course.init(context).getViewHolder(parent);

            case QUESTION_SET:
                return QuestionSet.init(context).getViewHolder(parent);

            case SPECIAL:
                return Special.init(context).getViewHolder(parent);

            case PHYSICALGOODS:
                return PhysicalGoods.init(context).getViewHolder(parent);

            case NEWS:
                return News.init(context).getViewHolder(parent);

            case COURSE_QUALITY:
                return CourseQuality.init(context).getViewHolder(parent);

            case NOTICE:
                return Notices.init(context).getViewHolder(parent);

            case POINT:
                // Only the point block receives the hosting fragment.
                return Point.init(context, fragment).getViewHolder(parent);

        }
        // Reached for UN_KNOW, EXER_CHAPTER and any other type without a case.
        return Unknow.init(context).getViewHolder(parent);
    }

    public void refreshPoint() {
        Point.getInstance().refresh();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // Dispatch uses the holder's class, not the view type. Menu, Course, PhysicalGoods and
        // CourseQuality also receive this position's BlockType entry. The others bind from their
        // own state.
        if (holder instanceof Adverts.ViewHolder) {
            visiable = Adverts.getInstance().bindUI((Adverts.ViewHolder) holder);
        } else if (holder instanceof Menu.ViewHolder) {
            visiable = Menu.getInstance().bindUI((Menu.ViewHolder) holder, blockTypes.get(position));
        } else if (holder instanceof Course.ViewHolder) {
            visiable = Course.getInstance().bindUI((Course.ViewHolder) holder, blockTypes.get(position));
        } else if (holder instanceof QuestionSet.ViewHolder) {
            visiable = QuestionSet.getInstance().bindUI((QuestionSet.ViewHolder) holder);
        } else if (holder instanceof Special.ViewHolder) {
            visiable = Special.getInstance().bindUI((Special.ViewHolder) holder);
        } else if (holder instanceof PhysicalGoods.ViewHolder) {
            visiable = PhysicalGoods.getInstance().bindUI((PhysicalGoods.ViewHolder) holder, blockTypes.get(position));
        } else if (holder instanceof News.ViewHolder) {
            visiable = News.getInstance().bindUI((News.ViewHolder) holder);
        } else if (holder instanceof CourseQuality.ViewHolder) {
            visiable = CourseQuality.getInstance().bindUI((CourseQuality.ViewHolder) holder, blockTypes.get(position));
        } else if (holder instanceof Notices.ViewHolder) {
            visiable = Notices.getInstance().bindUI((Notices.ViewHolder) holder);
        } else if (holder instanceof Point.ViewHolder) {
            visiable = Point.getInstance().bindUI((Point.ViewHolder) holder);
        } else {
            // Any holder not matched above, including the fallback one, is bound by Unknow.
            visiable = Unknow.getInstance().bindUI(holder);
        }

    }

    @Override
    public int getItemCount() {
        return blockTypes.size();
    }

    /**
     * blockId must be non-null, because a string switch on null throws. For example,
     * "blocks_video" returns UN_KNOW (-1).
     */
    public int getBlockType(String blockId) {

        switch (blockId) {

            case "blocks_advertising":
                return ADVERTIS;

            case "blocks_menu":
                return MENU;

            case "blocks_course":
                return COURSE;

            case "blocks_question_set":
                return QUESTION_SET;

            case "blocks_special":
                return SPECIAL;

            case "blocks_physicalgoods":
                return PHYSICALGOODS;

            case "blocks_news":
                return NEWS;

            case "blocks_point":
                return POINT;

            case "blocks_course_quality":
                return COURSE_QUALITY;

            case "blocks_notice":
                return NOTICE;

            case "blocks_exer_chapter":
                return EXER_CHAPTER;

            // These ids are listed but share the default result, so they render as unknown blocks.
            case "blocks_ebook":

            case "blocks_voice":

            case "blocks_video":

            case "blocks_question_volume":

            default:
                return UN_KNOW;
        }

    }
}
