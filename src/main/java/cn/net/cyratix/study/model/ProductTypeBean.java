/*
 * Pair of an id and a name, both set by the constructor.
 */
package cn.net.cyratix.study.model;

public class ProductTypeBean {
    public String id;
    public String name;

    public ProductTypeBean(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
