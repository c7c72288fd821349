/*
 * Turns product, price and subject-group data into display values: price label strings, a chosen
 * sale case, a countdown setup and a type icon. Most price methods share one selection order over
 * productBean.case_list. They take the first "rob" case whose makeingTime() is later than
 * System.currentTimeMillis(), then the first "mixed" case passing the same test, then the first
 * case in the list. Settings such as the currency prefix and unit labels come from Pdu.dp lookups
 * by dotted string keys. The only instance state is the Context, which is used for the client code
 * in the news command.
 */
package cn.net.cyratix.study.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.IdentityBean;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.SubjectGroupBean;
import cn.net.cyratix.study.pdu.base.BaseUnit;
import cn.net.cyratix.study.utils.theme.Theme;
import cn.net.cyratix.study.widget.TimeRunTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DataStructureHelper {
    /**
     * Shared object, created lazily by getInstance and kept for the life of the process.
     */
    private static DataStructureHelper instance;

    private Context context;

    public DataStructureHelper(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; only the context from
     * the first call is kept, and later arguments are ignored.
     */
    public static synchronized DataStructureHelper getInstance(Context context)
    {
        if (instance == null) {
            instance = new DataStructureHelper(context);
        }
        return instance;
    }

    /**
     * Walks every group's "child" array and compares each child's "key" with the user's profile
     * subject-group value. The first match is converted to a ChildBean by turning it back into
     * JSON text and parsing it. Returns null when nothing matches or parsing throws.
     * TextUtils.equals treats two nulls as equal, so a missing profile value matches the first
     * child that has no "key".
     */
    public SubjectGroupBean.ChildBean getUserSubjectGroup() {
        String subjectGroupKey = Pdu.dp.get("p.user.profile" + ".subjectgroup");
        JSONArray subjectgroups = Pdu.dp.getJsonArray("p.subjectgroup");
        // Expects "p.subjectgroup" to be present and every group to carry a "child" array; a null
        // at either point throws here.
        for (int i = 0; i < subjectgroups.size(); i++) {
            JSONArray childs = subjectgroups.getJSONObject(i).getJSONArray("child");
            for (int j = 0; j < childs.size(); j++) {
                JSONObject child = childs.getJSONObject(j);
                if (TextUtils.equals(subjectGroupKey, child.getString("key"))) {
                    try {
                        return JSON.parseObject(child.toJSONString(), SubjectGroupBean.ChildBean.class);
                    } catch (Exception e){
                        return null;
                    }
                }
            }
        }
        return null;
    }


    public String buildNewsDetailCmd(String wb_no){
        return "openUnit://webview?url=" + Pdu.dp.get("c.api.baseurl").replace("/api/", "/wv/news/init") + "?clientcode=" + Pdu.getClientCode(context) + "&wb_no=" + wb_no+ "&share=yes";
    }

    /**
     * Returns "" when the unit has no common settings or the product has no cases. Otherwise it
     * returns the currency prefix plus amount_original of the case picked by the rob, mixed, first
     * order.
     */
    public String buildOriginalPrice(BaseUnit unit, ProductBean productBean){
        JSONObject product = Pdu.dp.getJsonObject("u." + unit.unitKey + ".common");
        if (product == null) {
            return "";
        }
        if(productBean == null|| productBean.case_list == null || productBean.case_list.size() <= 0){
            return "";
        }

        // The first active rob case decides the result even when its amount_original is empty, so
        // an empty value returns "" without looking at mixed cases.
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"rob") && store.makeingTime() > System.currentTimeMillis()){
                if (TextUtils.isEmpty(store.amount_original)){
                    return "";
                }else {
                    return Pdu.dp.get("c.other.common.currency") + store.amount_original;
                }
            }
        }
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"mixed") && store.makeingTime() > System.currentTimeMillis()){
                if (TextUtils.isEmpty(store.amount_original)){
                    return "";
                } else {
                    return Pdu.dp.get("c.other.common.currency") + store.amount_original;
                }
            }
        }

        // Only this fallback also treats an original price of "0" as none. A first case with
        // amount_original "0" gives "", while "99" gives currency plus "99".
        if (TextUtils.isEmpty(productBean.case_list.get(0).amount_original ) || TextUtils.equals(productBean.case_list.get(0).amount_original , "0" )){
            return "";
        }else {
            return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount_original ;
        }
    }
    /**
     * Flags are tested in a fixed order: owned, free, shared. Each returns the label
     * JsonUtil.getJsonData finds under the matching "usability.*" path of the unit's common
     * settings. Then come identity pricing and case prices, and finally the raw usability value.
     */
    public String buildPrice(BaseUnit unit, ProductBean productBean){
        JSONObject product = Pdu.dp.getJsonObject("u." + unit.unitKey + ".common");
        if (product == null || productBean == null) {
            return "";
        }

        if (productBean.isOwn()) {
            return JsonUtil.getJsonData(product, "usability.study");
        }

        if (productBean.isFree()) {
            return JsonUtil.getJsonData(product, "usability.free");
        }

        if (productBean.isShare()) {
            return JsonUtil.getJsonData(product, "usability.share");
        }

        // Identity-priced products get a label made of associated_name followed by a fixed suffix.
        if (TextUtils.equals(productBean.usability, "identity")){
            JSONObject virtual_goods = Pdu.dp.getJsonObject("p.user.virtual_goods");
            boolean can_free = false;
            if (virtual_goods != null) {
                JSONArray identity_jsonarray = virtual_goods.getJSONArray("identity");
                if (identity_jsonarray != null) {
                    List<IdentityBean> identity_list = identity_jsonarray.toJavaList(IdentityBean.class);
                    for (int i = 0; i < identity_list.size(); i++) {
                        // productBean.associated_no must be non-null here, because equals is
                        // called on it.
                        if (productBean.associated_no.equals(identity_list.get(i).getKey())) {
                            can_free = true;
                            break;
                        }
                    }
                }
            }

            if (can_free ) {
                return productBean.associated_name+"会员免费";
            }
            return productBean.associated_name+"会员免费";
        }

        // Uses the case's current amount, unlike buildOriginalPrice, which reads amount_original.
        if(productBean.case_list != null && productBean.case_list.size() > 0){
            for (ProductBean.Case store: productBean.case_list){
                if (TextUtils.equals(store.type ,"rob") && store.makeingTime() > System.currentTimeMillis()){
                    return Pdu.dp.get("c.other.common.currency") + store.amount;
                }
            }
            for (ProductBean.Case store: productBean.case_list){
                if (TextUtils.equals(store.type ,"mixed") && store.makeingTime() > System.currentTimeMillis()){
                    return Pdu.dp.get("c.other.common.currency") + store.amount;
                }
            }
            return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount;
        }

       // Reached only when there are no cases; the raw usability value is shown as the label.
       return productBean.usability;
    }


    /**
     * Same case selection and currency prefix as the tail of buildPrice, without the unit settings
     * or ownership flags; productBean must not be null.
     */
    public String buildStoresPrice(ProductBean productBean){
        if(productBean.case_list != null && productBean.case_list.size() > 0){
            for (ProductBean.Case store: productBean.case_list){
               if (TextUtils.equals(store.type ,"rob") && store.makeingTime() > System.currentTimeMillis()){
                   return Pdu.dp.get("c.other.common.currency") + store.amount;
               }
            }
            for (ProductBean.Case store: productBean.case_list){
                if (TextUtils.equals(store.type ,"mixed") && store.makeingTime() > System.currentTimeMillis()){
                    return Pdu.dp.get("c.other.common.currency") + store.amount;
                }
            }
            return Pdu.dp.get("c.other.common.currency") + productBean.case_list.get(0).amount;
        }
        return productBean.usability;
    }

    /**
     * Starts a countdown for the time left on the first active rob case, or else on the first
     * active mixed case, each with its own suffix text. If neither exists the view is hidden. For
     * example, a makeingTime() 90,000 ms ahead gives countdown(90000, "dhms", suffix). case_list
     * must be non-null.
     */
    public void buildProductLimitTimeTips(ProductBean productBean, TimeRunTextView timeRunTextView){
        timeRunTextView.setVisibility(View.VISIBLE);
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"rob") && store.makeingTime() > System.currentTimeMillis()){
                timeRunTextView.setVisibility(View.VISIBLE);
                timeRunTextView.countdown(store.makeingTime() - System.currentTimeMillis(),"dhms"," 后恢复原价");
                return;
            }
        }
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"mixed") && store.makeingTime() > System.currentTimeMillis()){
                timeRunTextView.setVisibility(View.VISIBLE);
                timeRunTextView.countdown(store.makeingTime() - System.currentTimeMillis(),"dhms"," 后结束拼课");
                return;
            }
        }
        timeRunTextView.setVisibility(View.GONE);
    }

    /**
     * Picks a case with the same rob, mixed, first order. An empty list yields a fresh empty Case,
     * so callers get an object rather than null.
     */
    public ProductBean.Case buildProductCase(ProductBean productBean){
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"rob") && store.makeingTime() > System.currentTimeMillis()){
                return store;
            }
        }
        for (ProductBean.Case store: productBean.case_list){
            if (TextUtils.equals(store.type ,"mixed") && store.makeingTime() > System.currentTimeMillis()){
                return store;
            }
        }
        if(productBean.case_list != null && productBean.case_list.size() > 0){
            return productBean.case_list.get(0);
        }
        return new ProductBean.Case();
    }

    /**
     * Prefixes an already formatted price with the configured currency text.
     */
    public String buildStoresPrice(String price){
        return Pdu.dp.get("c.other.common.currency") + price;
    }


    /**
     * Maps a product type key to its themed icon; any unlisted type falls back to the
     * physical-goods icon. type must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    public Bitmap buildProductIcon(String type){
        switch (type){
            case "course":               //课程
                return Theme.instance().icon(R.drawable.ic_home_sp_course);
            case "question_set":         //真题
                return Theme.instance().icon(R.drawable.ic_home_sp_question_set);
            case "question_volume":      //模拟卷
                return Theme.instance().icon(R.drawable.ic_home_sp_question_volume);
            case "ebook":                //电子书
                return Theme.instance().icon(R.drawable.ic_home_sp_ebook);
            case "physicalgoods":        //实体商品
                return Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
            case "voice":                //音频
                return Theme.instance().icon(R.drawable.ic_home_sp_audio);
            case "video":                //视频
                return Theme.instance().icon(R.drawable.ic_home_sp_video);
        }
        return Theme.instance().icon(R.drawable.ic_home_sp_physicalgoods);
    }

}
