/*
 * Carries the fields of the first post of startPay, aggregate_pay/qr_code_content, where they are
 * sent as client_id, merchant_host and mode. Null fields are sent empty.
 */
package com.solriro.zennelia.pay.domain.request;

/** A request of the pay flow: the content of the cashier's QR code; merchant_host is the device's address. */
public class QrCodeContentRequest {
    /**
     * Named clientId here, but sent under the key client_id.
     */
    private String clientId;
    private String merchant_host;
    private String mode;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getMerchant_host() {
        return merchant_host;
    }

    public void setMerchant_host(String merchant_host) {
        this.merchant_host = merchant_host;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
