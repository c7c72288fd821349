package cn.net.cyratix.study.model;

/**
 * A membership the user holds (p.user.virtual_goods.identity[]): its product key and expiry.
 */
public class IdentityBean {
    private String key;
    private String expiry;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }
}
