/*
 * Holds one exercise session's settings as public fields that fastjson reads and writes: submit
 * data, cover, body, question groups, menus and recommendation. The menus are split by their
 * unflod flag into two lists, and the timer menu is found by its type. Each Menu keeps its options
 * in params as JSON text, which the timer getters parse again on every call. Its do methods open
 * XPopup dialogs for the draft, answer sheet, rest and more functions. The font scale is kept in
 * shared preferences under one key, which the static pair on Menu reads and writes.
 */
package cn.net.cyratix.study.units.do_exercises.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.units.do_exercises.dialog.DraftDialog;
import cn.net.cyratix.study.units.do_exercises.dialog.MoreDialog;
import cn.net.cyratix.study.units.do_exercises.dialog.RestDialog;
import cn.net.cyratix.study.units.do_exercises.dialog.SheetDialog;
import cn.net.cyratix.study.utils.DisplayUtil;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.SharedPreferencesHelper;
import cn.net.cyratix.study.widget.TimeRunTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

import lombok.NoArgsConstructor;

//测评配置
@NoArgsConstructor
public class TPConfig {

    //提交参数--答题互动和报告提交参数
    public static final int COMMIT_UNDO = 0;
    public static final int COMMIT_DO = 1;
    /**
     * Defaults to COMMIT_DO, so a config built by the no-arg constructor, or parsed from JSON that
     * has no commit key, keeps 1.
     */
    public int commit = COMMIT_DO;
    public String action;//动作: ACTION_NEXT 或 ACTION_ANALYZE
    public Submit submit;//提交参数--用于提交
    public Cover cover;//封面信息
    public Body body;//内容信息主要信息
    public List<TQuestionGroup> questionGroups;//测评组集合
    public List<Menu> menus;//测评显示的菜单集合
    public Recommend recommend;//测评推荐

    //答题
    public static final String TYPE_EXAM = "exam";
    //答题解析
    public static final String TYPE_ANALYSIS = "analysis";

    //动作--下一步
    public static final String ACTION_NEXT = "next";
    //动作--查看解析
    public static final String ACTION_ANALYZE = "analyze";
    public static final String TYPE_QV = "qv";
    public static final String TYPE_WRONG = "wrong";
    public static final String TYPE_POINT = "point";
    public static final String TYPE_SPECIAL = "special";
    public static final String TYPE_FAVORITE = "favorite";
    public static final String TYPE_NOTE = "note";


    /**
     * IgnoreNonFieldGetter makes fastjson skip getters that have no backing field, so
     * getFlodMenus, getUnflodMenus, getTimerMenu and the Menu timer getters are not written as
     * extra keys. Menu.timer is also left out, by its JSONField annotation.
     */
    public String toJson() {
        return JSON.toJSONString(this, SerializerFeature.IgnoreNonFieldGetter);
    }

