/*
 * Reads a scan payment's state into a nested data object whose JSON keys pos_num and doc_status
 * map to camelCase fields through SerializedName.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Whether a scan payment (pos_num) has been paid.
 */
public class PaymentStatusResponse extends Response {
    private PaymentStatusInfo data;

    public PaymentStatusInfo getData() {
        return data;
    }

    public static class PaymentStatusInfo {
        @SerializedName("pos_num")
        private String posNum;
        @SerializedName("doc_status")
        private String docStatus;

        public String getPosNum() {
            return posNum;
        }

        /**
         * docStatus stays a string, so a caller compares it against the paid status code itself.
         */
        public String getDocStatus() {
            return docStatus;
        }
    }
}
