/*
 * Base class of the home-screen blocks. A subclass inflates the shared row with inflate, gathers
 * its items and calls bind. bind fills the header from the block's config entry and loads the
 * items into the row's inner list, or hides the row when there are none. bindCourses layers course
 * click routing and a column choice over bind. products and list read the item data from Pdu.dp.
 */
package cn.net.cyratix.study.units.home.blocks;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.units.course_list.adapter.CourseItemAdapter;
import cn.net.cyratix.study.units.home.model.BlockType;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.utils.ViewHolderHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared body of the home list blocks: a header (label and "more" command from
 * u.home.main.<blockId>) above a list. Block items come from p.home_block.<key>.
 */
abstract class Block {
    /**
     * The context given when the block was created. It is used for inflating, layout managers,
     * routing and running commands.
     */
    protected final Context context;

    Block(Context context) {
        this.context = context;
    }

    View inflate(ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.blocks_news, parent, false);
    }

    /**
     * Shows items in the row, or hides the row and returns false when there are none.
     */
    <T> boolean bind(RecyclerView.ViewHolder vh, String blockId, RecyclerArrayAdapter<T> adapter, List<T> items, int columns) {
        View row = vh.itemView;
        // An empty list only hides the row. Header and list keep whatever an earlier bind left in
        // them.
        if (items.isEmpty()) {
            ViewHolderHelper.setRvVisibility(false, row);
            return false;
        }
        ViewHolderHelper.setRvVisibility(true, row);
        // The header config is looked up by blockId, which is either a BlockType's id or a fixed
        // name such as "blocks_notice".
        JSONObject header = Pdu.dp.getJsonObject("u.home.main." + blockId);
        TextView title = row.findViewById(R.id.tv_title);
        TextView more = row.findViewById(R.id.btn_more);
        // An empty label hides the title's parent view, not just the text. An empty cmd hides the
        // more button.
        String label = JsonUtil.getJsonData(header, "label");
        String cmd = JsonUtil.getJsonData(header, "right.cmd");
        ((View) title.getParent()).setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
        title.setText(label);
        more.setText(JsonUtil.getJsonData(header, "right.text"));
        more.setVisibility(TextUtils.isEmpty(cmd) ? View.GONE : View.VISIBLE);
        // The click listener is attached even while the button is hidden. It runs the cmd read
        // during this bind.
        more.setOnClickListener(v -> Pdu.cmd.run(context, cmd));
        RecyclerView list = row.findViewById(R.id.recycler_view);
        // Any column count above 1 gives a grid of that width, for example 4 for the menu.
        // Otherwise the list is a vertical one.
        list.setLayoutManager(columns > 1 ? new GridLayoutManager(context, columns) : new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Clearing before adding replaces rather than appends to any earlier contents.
        adapter.clear();
        adapter.addAll(items);
        return true;
    }

    /**
     * Courses listed under p.home_block.<key>, as a two-column grid when overflow is "img"; a tap
     * opens the course.
     */
    boolean bindCourses(RecyclerView.ViewHolder vh, BlockType blockType, String key) {
        // Null options count as an empty overflow, which gives a single column.
        String overflow = blockType.options == null ? "" : blockType.options.overflow;
        CourseItemAdapter adapter = new CourseItemAdapter(context, overflow);
        // The course is looked up by position at tap time.
        adapter.setOnItemClickListener(position -> new RouteHelper(context).forwardCourse(adapter.getItem(position)));
        return bind(vh, blockType.blockID, adapter, products(key), TextUtils.equals(overflow, "img") ? 2 : 1);
    }

    /**
     * Products listed by no under p.home_block.<key> that this user may see.
     */
    static List<ProductBean> products(String key) {
        List<ProductBean> products = new ArrayList<>();
        JSONArray nos = Pdu.dp.getJsonArray("p.home_block." + key);
        // A missing array yields an empty list, which makes bind hide the row.
        if (nos == null) return products;
        for (int i = 0; i < nos.size(); i++) {
            // Each entry is a product no looked up at p.product.<no>. Products absent there or
            // failing canShowHome or canShow are skipped and order is kept. Example: nos ["a","b"]
            // where only b passes gives [b].
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + nos.getString(i)), ProductBean.class);
            if (product != null && product.canShowHome() && product.canShow()) products.add(product);
        }
        return products;
    }

    /**
     * Reads the p.home_block.<key> array as elements of the given type, or an empty list when the
     * array is absent.
     */
    static <T> List<T> list(String key, Class<T> type) {
        JSONArray array = Pdu.dp.getJsonArray("p.home_block." + key);
        return array == null ? new ArrayList<>() : array.toJavaList(type);
    }
}
