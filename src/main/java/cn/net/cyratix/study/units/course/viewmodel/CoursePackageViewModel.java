/*
 * Builds a course-package list: it parses the package JSON, takes the package name as the title,
 * and resolves each product number in the package to a product stored under "p.product.<no>" in
 * Pdu.dp.
 */
package cn.net.cyratix.study.units.course.viewmodel;

import cn.net.dratelix.pdu.Pdu;
import cn.net.cyratix.study.model.ProductBean;
import cn.net.cyratix.study.pdu.base.ApiStructure;
import cn.net.cyratix.study.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程包列表
 */
public class CoursePackageViewModel extends ApiStructure {

    public String title;

    public ProductBean productPackage;

    public List<ProductBean> courses;

    public String overflow;

    /**
     * @param productPackage json
     */
    public void load(String productPackage) {
        // The package has to be set here, because load returns at once when it is null and leaves
        // every field unchanged.
        this.productPackage = JsonUtil.toJSONObject(productPackage, ProductBean.class);
        load();
    }

    @Override
    public void load() {
        if (productPackage == null) {
            return;
        }

        title = productPackage.name;
        overflow = Pdu.dp.get("u.course_list.common.overflow");

        courses = new ArrayList<>();
        // If there are no product numbers, courses stays an empty list rather than null.
        if (productPackage.product_nos == null) {
            return;
        }

        for (String productNo : productPackage.product_nos) {
            ProductBean product = JsonUtil.toJSONObject(Pdu.dp.get("p.product."+productNo), ProductBean.class);
            // Numbers that have no product entry are skipped; the remaining products keep the
            // package's order.
            if (product != null) {
                courses.add(product);
            }
        }
    }

}
