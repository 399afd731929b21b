/*
 * Wraps the bill object of a debt detail reply and reads values from it on demand instead of
 * binding them to fields. Each accessor looks up keys in the stored JsonObject on every call.
 * getBills builds a new list of DebtDetailItem objects each time it runs. Every accessor
 * dereferences bill, so a reply without bill throws NullPointerException on the first call.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DebtDetailResponse extends Response {
    private JsonObject bill;

    /**
     * Reads pay_total as text. If the key is absent, get returns null and getAsString throws
     * NullPointerException; debtAtTime, lastDebt and totalOrder behave the same way.
     */
    public String cashTotal(){
        return bill.get("pay_total").getAsString();
    }

    public String debtAtTime(){
        return bill.get("this_debt").getAsString();
    }

    public List<DebtDetailItem> getBills() {
        List<DebtDetailItem> debtDetailItemList = new ArrayList<>();
        // A bill without a list key yields an empty list rather than null.
        if (bill.get("list") == null) {
            return debtDetailItemList;
        }
        JsonArray jsonArray = bill.get("list").getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            DebtDetailItem debtDetailItem = new DebtDetailItem();
            JsonObject item = jsonElement.getAsJsonObject();
            // Each element must have type, price, id, number, ctime, debt and is_before; if any is
            // missing, NullPointerException aborts the whole list.
            debtDetailItem.setType(item.get("type").getAsString());
            debtDetailItem.setPrice(item.get("price").getAsString());
            debtDetailItem.setOrderNum(item.get("id").getAsString());
            debtDetailItem.setNumber(item.get("number").getAsString());
            debtDetailItem.setDate(item.get("ctime").getAsString());
            debtDetailItem.setDebt(item.get("debt").getAsString());
            debtDetailItem.setIsBefore(item.get("is_before").getAsInt());
            if (null != item.get("payment_name")) {
                debtDetailItem.setPaymentName(item.get("payment_name").getAsString());
            }
            if (null != item.get("pay_channel")) {
                debtDetailItem.setPayChannel(item.get("pay_channel").getAsString());
            }
            debtDetailItemList.add(debtDetailItem);
        }
        return debtDetailItemList;
    }

    /**
     * True only when bill has a client object whose type equals CustomerInfoBean.TYPE_SUPPLIER; a
     * missing client or a missing type gives false.
     */
    public boolean isSupply(){
        if (null != bill.get("client")) {
            JsonObject client = bill.get("client").getAsJsonObject();
        if (null != client.get("type")) {
            return client.get("type").getAsInt() == CustomerInfoBean.TYPE_SUPPLIER;
        }
        }
        return false;
    }

    public String lastDebt(){
        return bill.get("last_debt").getAsString();
    }

    public String totalOrder(){
        return bill.get("doc_total").getAsString();
    }
}
