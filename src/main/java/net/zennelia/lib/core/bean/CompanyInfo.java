/*
 * Parsed from the company_info object of CompanyInfoResponse. Address, city, phone and avatar have
 * setters, so they can be changed in place on the bean. Name, account, country and industry are
 * read-only.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The company's business card.
 */
public class CompanyInfo {
    private String name;
    private String address;
    private String city;
    private String phone;
    @SerializedName("company_account")
    private String companyAccount;
    @SerializedName("company_avatar")
    private String companyAvatar;
    @SerializedName("company_country")
    private String companyCountry;
    /**
     * One string per industry; null when the server sends none.
     */
    private List<String> industry;

    public String getName() {
        return name;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompanyAccount() {
        return companyAccount;
    }

    public String getCompanyAvatar() {
        return companyAvatar;
    }

    public void setCompanyAvatar(String companyAvatar) {
        this.companyAvatar = companyAvatar;
    }

    public String getCompanyCountry() {
        return companyCountry;
    }

    public List<String> getIndustry() {
        return industry;
    }
}
