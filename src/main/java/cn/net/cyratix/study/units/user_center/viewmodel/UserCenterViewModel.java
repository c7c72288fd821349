/*
 * Reads the user-center screen data as JSON strings from Pdu.dp by key and turns them into fields
 * and product objects. load() fills the signature text, the list of menu rows and the user
 * profile, and must run before those fields are read. identity() picks one identity product,
 * preferring the one named in the user's held identity goods and falling back to the catalog's
 * identity products. Each LineButton row maps its type string to a themed icon for display.
 */
package cn.net.cyratix.study.units.user_center.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.StringDef;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.UserProfile;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.theme.Theme;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UserCenterViewModel extends ApiStructure {
    public String sign;
    public List<LineButton> list;
    public UserProfile userProfile;

    public UserCenterViewModel() {
    }

    /**
     * Overwrites all three fields on every call from the current values under their keys, so
     * calling it again picks up changed data.
     */
    @Override
    public void load() {
        this.sign = Pdu.dp.get("u.user_center.main.sign");
        this.list = JSON.parseArray(Pdu.dp.get("u.user_center.main.list"), LineButton.class);
        this.userProfile = JSON.parseObject(Pdu.dp.get("p.user.profile"), UserProfile.class);
    }

    // 获取身份商品
    public ProductBean identity() {
        String productJson;
        List<ProductBean> identityProductList = new ArrayList<>();
        productJson = Pdu.dp.get("p.product");
        // Empty text, "{}" and "[]" skip parsing and leave the fallback list empty.
        if (!TextUtils.isEmpty(productJson) && !TextUtils.equals("{}", productJson) && !TextUtils.equals("[]", productJson)) {
            // Each map value is itself a JSON string for one product, so every product is parsed
            // again below. LinkedHashMap keeps the stored key order.
            Map<String, String> map = JSON.parseObject(productJson, new TypeReference<LinkedHashMap<String, String>>() {
            });
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ProductBean product = JSON.parseObject(entry.getValue(), ProductBean.class);
                if (product.isTypeTrue("identity")) {
                    identityProductList.add(product);
                }
            }
            // Integer.compare is used rather than subtraction, so extreme indexid values cannot
            // overflow the comparison.
            Collections.sort(identityProductList, (a, b) -> Integer.compare(a.indexid, b.indexid));
        }
        JSONArray jsonArray = JsonUtil.toJSONArray(Pdu.dp.get("p.user.virtual_goods.identity"));
        if (jsonArray != null && jsonArray.size() > 0) {
            // Only the first held entry is used. Its "key" field builds the per-product lookup
            // key.
            ProductBean productBean = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + ((JSONObject) jsonArray.get(0)).getString("key")), ProductBean.class);
            // A held key with no matching product falls back to the sorted catalog list.
            if (productBean == null)
                return identityProductList.size() > 0 ? identityProductList.get(0) : null;
            else
                return productBean;
        }
        return identityProductList.size() > 0 ? identityProductList.get(0) : null;
    }


    /**
     * One menu row parsed from "u.user_center.main.list": a display name, a type string and a cmd
     * value.
     */
    public static class LineButton implements Serializable {
        @StringDef({
                MYDOWNLOAD, MYCOURSE, ORDER, USER_WALLET, COUPON, ADDRESS, FACTOR, IDENTITY, LINE,
                FAVORITE, MESSAGE, PROGRESS, CODE, WEBVIEW,SETTINGS})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
        }

        /*
         * 我的下载
         * */
        public static final String MYDOWNLOAD = "mydownload";

        /*
         * 我的课程
         * */
        public static final String MYCOURSE = "mycourse";
        /*
         * 我的订单
         * */
        public static final String ORDER = "order";
        /*
         * 我的钱包
         * */
        public static final String USER_WALLET = "user_wallet";
        /*
         * 优惠券
         * */
        public static final String COUPON = "coupon";
        /*
         * 收货地址
         * */
        public static final String ADDRESS = "address";
        /*
         * 代理商
         * */
        public static final String FACTOR = "factor";

        /*
         * 身份
         * */
        public static final String IDENTITY = "vip";
        /*
         * 在线预约
         * */
        public static final String LINE = "line";

        /*
         * 我的收藏
         * */
        public static final String FAVORITE = "favorite";

        /*
         * 我的消息
         * */
        public static final String MESSAGE = "message";

        /*
         * 学习轨迹
         * */
        public static final String PROGRESS = "progress";

        /*
         * 邀请码
         * */
        public static final String CODE = "code";

        /*
         * 加盟商
         * */
        public static final String WEBVIEW = "webview";

        /*
         * 账号与安全
         * */
        public static final String SETTINGS = "settings";


        public String name;
        public @Type
        String type;
        public String cmd;

        /**
         * type must be non-null, because a switch on a null String throws NullPointerException.
         * LINE, WEBVIEW and any unlisted value have no case of their own, so they get the settings
         * icon through the default branch.
         */
        public Bitmap getTypeIcon() {

            Log.e("ok","type = "+type);
            switch (type) {
                // default is placed directly on the SETTINGS case so that unmatched types fall
                // through to it.
                default:
                case SETTINGS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_settings);

                case PROGRESS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_progress);

                case ADDRESS:
                    return Theme.instance().icon(R.drawable.ic_mine_m_address);

                case IDENTITY:
                    return Theme.instance().icon(R.drawable.ic_mine_m_identity);

                case ORDER:
                    return Theme.instance().icon(R.drawable.ic_mine_m_order);

                case MYDOWNLOAD:
                    return Theme.instance().icon(R.drawable.ic_mine_m_mydownload);

                case MYCOURSE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_mycourse);


                case FAVORITE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_favorite);

                case MESSAGE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_message);


                case COUPON:
                    return Theme.instance().icon(R.drawable.ic_mine_m_coupon);

                case USER_WALLET:
                    return Theme.instance().icon(R.drawable.ic_mine_m_user_wallet);

                case CODE:
                    return Theme.instance().icon(R.drawable.ic_mine_m_code);

                case FACTOR:
                    return Theme.instance().icon(R.drawable.ic_mine_m_dailishang);

            }
        }
    }
}