    /**
     * Returns a new list of the menus whose unflod is false, in their original order. A null or
     * empty menus gives an empty list, never null.
     */
    public List<Menu> getFlodMenus() {
        List<Menu> menus = new ArrayList<>();
        if (this.menus != null && this.menus.size() > 0) {
            for (Menu menu : this.menus) {
                if (!menu.unflod) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    /**
     * Counterpart of getFlodMenus, so every menu lands in exactly one of the two lists. For
     * example, flags [true, false, true] put the first and third menus here and the second there.
     */
    public List<Menu> getUnflodMenus() {
        List<Menu> menus = new ArrayList<>();
        if (this.menus != null && this.menus.size() > 0) {
            for (Menu menu : this.menus) {
                if (menu.unflod) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    /**
     * Returns the first menu whose type is TIMER, or null when none matches or menus is null or
     * empty. Every menu checked before a match must have a non-null type, because equals is called
     * on it.
     */
    public Menu getTimerMenu() {
        if (this.menus != null && this.menus.size() > 0) {
            for (Menu menu : this.menus) {
                if (menu.type.equals(Menu.TIMER)) {
                    return menu;
                }
            }
        }
        return null;
    }

    @NoArgsConstructor
    public static class Submit {

        public static final int SUBMIT = 1;

        //问题编号
        public String no;
        //问题被提交的编号--用于修改提交
        public String id;
        //问题状态--答题中、主观题或填空题已经批改、已提交
        public int status;

        //答题时间
        public String answer_time;
        //积分,只有在主题题时，评价分数时才有
        public String score;
        //内容,只有在主题题时，评价分数时才有
        public String consolidate;
        //平台编号
        public String item_no;
        //答案（用于提交）
        public JSONArray answer;
        //收藏问题
        public JSONObject favorite;
        //模式
        public String mode;

        public String type;//提交类型
    }

    @NoArgsConstructor
    public static class Cover {
        //标题
        public String title;
        public String mem;
        public String des;

    }

    @NoArgsConstructor
    public static class Body {
        //是否显示头部
        public boolean info;
        //是否显示统计
        public boolean statistics;
        //位置题目
        public TQuestion locationQuestion;
        //是否显示笔记
        public boolean note;
        //标题
        public String title;
        //是否显示解析
        public boolean analyze;
    }

    /**
     * One toolbar function: type says which constant it is, unflod picks which of TPConfig's two
     * lists holds it, and params holds its options, whose toString must be JSON text for the
     * getters below.
     */
    @NoArgsConstructor
    public static class Menu {


        //功能--易错，收藏
        public static final String COLLECT = "collect";

        //功能--计时器
        public static final String TIMER = "timer";
        public static final String TIMER_UP = "up";//正计时
        public static final String TIMER_DOWN = "down";//倒计时

        //功能--草稿
        public static final String DEAFT = "deaft";

        //功能--答题卡
        public static final String SHEET = "sheet";

        //功能--设置----------------------
        public static final String THEME = "theme";
        public static final String FONT = "font";


        public static final float FONT_SCALE_1 = 1.0f;
        public static final float FONT_SCALE_2 = 1.2f;
        public static final float FONT_SCALE_3 = 1.4f;

        //功能--分享
        public static final String SHARE = "share";

        //功能--更多
        public static final String MORE = "more";

        //功能类型
        public String type;

        //功能类型时，是否显示在右
        public boolean unflod;

        //参数--计时器的type、time、submit_time、surplus_time、pause等
        public Object params;

        //计时器
        @JSONField(serialize = false)
        public TimeRunTextView timer;


        /**
         * Each timer getter parses params.toString() afresh, so params must be non-null. An empty
         * string form returns the default here ("", 0 or false) without parsing.
         */
        public String getTimerType() {
            if (TextUtils.isEmpty(params.toString())) return "";
            return JsonUtil.getJsonData(params.toString(), "type");
        }


        /**
         * Long.parseLong throws NumberFormatException when the value read for time is not a
         * decimal long. The same holds for submit_time and surplus_time below.
         */
        public long getTimerDate() {
            if (TextUtils.isEmpty(params.toString())) return 0;
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "time"));
        }


        public long getSubmitTimerDate() {
            if (TextUtils.isEmpty(params.toString())) return 0;
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time"));
        }

        public long getSurplusDate() {
            if (TextUtils.isEmpty(params.toString())) return 0;
            return Long.parseLong(JsonUtil.getJsonData(params.toString(), "surplus_time"));
        }

        /**
         * Reads submit_time, adds 1000 and writes it back, so 5000 becomes 6000. params is then
         * replaced by what JsonUtil.replaceValue returns.
         */
        public void addSubmitTimerDate() {
            long time = Long.parseLong(JsonUtil.getJsonData(params.toString(), "submit_time"));
            time += 1000;
            params = JsonUtil.replaceValue(params.toString(), "submit_time", time);
        }



        /**
         * fastjson's getBooleanValue yields false when pause is absent or null, so the timer can't
         * be paused unless params says so.
         */
        public boolean getTimerCanPause() {
            if (TextUtils.isEmpty(params.toString())) return false;
            return JSON.parseObject(params.toString()).getBooleanValue("pause");
        }

        /**
         * Reads exercise_font_scale with 1f as its default, so a scale never stored returns 1.0.
         * setFontScale writes the same key.
         */
        public static float getFontScale(Context activity) {
            SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(activity);
            return (float) sharedPreferences.getSharedPreference("exercise_font_scale", 1f);
        }

        public static void setFontScale(Context activity, float scale) {
            SharedPreferencesHelper sharedPreferences = new SharedPreferencesHelper(activity);
            sharedPreferences.put("exercise_font_scale", scale);
        }


        /**
         * 功能：草稿
         *
         * @param activity
         * @param draftDialog
         */
        public void doDraft(Context activity, DraftDialog draftDialog) {
            // The reassignment changes only this parameter; the caller's variable still refers to
            // the dialog it passed in.
            draftDialog = (DraftDialog) new XPopup.Builder(activity).hasShadowBg(false).asCustom(draftDialog);
            draftDialog.show();

        }

        /**
         * 功能：答题卡
         *
         * @param activity
         * @param type
         * @param onOperateListener
         */
        public void doSheet(Context activity, String type, List<TQuestionGroup> groups, SheetDialog.OnOperateListener onOperateListener) {
            // A new SheetDialog is built on every call, bound to groups and the listener.
            new XPopup.Builder(activity).hasShadowBg(false).asCustom(new SheetDialog(activity, type).bindData(groups).setOnOperateListener(onOperateListener)).show();
        }

        /**
         * 功能：计时器
         *
         * @param activity
         * @param title
         */
        public void doTimer(Context activity, String title) {
            // Does nothing unless timer was assigned beforehand and params allows pausing. The
            // clock is restarted from the rest dialog's dismiss listener, so it stays paused while
            // the dialog is open.
            if (timer != null) {
                if (getTimerCanPause()) {
                    timer.pause();
                    new RestDialog(activity).setDesc(title).setDismissListener(dialog -> {
                        timer.start();
                    }).show();
                }
            }

        }

        /**
         * 功能：更多
         *
         * @param activity
         * @param view
         * @param onItemClick
         */
        public void doMore(Context activity, Object questionObject, View view, TPConfig config, MoreDialog.OnItemClickListener onItemClick) {

            // Anchors the popup at view, shifted by 10 dp converted to pixels for this screen. The
            // whole config, not just its menus, is handed to MoreDialog.bindMenus.
            new XPopup.Builder(activity).atView(view).offsetX(
                    DisplayUtil.dip2px(activity, 10)).hasShadowBg(false).asCustom(new MoreDialog(activity).bindMenus(config).bindQuestion(questionObject).setOnItemClickListener(onItemClick)).show();

        }
    }

    @NoArgsConstructor
    public static class Recommend {
        //推荐列表信息
        public List<ProductBean> products;


        //推荐分数线
        public Double pass_score;
    }


}
