/*
 * Shows a three-level expandable tree of exercise chapters and points, with one row layout for
 * every level. The constructor reads the icon of the practise button and the subject group key.
 * convert then sends each row to a binder for its level, which fills in the progress ring, the
 * counts, the expand icon and the click handlers. Every click first goes through checkValid, which
 * checks whether the subject and then the point are free or bought. On success, the icon runs the
 * button command directly and the row hands off to the OnItemClick listener; otherwise the
 * listener is asked to offer a purchase. setOnItemClick must be called before any row is clicked.
 */
package cn.net.cyratix.study.units.exer_chapter.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.SkbApp;
import cn.net.cyratix.study.pdu.utils.Style;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean0;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean1;
import cn.net.cyratix.study.units.exer_chapter.model.ExerBean2;
import cn.net.cyratix.study.utils.CommonUtil;
import cn.net.cyratix.study.utils.DrawableUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.widgets.DonutProgress;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ZjtExerChapterAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View types for the three tree depths. All three use the same layout and differ only in font
     * size, expand icon and which bean fields they read. RecyclerView recycles holders by view
     * type, so the font changes made for levels 1 and 2 never reach a level-0 holder.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    /**
     * Read once in the constructor. checkValid uses it to pick the array inside "p.subject".
     */
    String subjectgroupKey = "";
    JSONObject btnDoexerciseJsonObj;
    private String doexercise_url;
    private String cmdType;
    private String param;
    Activity activity;
    /**
     * Position of this list's subject within the subject group array. checkValid uses it as an
     * index, so it must be in range.
     */
    int index;

    public ZjtExerChapterAdapter(List<MultiItemEntity> data, JSONObject btnDoexerciseJsonObj, Activity activity, int index) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_exer_chapter_zjt);
        addItemType(TYPE_LEVEL_1, R.layout.item_exer_chapter_zjt);
        addItemType(TYPE_LEVEL_2, R.layout.item_exer_chapter_zjt);
        this.btnDoexerciseJsonObj = btnDoexerciseJsonObj;
        // The raw icon value is passed through the app style to get the string that
        // bindImgWithColor loads.
        this.doexercise_url = JsonUtil.getJsonData(btnDoexerciseJsonObj, "icon");
        this.doexercise_url = SkbApp.style.iconStr(doexercise_url);
        cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
        param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
        this.activity = activity;
        this.index = index;
        // Read only at construction, so a later change of the subject group setting is not seen by
        // this adapter.
        subjectgroupKey = Pdu.dp.get("p.user.setting.subjectgroup");
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // A view type outside 0 to 2 binds nothing and leaves the row as it was inflated or
        // recycled.
        if (helper.getItemViewType() == TYPE_LEVEL_0) {
            setTypeLevel0(helper, item);
        } else if (helper.getItemViewType() == TYPE_LEVEL_1) {
            setTypeLevel1(helper, item);
        } else if (helper.getItemViewType() == TYPE_LEVEL_2) {
            setTypeLevel2(helper, item);
        }
    }

    private void setTypeLevel0(final BaseViewHolder helper, MultiItemEntity item) {
        final ExerBean0 exerBean0 = (ExerBean0) item;
        final TextView title = helper.getView(R.id.title);
        final TextView tv_done = helper.getView(R.id.tv_done);
        final TextView tv_consolidate = helper.getView(R.id.tv_consolidate);
        final ImageView doexercise = helper.getView(R.id.iv_doexercise);
        final LinearLayout ll_expand = helper.getView(R.id.ll_expand);
        final DonutProgress donutProgress = helper.getView(R.id.donut_process);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, doexercise);

        // The percentage is rounded half up by adding 0.5 before the int cast truncates. For
        // example, 1 done of 8 gives 12.5 + 0.5 = 13, and 7 of 30 gives 23.83, which becomes 23.
        // questiontotal is parsed from a string, so a non-numeric value throws
        // NumberFormatException. A total of 0 gives NaN (cast to 0) when done is 0, and Infinity
        // (cast to Integer.MAX_VALUE) otherwise.
        donutProgress.setProgress((int) ((double) (exerBean0.done) * 100 / Integer.parseInt(exerBean0.questiontotal) + 0.5));
        donutProgress.setFinishedStrokeColor(Style.themeA1);
        title.setText(exerBean0.name);
        // Label reads "practised: done/total", and the next line reads "consolidated:
        // consolidate/wrong".
        tv_done.setText("已练：" + exerBean0.done + "/" + exerBean0.questiontotal);
        tv_consolidate.setText("巩固：" + exerBean0.consolidate + "/" + exerBean0.wrong);

        // Both icons are loaded and tinted on every bind, even though only one is shown.
        Drawable plus = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.lh_lx001, null);
        Drawable minus = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.lh_lx002, null);
        plus = DrawableUtil.tintDrawable(plus, Style.themeA5);
        minus = DrawableUtil.tintDrawable(minus, Style.themeA5);
        // Only nodes with children get the plus or minus icon. Setting null clears an icon left
        // over on a recycled holder.
        if (exerBean0.childSize > 0)
            helper.setImageDrawable(R.id.iv_dot, exerBean0.isExpanded() ? minus : plus);
        else
            helper.setImageDrawable(R.id.iv_dot, null);

        ll_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the row is bound.
                // Expanding or collapsing another node shifts positions, so a value captured at
                // bind time would point at the wrong row.
                int pos = helper.getAdapterPosition();
                if (exerBean0.isExpanded()) {
                    collapse(pos, false);
                } else {
                    expand(pos, false);
                }
            }

        });
        // The icon click skips the listener. It takes the configured param, sets
        // options.constructParam.point to this item's key and runs the command straight away.
        doexercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid(exerBean0.usability, exerBean0.key, exerBean0.associated_no, exerBean0.id, exerBean0.name, exerBean0.price, exerBean0.info)) {
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", exerBean0.key);
                    Pdu.cmd.run(activity, cmdType, newParam);
                }
            }
        });
        // The row click passes the rebuilt param and tv_done to the listener, so the listener can
        // start the exercise and update the count text itself.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid(exerBean0.usability, exerBean0.key, exerBean0.associated_no, exerBean0.id, exerBean0.name, exerBean0.price, exerBean0.info)) {
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", exerBean0.key);
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    listener.onItemClick(newParam, exerBean0.key, exerBean0.name, cmdType, tv_done, exerBean0.questiontotal);
                }
            }
        });
    }

    private void setTypeLevel1(final BaseViewHolder helper, MultiItemEntity item) {
        final ExerBean1 bean1 = (ExerBean1) item;
        final TextView title = helper.getView(R.id.title);
        final TextView tv_done = helper.getView(R.id.tv_done);
        final TextView tv_consolidate = helper.getView(R.id.tv_consolidate);
        final ImageView doexercise = helper.getView(R.id.iv_doexercise);
        final LinearLayout ll_expand = helper.getView(R.id.ll_expand);
        final DonutProgress donutProgress = helper.getView(R.id.donut_process);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, doexercise);

        donutProgress.setProgress((int) ((double) (bean1.done) * 100 / Integer.parseInt(bean1.questiontotal) + 0.5));
        donutProgress.setFinishedStrokeColor(Style.themeA1);

        // Level 1 uses font size 32 without bold; level 2 uses 30. Level 0 keeps the layout's
        // default.
        title.setTextSize(SkbApp.style.fontsize(32, false));
        title.getPaint().setFakeBoldText(false);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, doexercise);

        title.setText(bean1.name);
        tv_done.setText("已练：" + bean1.done + "/" + bean1.questiontotal);
        tv_consolidate.setText("巩固：" + bean1.consolidate + "/" + bean1.wrong);

        Drawable plus = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
        Drawable minus = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
        plus = DrawableUtil.tintDrawable(plus, Style.themeA5);
        minus = DrawableUtil.tintDrawable(minus, Style.themeA5);
        if (bean1.childSize > 0) {
            helper.setImageDrawable(R.id.iv_dot, bean1.isExpanded() ? minus : plus);
        } else {
            helper.setImageDrawable(R.id.iv_dot, null);
        }

        ll_expand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = helper.getAdapterPosition();
                if (bean1.isExpanded()) {
                    collapse(pos, false);
                } else {
                    expand(pos, false);
                }
            }

        });
        doexercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Levels 1 and 2 check purchase with product_key and buyName, while level 0 uses
                // key and name. The command param still uses key at every level.
                if (checkValid(bean1.usability, bean1.product_key, bean1.associated_no, bean1.id, bean1.buyName, bean1.price, bean1.info)) {
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", bean1.key);
                    Pdu.cmd.run(activity, cmdType, newParam);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid(bean1.usability, bean1.product_key, bean1.associated_no, bean1.id, bean1.buyName, bean1.price, bean1.info)) {
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", bean1.key);
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    listener.onItemClick(newParam, bean1.key, bean1.name, cmdType, tv_done, bean1.questiontotal);
                }
            }
        });
    }

    /**
     * Leaf level: it has no expand handler, and its dot is hidden with INVISIBLE so the row
     * alignment still matches the other levels.
     */
    private void setTypeLevel2(BaseViewHolder helper, MultiItemEntity item) {
        final ExerBean2 bean2 = (ExerBean2) item;
        final TextView title = helper.getView(R.id.title);
        final TextView tv_done = helper.getView(R.id.tv_done);
        final ImageView dot = helper.getView(R.id.iv_dot);
        final TextView tv_consolidate = helper.getView(R.id.tv_consolidate);
        final ImageView doexercise = helper.getView(R.id.iv_doexercise);
        final DonutProgress donutProgress = helper.getView(R.id.donut_process);

        CommonUtil.bindImgWithColor(doexercise_url, Style.themeA1, doexercise);

        donutProgress.setProgress((int) ((double) (bean2.done) * 100 / Integer.parseInt(bean2.questiontotal) + 0.5));
        donutProgress.setFinishedStrokeColor(Style.themeA1);

        title.setTextSize(SkbApp.style.fontsize(30, false));
        title.getPaint().setFakeBoldText(false);

        title.setText(bean2.name);
        tv_done.setText("已练：" + bean2.done + "/" + bean2.questiontotal);
        tv_consolidate.setText("巩固：" + bean2.consolidate + "/" + bean2.wrong);

        dot.setVisibility(View.INVISIBLE);
        doexercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid(bean2.usability, bean2.product_key, bean2.associated_no, bean2.id, bean2.buyName, bean2.price, bean2.info)) {
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", bean2.key);
                    Pdu.cmd.run(activity, cmdType, newParam);
                }
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkValid(bean2.usability, bean2.product_key, bean2.associated_no, bean2.id, bean2.buyName, bean2.price, bean2.info)) {
                    String param = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.param");
                    String newParam = genParam(param, "point", bean2.key);
                    String cmdType = JsonUtil.getJsonData(btnDoexerciseJsonObj, "cmd_click.cmdType");
                    listener.onItemClick(newParam, bean2.key, bean2.name, cmdType, tv_done, bean2.questiontotal);
                }
            }
        });
    }


    /**
     * Returns true only when both the subject and the point are free or bought. If the subject
     * passes but the point does not, the listener gets the point's own purchase data. If the
     * subject does not pass, the listener is offered the first entry of the subject's case_list,
     * with period_value in place of info. If that list is missing or empty, it returns false
     * without calling the listener.
     */
    public boolean checkValid(String usability, String key, String associated_no, String pointId,
                              String pointName, String pointPrice, String info) {

        // Chained lookup: a missing "p.subject", a missing group array or an out-of-range index
        // throws instead of returning false.
        JSONObject bean = Pdu.dp.getJsonObject("p.subject").getJSONArray(subjectgroupKey).getJSONObject(index);
        String usability1 = bean.getString("usability");
        String key1 = bean.getString("key");
        String associated_no1 = bean.getString("associated_no");

        if (checkSubject(usability1, key1)) {
            if (checkPoint(usability, key)) {
                return true;
            } else {
                listener.onClick(associated_no, pointId, pointName, pointPrice, info);
                return false;
            }
        } else {
            JSONArray jsonArray = bean.getJSONArray("case_list");
            if (jsonArray != null && jsonArray.size() > 0) {
                // These reassign only the local parameters, replacing the point's data with the
                // subject's first purchase case.
                pointId = bean.getJSONArray("case_list").getJSONObject(0).getString("id");
                pointName = bean.getString("name");
                // The amount is shown with a yuan sign prefixed, for example "￥30" for an amount
                // of 30.
                pointPrice = "￥" + bean.getJSONArray("case_list").getJSONObject(0).getString("amount");
                String period_value = bean.getJSONArray("case_list").getJSONObject(0).getString("period_value");
                listener.onClick(associated_no1, pointId, pointName, pointPrice, period_value);
            }
        }
        return false;
    }

    private String genParam(String param, String type, String value) {
        // Writes value at the path "options.constructParam.<type>" of the param JSON string and
        // returns the updated string.
        return Pdu.dp.updateNode(param, "options.constructParam." + type, value);
    }

    public void setOnItemClick(OnItemClick listener) {
        this.listener = listener;
    }

    /**
     * Null until setOnItemClick is called. Every click path and checkValid call it without a
     * check.
     */
    private OnItemClick listener;

    public interface OnItemClick {
        public void onItemClick(String newParam, String key, String name, String cmdType, TextView tv_done, String questiontotal);

        public void onClick(String associated_no, String pointId, String pointName, String pointPrice, String period_value);
    }

    //校验产品是否购买
    private boolean checkSubject(String usability, String key2) {
        // Items marked "free" pass without a lookup. A null usability throws NullPointerException.
        if (usability.equals("free"))
            return true;
        return CommonUtil.checkVirtualGoods("subject", key2);
    }

    //校验知识点
    private boolean checkPoint(String usability, String key1) {
        // Same rule as checkSubject, but the lookup uses the "point" goods category.
        if (usability.equals("free"))
            return true;
        return CommonUtil.checkVirtualGoods("point", key1);

    }
}
