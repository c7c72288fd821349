/*
 * Holds one order's summary for a list row: id, amount, status code and name, number fields and a
 * short product list.
 */
package cn.net.cyratix.study.units.user_order.model;

import java.util.List;

public class OrderListBean {

    public String id;
    public String amount;
    public int status;
    public String status_name;
    public String number;
    public String no;
    public List<Product> products;

    public static class Product {

        public String type;
        public String img;
        public String name;
    }
}
