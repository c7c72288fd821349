/*
 * Builds the data for one product's question-set page. load(productNo) stores the number, reads
 * top-bar, common, source and mixed-section texts from Pdu.dp, and then parses
 * "p.product.<productNo>". If no product is found, it shows a toast and navigates back. Otherwise
 * it decides whether a coupon entry applies and publishes itself as the static instance.
 * getButtonAddText and getCollectBitmap dereference product, so they need a successful load first.
 */
package cn.net.cyratix.study.units.question_set.viewmodel;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.R;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.course.viewmodel.CourseViewModel;
import cn.net.cyratix.study.utils.JsonUtil;
import cn.net.cyratix.study.utils.RouteHelper;
import cn.net.cyratix.study.utils.theme.Theme;

public class QuestionSetViewModel extends ApiStructure {

    /**
     * Set only at the end of a successful load. It is null before that, and a later failed load
     * leaves the previous model in place.
     */
    private static QuestionSetViewModel instance;

    public String title;

    public boolean share;

    public boolean collect;

    public Common common;

    public String source;

    public CourseViewModel.Mixed mixed;

    public String productNo;

    public ProductBean product;

    public boolean getCoupon;

    private RouteHelper routeHelper;

    public static QuestionSetViewModel getInstance() {
        return instance;
    }

    public QuestionSetViewModel(RouteHelper routeHelper) {
        this.routeHelper = routeHelper;
    }

    /**
     * productNo must be stored before load() runs. Calling load() directly reuses the old value,
     * or builds the key "p.product.null" when none was set.
     */
    public void load(String productNo) {
        this.productNo = productNo;
        load();
    }

    @Override
    public void load() {

        title = Pdu.dp.get("u.question_set.topbar.title");

        // Share and collect are turned on by the mere presence of the "share" and "favorite" keys,
        // whatever their values.
        share = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("share");

        collect = Pdu.dp.getJsonObject("u.question_set.topbar.right").containsKey("favorite");

        common = Pdu.dp.getJsonObject("u.question_set.common").toJavaObject(Common.class);

        source = Pdu.dp.get("u.question_set.main.source");

        mixed = new CourseViewModel.Mixed();
        mixed.label = Pdu.dp.get("u.course.mixed.label");
        mixed.right_text = Pdu.dp.get("u.course.mixed.right.text");

        // Everything above is already assigned even when the product turns out to be missing.
        product = JsonUtil.toJSONObject(Pdu.dp.get("p.product." + productNo), ProductBean.class);
        if (product == null) {
            Toast.makeText(routeHelper.getContext(), "商品不存在", Toast.LENGTH_SHORT).show();
            routeHelper.backward();
            return;
        }

        // The coupon entry needs both a common coupon text and at least one coupon on the product.
        getCoupon = !TextUtils.isEmpty(common.coupon) && product.coupons != null && product.coupons.size() > 0;

        instance=this;
    }

    /**
     * Checks run in a fixed order: free, share, identity use, then buy. The first match wins, so a
     * product that is both free and shareable gets the add text.
     */
    public String getButtonAddText() {
        if (product.isFree()) return common.usability.add;
        if (product.isShare()) return common.usability.share;
        if (product.isIdentitiyUse()) {
            if (product.hasIdentity()) return "添加题集";
            else return "购买会员";
        }
        return common.usability.buy;
    }

    /**
     * The icon follows the product's current collect state.
     */
    public Bitmap getCollectBitmap() {
        if (product.isCollect()) {
            return Theme.instance().icon(R.drawable.ic_menu_collect_selected);
        } else {
            return Theme.instance().icon(R.drawable.ic_menu_collect_normal);
        }
    }


    public static class Common {

        public String coupon;

        public String expiry;

        public Usability usability;

        public static class Usability {

            public String free;

            public String share;

            public String buy;

            public String add;

        }

    }
}
