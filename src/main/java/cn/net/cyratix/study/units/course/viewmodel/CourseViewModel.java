/*
 * Prepares the data for a single course page: the top bar title and which right-side buttons show,
 * shared labels in Common, the group-buy labels, and the product looked up by productNo. If the
 * product is missing, load shows a toast and routes back through the RouteHelper. The getters
 * build the buy button label and the favourite icon from the loaded product, so they need a load
 * that found it.
 */
package cn.net.cyratix.study.units.course.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.DataStructureHelper;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.utils.theme.Theme;

/**
 * 课程
 */
public class CourseViewModel extends ApiStructure {

    public String productNo;

    public ProductBean product;

    /**
     * Supplies the context for the toast and the case builder, and performs the backward
     * navigation.
     */
    private RouteHelper routeHelper;

    public String title;

    public boolean share;

    public boolean collect;

    public String source;

    /**
     * 公共配置
     */
    public Common common;

    /**
     * 领劵
     */
    public boolean getCoupon;

    /**
     * Mapped from the "u.course.common" JSON object, so its field names must match that object's
     * keys.
     */
    public static class Common {
        public String expiry;
        public String coupon;
        public Usability usability;

        public static class Usability {
            /**
             * 领取
             */
            public String add;
            public String buy;
            public String mixed;
            public String share;
            public String free;
        }

        public Succeed succeed;

        public static class Succeed {
            public String text;
            public Btn btn;

            public static class Btn {
                public String qq;
                public String group;
            }
        }
    }

    public static class Mixed {
        public String label;
        public String right_text;
        /**
         * load does not fill this; mixed() becomes true once it is set to a non-empty key.
         */
        public String selfMixedKey;

        public boolean mixed(){
            return !TextUtils.isEmpty(selfMixedKey);
        }
    }

    public Mixed mixed;

    public CourseViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    /**
     * @param productNo 产品id
     */
    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.course.topbar.title");
        // Only whether the key is present matters, not its value.
        share = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("share");
        collect = Pdu.dp.getJsonObject("u.course.topbar.right").containsKey("favorite");
        
        common = Pdu.dp.getJsonObject("u.course.common").toJavaObject(Common.class);
        source = Pdu.dp.get("u.course.main.source");

        mixed = new Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");

        // productNo comes from load(String); a direct call to load() uses whatever value was set
        // before.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        if (product == null) {
            // Returning here leaves getCoupon at its previous value.
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }

        // The coupon entry shows only when coupon text is configured and the product has at least
        // one coupon.
        getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons!=null&&product.coupons.size()>0;
    }

    /**
     * 购买/添加- 按钮
     */
    public String getButtonAddText() {

        // Checks run in order: free, then share, then identity, then the sale case, and the first
        // match wins; a product that is both free and share gets the free label.
        if (this.product.isFree()) {
            // A free product whose single source is of type "live" gets the booking label instead
            // of the add label.
            if (this.product.single_source != null && TextUtils.equals(this.product.single_source.type, "live")) {
                return "预约";
            } else {
                return common.usability.add;
            }

        } else if (this.product.isShare()) {
            return common.usability.share;
        } else if (this.product.isIdentitiyUse()) {
            // For identity products, the label is for adding the course when hasIdentity is true
            // and for buying membership otherwise.
            if (this.product.hasIdentity()) {
                return "添加课程";
            } else {
                return "购买会员";
            }
        } else {
            // For paid products, the case type from DataStructureHelper selects the mixed label
            // for "mixed"; "rob" and every other type get the buy label.
            ProductBean.Case c = DataStructureHelper.getInstance(routeHelper.getContext()).buildProductCase(this.product);
            if (TextUtils.equals("rob", c.type)) {
                return common.usability.buy;
            } else if (TextUtils.equals("mixed", c.type)) {
                return common.usability.mixed;
            } else {
                return common.usability.buy;
            }
        }
    }

    /**
     * 收藏图标
     */
    public Bitmap getCollectBitmap() {
        // Returns the selected icon when the product is marked as collected, and the normal icon
        // otherwise.
        if (product.isCollect()) {
            return Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            return Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
    }
}
