package cn.net.dratelix.pdu;

/**
 * One stored data pool: its name (the primary key) and its encoded content.
 */
public class PoolEntity {
    private String key;
    private String value;

    public PoolEntity() {
    }

    public PoolEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
