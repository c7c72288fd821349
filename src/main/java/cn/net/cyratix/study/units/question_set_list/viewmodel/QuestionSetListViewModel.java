/*
 * Loads the question-set list screen's data from Pdu.dp and filters and sorts it on demand. load
 * reads the title and overflow texts and collects the question groups of the user's subject group.
 * It also parses the sort-order settings and keeps product entries of type question_set that
 * canShow. Only at the end of load does the model publish itself through the static instance.
 * getFilterList builds a new list from courses for each call, filtered by store and ordered by the
 * chosen option.
 */
package cn.net.cyratix.study.units.question_set_list.viewmodel;

import android.text.TextUtils;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.model.ProductTypeBean;
import cn.net.cyratix.study.model.SubjectGroupBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.units.course_list.viewmodel.CourseListViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuestionSetListViewModel extends ApiStructure {
    /**
     * Stays null until some instance finishes load; getInstance returns whichever loaded last.
     */
    private static QuestionSetListViewModel instance = null;
    public String title;
    public String overflow;
    public List<ProductTypeBean> groups = new ArrayList<>();
    public List<ProductBean> courses;
    public CourseListViewModel.Order order;

    public static QuestionSetListViewModel getInstance() {
        return instance;
    }

    @Override
    public void load() {
        title = Pdu.dp.get("u.question_set_list.topbar.label.text");
        overflow = Pdu.dp.get("u.question_set_list.common.overflow");
        String usp = Pdu.dp.get("p.user.profile.subjectgroup");
        List<SubjectGroupBean> subjectGroupBeans = new ArrayList<>();
        // Reset on every load so repeated loads do not duplicate groups.
        groups = new ArrayList<>();
        JSONArray jsonArray = Pdu.dp.getJsonArray("p.subjectgroup");
        if (jsonArray != null) {
            subjectGroupBeans = jsonArray.toJavaList(SubjectGroupBean.class);
        }
        for (SubjectGroupBean subjectGroupBean : subjectGroupBeans) {
            if (subjectGroupBean.child != null) {
                for (SubjectGroupBean.ChildBean child : subjectGroupBean.child) {
                    // Only children whose key equals the profile's subject group contribute; each
                    // of their question group ids is looked up under "p.question_groups.<id>", and
                    // ids with no stored object are skipped.
                    if (usp.equals(child.key)) {
                        if (child.question_groups != null) {
                            for (String group : child.question_groups) {
                                JSONObject questionGroup = Pdu.dp.getJsonObject("p.question_groups." + group);
                                if (questionGroup != null) {
                                    groups.add(new ProductTypeBean(questionGroup.getString("id"), questionGroup.getString("name")));
                                }
                            }
                        }
                    }
                }
            }
        }
        order = JSON.parseObject(Pdu.dp.get("u.question_set_list.main.order"), CourseListViewModel.Order.class);
        // Falls back to a default Order when the stored setting parses to null, so callers can use
        // order without a null check.
        if (order == null) order = new CourseListViewModel.Order();
        courses = new ArrayList<>();
        String pProduct = Pdu.dp.get("p.product");
        // An empty value or a literal "{}" means there are no products, so parsing is skipped and
        // courses stays empty.
        if (!TextUtils.isEmpty(pProduct) && !TextUtils.equals("{}", pProduct)) {
            // LinkedHashMap keeps products in their stored key order; each value is itself a JSON
            // string parsed into a ProductBean.
            Map<String, String> map = JSON.parseObject(pProduct,
                    new TypeReference<LinkedHashMap<String, String>>() {
                    });
            for (Map.Entry<String, String> entry : map.entrySet()) {
                ProductBean productBean = JSON.parseObject(entry.getValue(), ProductBean.class);
                if (productBean.isTypeTrue("question_set")) {
                    if (productBean.canShow()) {
                        courses.add(productBean);
                    }
                }
            }
        }
        // Assigned last, so getInstance never exposes a model whose lists are still being filled.
        instance = this;
    }

    /**
     * Returns a filtered, sorted copy; the courses field itself is never reordered or shrunk.
     */
    public List<ProductBean> getFilterList(String storesId, CourseListViewModel.Order.Content selectedOrder) {
        List<ProductBean> courses = new ArrayList<>();
        if (this.courses != null && this.courses.size() > 0) {
            for (ProductBean course : this.courses) {
                // An empty storesId keeps every course; otherwise a course stays only if its
                // stores_id contains the given id.
                if (TextUtils.isEmpty(storesId)) {
                    courses.add(course);
                } else {
                    if (course.stores_id.contains(storesId)) {
                        courses.add(course);
                    }
                }
            }
            // Base order is descending indexid, e.g. 3, 7, 5 becomes 7, 5, 3; with no selected
            // order this is the result.
            Collections.sort(courses,(a, b) -> Integer.compare(b.indexid, a.indexid));
            if (selectedOrder == null) {
                return courses;
            }
            switch (selectedOrder.key) {
                case "indexid":
                    Collections.sort(courses,(a, b) -> Integer.compare(b.indexid, a.indexid));
                    break;
                case "addtime":
                    Collections.sort(courses,(a, b) -> Integer.compare(b.addtime, a.addtime));
                    break;
                case "view_number":
                    // view_number is parsed on every comparison, so a non-numeric value throws
                    // NumberFormatException during the sort.
                    Collections.sort(courses,(a, b) -> Integer.compare(Integer.parseInt(b.view_number), Integer.parseInt(a.view_number)));
                    break;
                case "usability":
                    // Filters rather than sorts, keeping only free products in the indexid order
                    // from above. The i-- re-checks the element that shifts into the removed slot:
                    // for [paid, paid, free] index 0 is removed twice and free remains.
                    for (int i = 0; i < courses.size(); i++) {
                        if (!courses.get(i).isFree()) {
                            courses.remove(i);
                            i--;
                        }
                    }
                    break;
                case "recommend":
                    Collections.sort(courses,(a, b) -> Integer.compare(b.recommend, a.recommend));
                    break;
                // Unrecognised keys fall back to the same descending indexid order.
                default:
                    Collections.sort(courses,(a, b) -> Integer.compare(b.indexid, a.indexid));
                    break;
            }
        }
        // Returns an empty list when courses is null or empty.
        return courses;
    }
}
