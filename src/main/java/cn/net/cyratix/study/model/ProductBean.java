/*
 * Product record read from JSON, plus checks against the user's stored data. Ownership, collection
 * and expiry are found by scanning arrays under p.user.virtual_goods.<type> or
 * p.user.favorite.<type> for an entry whose key or no equals this product's no. canShow and
 * canShowHome filter by the profile's subject group and area, and canShow also filters by status.
 * Identity, equality and hashing all rest on no alone.
 */
package cn.net.cyratix.study.model;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.units.download.model.VCacheBean;
import cn.net.cyratix.study.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class ProductBean implements Serializable {
    public String type;
    public String title;
    public String no;
    public String name;
    public String img;
    public String pic;
    public String summary;
    public String tag;
    public String usability;
    public String coupon_useable;
    public String balance_useable;
    public QQ qq;
    public int indexid;
    public int addtime;
    public String view_number;
    public int recommend;
    public int status;
    public String collectTime;
    public int buyNumber = 0;
    public String prompt;
    public String expiry;

    public List<String> subject_key;
    public List<String> sg_key;
    public List<String> area;

    public List<String> package_content;

    // 购买时候的产品优惠券:[‘no’]
    public List<String> coupons;

    // 里面学习资料
    public List<ProductSourceBean> source;

    public String course_list_show;

    // 课程专属的，标题
    public String express;

    public List<String> teachers;

    public SingleSource single_source;

    public String associated_name;
    public String associated_no;
    public List<String> identity_source;

    public List<IntroBean> intro;

    public List<String> stores_id;
    public String item_no;

    @ProductType
    public static final String COURSE = "course";
    public static final String COURSE_PACKAGE = "course_package";
    public static final String QUESTION_SET = "question_set";
    public static final String QUESTION_VOLUME = "question_volume";
    public static final String PACKAGE = "package";
    public static final String EBOOK = "ebook";
    public static final String IDENTITY = "identity";
    public static final String VIDEO = "video";
    public static final String VOICE = "voice";
    public static final String PHYSICALGOODS = "physicalgoods";

    public List<VCacheBean> cacheVideos;

    public List<String> product_nos;


    /**
     * Source-only marker for the type constants; it has no members and performs no check at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProductType {
    }
    /**
     * Two products are equal when their no strings match, two null values included; hashCode gives
     * 0 for a null no, so the two methods agree.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProductBean)) return false;
        ProductBean other = (ProductBean) obj;
        return TextUtils.equals(no, other.no);
    }

    @Override
    public int hashCode() {
        return no == null ? 0 : no.hashCode();
    }

    /**
     * 该商品是否为此type
     */
    public boolean isTypeTrue(@ProductType String t){
        return TextUtils.equals(type,t);
    }

    public boolean isFree() {
        return TextUtils.equals(usability,"free");
    }
    public boolean isShare() {
        return TextUtils.equals(usability,"share");
    }
    /**
     * A jumpType of identity returns true at once. Otherwise the product is owned only if
     * p.user.virtual_goods.<type> holds an entry whose key equals no; a missing or empty array
     * gives false.
     */
    public boolean isOwn(String jumpType) {
        if (TextUtils.equals(jumpType, ProductBean.IDENTITY)) return true;
        JSONArray allProduct =  Pdu.dp.getJsonArray("p.user.virtual_goods." + type);
        if (allProduct != null && allProduct.size() > 0) {
            for (int i = 0; i < allProduct.size(); i++) {
                JSONObject product = allProduct.getJSONObject(i);
                if (TextUtils.equals(product.getString("key"), no)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes an empty jumpType, so the identity shortcut never applies and only the goods scan
     * decides.
     */
    public boolean isOwn() {
        return isOwn("");
    }

    public boolean isIdentitiyUse(){
        return usability.equals("identity");
    }

    /**
     * Reads the identity array inside p.user.virtual_goods and returns true when an entry's
     * getKey() equals associated_no; a null associated_no always gives false.
     */
    public boolean hasIdentity(){
        JSONObject productJson = Pdu.dp.getJsonObject("p.user.virtual_goods");
        if (productJson != null){
            JSONArray course = productJson.getJSONArray("identity");
            if (course != null) {
                List<IdentityBean> identityBeans = course.toJavaList(IdentityBean.class);
                for (int i = 0; i < identityBeans.size(); i++) {
                    if (associated_no != null && associated_no.equals(identityBeans.get(i).getKey())){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * On a match in p.user.favorite.<type>, also copies that entry's addtime into collectTime;
     * when nothing matches, collectTime keeps its previous value.
     */
    public boolean isCollect() {
        JSONArray collectList = Pdu.dp.getJsonArray("p.user.favorite." + type);
        if (collectList != null && collectList.size() > 0) {
            for (int i = 0; i < collectList.size(); i++) {
                JSONObject object = collectList.getJSONObject(i);
                Logger.d("object.getString(\"no\"), no)="+object.getString("no")+":"+no);
                if (TextUtils.equals(object.getString("no"), no)) {
                    collectTime = object.getString("addtime");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * An empty profile value never hides the product. A set subject group must be in a non-empty
     * sg_key, and a set area must be in a non-empty area list.
     */
    public boolean canShowHome() {
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0) {
            if (!TextUtils.isEmpty(subjectGroup) && !sg_key.contains(subjectGroup)) {
                return false;
            }
        }
        String area = Pdu.dp.get("p.user.profile.area");
        if (this.area != null && this.area.size() > 0) {
            return TextUtils.isEmpty(area) || this.area.contains(area);
        }
        return true;
    }

    /**
     * Applies the same subject-group and area rules as canShowHome, then status: 3 always hides
     * the product, and 2 shows it only when p.user.profile.tester is "1". Any other status passes.
     */
    public boolean canShow() {
        String subjectGroup = Pdu.dp.get("p.user.profile.subjectgroup");
        if (sg_key != null && sg_key.size() > 0) {
            if (!TextUtils.isEmpty(subjectGroup) && !sg_key.contains(subjectGroup)) {
                return false;
            }
        }
        String area = Pdu.dp.get("p.user.profile.area");
        if (this.area != null && this.area.size() > 0) {
            if (!TextUtils.isEmpty(area) && !this.area.contains(area)) {
                return false;
            }
        }
        if (status == 3) {
            // 内测
            return false;

        } else if (status == 2) {
            // 测试
            if (!"1".equals(Pdu.dp.get("p.user.profile.tester"))) {
                // 不是内测用户
                return false;
            }

        }
        return true;
    }

    /**
     * Takes the expiry from the user's matching goods entry, not from the expiry field; with no
     * array or no entry whose key equals no, it returns an empty string.
     */
    public String getExpiry() {
        JSONArray courses = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods." + type));
        if (courses == null) return "";
        // The raw cast lets the loop take each element of the array directly as a JSONObject.
        for (JSONObject course : (Iterable<JSONObject>) (Iterable) courses) {
            if (TextUtils.equals(no, course.getString("key"))) {
                return course.getString("expiry");
            }
        }
        return "";
    }

    /**
     * Only course and question_set have names here; every other type maps to an empty string.
     */
    public String getTypeName() {
        switch (type) {
            case ProductBean.COURSE:
                return "课程";
            case ProductBean.QUESTION_SET:
                return "题集";

            default:
                return "";
        }
    }

    /**
     * Says "预约" only when single_source has type live; with no single_source, or any other type,
     * it says "学习".
     */
    public String buildLearnTips() {
        if (single_source == null || !TextUtils.equals(single_source.type, "live")) {
            return view_number+"人学习";
        }
        return view_number+"人预约";
    }

    public static class QQ implements Serializable{
        public String type;
        public String value;
        public String android;
        public String ios;
    }

    public static class SingleSource implements Serializable{
        public String name;
        public String no;
        public String type;
        public String group;
        public String live_status;
    }

    public static class Case  implements Serializable{
        public String id;
        public String name;
        public String shortname;
        public int people;
        public Period period;
        public String amount_original;
        public String amount;
        public String status;
        public String marketing_time;
        public String type;


        public static class Period  implements Serializable {
            public String type;
            public String value;
        }

        /**
         * marketing_time holds seconds and is returned in milliseconds, so "120" gives 120000. An
         * empty or non-numeric value gives 0.
         */
        public long makeingTime(){
            if (TextUtils.isEmpty(marketing_time)){
                return 0;
            }
            long life = 0;
            try {
                 life = Long.parseLong(marketing_time);
            } catch (Exception e ){
                return 0;
            }

            return life * 1000L;
        }
    }

    public List<Case> case_list;

    public boolean check;

}
