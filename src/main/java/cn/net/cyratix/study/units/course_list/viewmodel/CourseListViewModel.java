/*
 * Builds the course list screen's state from values fetched by dotted keys: top-bar label and
 * buttons, the course groups tied to the user's subject group, sort options, visible courses and
 * banners. load() fills every field and only then publishes this object through getInstance(),
 * which returns null until a load finishes. getFilterCourseList() reads only the courses list that
 * load() built, so call it after load(); it returns a new list each time and leaves courses
 * unchanged.
 */
package cn.net.cyratix.study.units.course_list.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.ProductTypeBean;
import cn.net.cyratix.study.model.SubjectGroupBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.home.model.Banner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CourseListViewModel extends ApiStructure {
    public String title;
    public Button identity;
    public Button mine;
    public String overflow;
    public Order order;
    public List<ProductTypeBean> groups = new ArrayList<>();
    public List<ProductBean> courses;
    public List<Banner> banners;

    private static CourseListViewModel instance;
    public static CourseListViewModel getInstance(){return instance;}

    @Override
    public void load() {
        title = Pdu.dp.get("u.course_list.topbar.label.text");
        overflow = Pdu.dp.get("u.course_list.common.overflow");

        // Each top-bar button is created only when its config object exists; otherwise the field
        // keeps its earlier value, which is null on a new object.
        JSONObject obj = Pdu.dp.getJsonObject("u.course_list.topbar.right.mycourse");
        if (obj != null) {
            mine = new Button();
            mine.text = "";
            mine.cmd = Pdu.dp.getJsonData(obj, "cmd");
        }

        obj = Pdu.dp.getJsonObject("u.course_list.topbar.right.identity");
        if (obj != null) {
            identity = new ApiStructure.Button();
            identity.text = "";
            identity.cmd = Pdu.dp.getJsonData(obj, "cmd");
        }

        // For each child whose key matches the profile subject group, every course_group id is
        // looked up under p.course_groups.<id> and added as a ProductTypeBean; ids without an
        // entry are skipped. groups is cleared first so repeated loads do not duplicate entries.
        String subjectgroup = Pdu.dp.get("p.user.profile.subjectgroup");
        List<SubjectGroupBean> datas = new ArrayList<>();
        JSONArray subjectgroup_arr = Pdu.dp.getJsonArray("p.subjectgroup");
        if (subjectgroup_arr != null) datas = subjectgroup_arr.toJavaList(SubjectGroupBean.class);
        groups.clear();
        for (SubjectGroupBean bean : datas) {
            if (bean.child == null) continue;
            for (SubjectGroupBean.ChildBean child : bean.child) {
                if (subjectgroup.equals(child.key)) {
                    if (child.course_groups == null) continue;
                    for (String course_group : child.course_groups) {
                        JSONObject cgs = Pdu.dp.getJsonObject("p.course_groups." + course_group);
                        if (cgs != null) {
                            groups.add(new ProductTypeBean(cgs.getString("id"), cgs.getString("name")));
                        }
                    }
                }
            }
        }

        // When the order config parses to null, an empty Order is used, so order is never null
        // after load().
        order = JSON.parseObject(Pdu.dp.get("u.course_list.main.order"), Order.class);
        if (order == null) order = new Order();

        courses = new ArrayList<>();
        String product = Pdu.dp.get("p.product");
        // The values in p.product each hold one product's JSON. The LinkedHashMap keeps the
        // object's key order, which becomes the order of courses. Empty, "{}" and "[]" leave
        // courses empty.
        if (!TextUtils.isEmpty(product) && !TextUtils.equals("{}", product) && !TextUtils.equals("[]", product)) {
            LinkedHashMap<String, String> memberHashMap = JSON.parseObject(product, new TypeReference<LinkedHashMap<String, String>>() {
            });
            for (Map.Entry<String, String> entry : memberHashMap.entrySet()) {
                ProductBean bb = JSON.parseObject(entry.getValue(), ProductBean.class);
                Logger.d(bb.name + "  " + bb.canShow());
                // A product is kept only if it is typed course or course_package, course_list_show
                // is not "0", and canShow() allows it.
                if ((bb.isTypeTrue("course") || bb.isTypeTrue("course_package")) && !TextUtils.equals(bb.course_list_show, "0") && bb.canShow()) {
                    courses.add(bb);
                }
            }
        }

        banners = null;
        JSONArray bannersArr = Pdu.dp.getJsonArray("p.advertising.course_banner");
        if (bannersArr != null && bannersArr.size() > 0) {
            banners = bannersArr.toJavaList(Banner.class);
            // After a removal, i-- re-checks the same index, which now holds the next banner: with
            // [A, B] and A hidden, A is removed, i goes to -1 then 0, and B is checked.
            for (int i = 0; i < banners.size(); i++) {
                if (!banners.get(i).canShowHome()) {
                    banners.remove(i);
                    i--;
                }
            }
        }

        if (banners == null) {
            banners = new ArrayList<>();
        }

        CourseListViewModel.instance = this;
    }

    public static class Order {
        public String label;
        public List<Content> content;

        public static class Content {
            public String key;
            public String name;
        }
    }

    public List<ProductBean> getFilterCourseList(String sg_key, Order.Content order) {
        List<ProductBean> list = new ArrayList<>();

        if (courses == null || courses.size() <= 0) {
            return list;
        }

        for (ProductBean bean : courses) {
            if (TextUtils.isEmpty(sg_key)) {
                list.add(bean);
            } else if (bean.stores_id.contains(sg_key)) {
                list.add(bean);
            }
        }
        // Sorts by descending indexid first. Collections.sort is stable, so later sorts keep this
        // order among equal keys: two courses with equal addtime and indexid 9 and 3 stay 9 then
        // 3.
        Collections.sort(list, (o1, o2) -> Integer.compare(o2.indexid, o1.indexid));

        if (order == null) {
            return list;
        }

        switch (order.key) {

            case "addtime":
                // 最新上架
                Collections.sort(list, (o1, o2) -> Integer.compare(o2.addtime, o1.addtime));
                break;
            case "view_number":
                // 浏览次数
                Collections.sort(list, (o1, o2) -> Integer.compare(Integer.parseInt(o2.view_number), Integer.parseInt(o1.view_number)));
                break;
            case "usability":
                // 免费试听
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isFree()) {
                        list.remove(i);
                        i--;
                    }
                }
                break;
            case "recommend":
                // 老师推荐
                Collections.sort(list, (o1, o2) -> Integer.compare(o2.recommend, o1.recommend));
                break;
            // indexid and any unknown key sort by indexid again, the same result as the first
            // sort.
            case "indexid":
            default:
                // 默认权重
                Collections.sort(list, (o1, o2) -> Integer.compare(o2.indexid, o1.indexid));
                break;
        }

        return list;
    }
}
