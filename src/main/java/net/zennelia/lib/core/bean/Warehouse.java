/*
 * Holds a warehouse's id, name and type, and reports whether that type marks it as defective.
 */
package net.zennelia.lib.core.bean;

public class Warehouse {
    public long id;
    public String name;

    public int type;
    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public static final int WAREHOUSE_TYPE_NORMAL = 1;//普通正常仓库

    public static final int WAREHOUSE_TYPE_DEFECTIVE = 2;//残次品仓库

    /**
     * Only type 2 counts as defective. Type 1, 0 or any other number gives false.
     */
    public boolean isDefective(){
        return WAREHOUSE_TYPE_DEFECTIVE==this.type;
    }
}
