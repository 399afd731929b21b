/*
 * Holds one delivery address while it is edited; it is built by
 * CustomerInfoBean.getAddressInfoList or filled through the setters. Gson writes the two flags as
 * JSON booleans under default and sync_invoice. getDef and getSyncInvoice give the same flags as
 * the strings "1" and "0" for callers that send strings. Parceling writes the whole bean as one
 * JSON string and CREATOR reads it back with a new Gson, so every serialised field crosses between
 * screens intact.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A customer's delivery address as the edit screens hold it before it is sent with the customer.
 * The default and invoice flags go out as "1"/"0".
 */
public class CustomerAddressUpload implements Parcelable {
    private String id;
    @SerializedName("company_name")
    private String companyName;
    private String phone;
    @SerializedName("phone_code")
    private String phoneCode;
    private String address;
    private String city;
    private String country;
    private String zip;
    @SerializedName("default")
    private boolean isDefault;
    @SerializedName("sync_invoice")
    private boolean syncInvoice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * This setter is named after the JSON key while the field is camel case; CustomerInfoBean
     * calls it by this name.
     */
    public void setCompany_name(String companyName) {
        this.companyName = companyName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public String getDef() {
        // String form of isDefault: true gives "1" and false gives "0"; isDefault still serves
        // code that needs the boolean.
        return isDefault ? "1" : "0";
    }

    public String getSyncInvoice() {
        // Same conversion for the invoice flag: a synced address gives "1", any other gives "0".
        return syncInvoice ? "1" : "0";
    }

    public boolean isSyncInvoice() {
        return syncInvoice;
    }

    public void setSyncInvoice(boolean syncInvoice) {
        this.syncInvoice = syncInvoice;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // All fields go out in one JSON string; createFromParcel must read exactly one string
        // back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<CustomerAddressUpload> CREATOR = new Creator<CustomerAddressUpload>() {
        @Override public CustomerAddressUpload createFromParcel(Parcel in) {
            // A null string in the parcel yields a null address rather than an empty one.
            return new Gson().fromJson(in.readString(), CustomerAddressUpload.class);
        }

        @Override public CustomerAddressUpload[] newArray(int size) {
            return new CustomerAddressUpload[size];
        }
    };
}
