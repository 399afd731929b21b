/*
 * Integer codes for the direct and scan channels of WeChat and Alipay, with helpers that test for
 * scan and map a channel to its direct family.
 */
package net.zennelia.admin.module.pay.scan;

public final class PaymentChannel {
    public static final int WECHAT_DIRECT = 1;
    public static final int ALIPAY_DIRECT = 2;
    public static final int WECHAT_SCAN = 3;
    public static final int ALIPAY_SCAN = 4;

    private PaymentChannel() {
    }

    public static boolean isScanPayment(int payChannel) {
        return payChannel == WECHAT_SCAN || payChannel == ALIPAY_SCAN;
    }

    /**
     * Every code other than the two WeChat codes, including unknown ones, maps to ALIPAY_DIRECT.
     */
    public static int toPayFamily(int payChannel) {
        if (payChannel == WECHAT_DIRECT || payChannel == WECHAT_SCAN) {
            return WECHAT_DIRECT;
        }
        return ALIPAY_DIRECT;
    }
}
