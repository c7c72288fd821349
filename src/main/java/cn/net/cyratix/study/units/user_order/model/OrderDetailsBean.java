/*
 * Holds one order's details: a numeric status with its display name, order number, creation time
 * and amount, plus nested logistics, delivery address and product line records, all as public
 * fields with amounts kept as strings.
 */
package cn.net.cyratix.study.units.user_order.model;

import java.util.List;

public class OrderDetailsBean {

    public int status;
    public String status_name;
    public String no;
    public String created;
    public String amount;
    public Logistics logistics;
    public Address address;
    public List<Product> products;

    public static class Logistics {

        public String logistics;
        public String logistics_order;
        public String delevery_time;
    }

    public static class Address {

        public String consignee;
        public String mobile;
        public String text;
    }

    public static class Product {

        public String type;
        public String img;
        public String name;
        public String number;
        public String amount;
    }
}
