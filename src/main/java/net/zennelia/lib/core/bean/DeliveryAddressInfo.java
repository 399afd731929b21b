/*
 * Read-only sender name, phone and address of one shop's delivery address; the class has getters
 * only, with no constructor or setters.
 */
package net.zennelia.lib.core.bean;

/**
 * The sender details of a shop's delivery address.
 */
public class DeliveryAddressInfo {
    private String name;
    private String phone;
    private String address;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
