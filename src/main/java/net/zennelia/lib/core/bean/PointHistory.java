/*
 * One read-only row of a points change with getters only: type comes as a number plus its display
 * name, value and doc_id as text, and ctime as a long.
 */
package net.zennelia.lib.core.bean;

/**
 * One change of a customer's points.
 */
public class PointHistory {
    private long id;
    private int type;
    private String type_name;
    private String doc_id;
    private String value;
    private String remark;
    private long ctime;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return type_name;
    }

    public String getDocId() {
        return doc_id;
    }

    public String getValue() {
        return value;
    }

    public String getRemark() {
        return remark;
    }

    public long getCtime() {
        return ctime;
    }
}
