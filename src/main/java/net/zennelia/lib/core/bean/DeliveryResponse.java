/*
 * Holds a reply that lists delivery names as plain strings, with list_num returned as sent.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class DeliveryResponse extends Response {

    public List<String> list;
    public int list_num;

    public List<String> getDeliveries() {
        return list;
    }

    public int getListNum(){
        return list_num;
    }
}
