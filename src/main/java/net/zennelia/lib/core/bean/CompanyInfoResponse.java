/*
 * Unwraps the company_info key of the answer into a CompanyInfo through SerializedName.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class CompanyInfoResponse extends Response {
    @SerializedName("company_info")
    private CompanyInfo companyInfo;

    public CompanyInfo getCompanyInfo() {
        return companyInfo;
    }
}
