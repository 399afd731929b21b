/*
 * Totals block for the inventory history, split into entered, returned and overall amounts; each
 * has a price, a quantity and a one_quantity figure held as strings. Every getter returns "0"
 * instead of null when its field is unset, so callers can show or parse the value without a null
 * check. The setters store whatever they are given, including null, and the matching getter then
 * turns null back into "0".
 */
package net.zennelia.lib.core.bean;

public class GoodsHistoryTotal {
    private String enter_one_quantity;
    private String enter_price;
    private String enter_quantity;
    private String return_one_quantity;
    private String return_price;
    private String return_quantity;
    private String total_one_quantity;
    private String total_price;
    private String total_quantity;

    /**
     * For example, after parsing {"enter_one_quantity":"5"} this returns "5". If the key was
     * absent, the field stays null and this returns "0".
     */
    public String getEnterOneQuantity() {
        if (enter_one_quantity != null) {
            return enter_one_quantity;
        }
        return "0";
    }

    /**
     * The setter names drop the underscores. Gson writes the fields directly by reflection and
     * does not call these setters.
     */
    public void setEnterOneQuantity(String enter_one_quantity) {
        this.enter_one_quantity = enter_one_quantity;
    }

    public String getEnterPrice() {
        if (enter_price != null) {
            return enter_price;
        }
        return "0";
    }

    public void setEnterPrice(String enter_price) {
        this.enter_price = enter_price;
    }

    public String getEnterQuantity() {
        if (enter_quantity != null) {
            return enter_quantity;
        }
        return "0";
    }


    public void setEnterQuantity(String enter_quantity) {
        this.enter_quantity = enter_quantity;
    }

    public String getReturnOneQuantity() {
        if (return_one_quantity != null) {
            return return_one_quantity;
        }
        return "0";
    }

    public void setReturnOneQuantity(String return_one_quantity) {
        this.return_one_quantity = return_one_quantity;
    }

    public String getReturnPrice() {
        if (return_price != null) {
            return return_price;
        }
        return "0";
    }

    public void setReturnPrice(String return_price) {
        this.return_price = return_price;
    }

    public String getReturnQuantity() {
        if (return_quantity != null) {
            return return_quantity;
        }
        return "0";
    }

    public void setReturnQuantity(String return_quantity) {
        this.return_quantity = return_quantity;
    }

    public String getTotalOneQuantity() {
        if (total_one_quantity != null) {
            return total_one_quantity;
        }
        return "0";
    }

    public void setTotalOneQuantity(String total_one_quantity) {
        this.total_one_quantity = total_one_quantity;
    }

    public String getTotalPrice() {
        if (total_price != null) {
            return total_price;
        }
        return "0";
    }

    public void setTotalPrice(String total_price) {
        this.total_price = total_price;
    }

    public String getTotalQuantity() {
        if (total_quantity != null) {
            return total_quantity;
        }
        return "0";
    }

    public void setTotalQuantity(String total_quantity) {
        this.total_quantity = total_quantity;
    }
}
