/*
 * Carries one print job: its identity id, its order id and the raw bytes to send to the printer.
 * When DataManager's test flag is on, getPrintData returns a copy holding only the first half of
 * the bytes, which simulates an incomplete send.
 */
package com.zennelia.bluetoothprint.bean;

import com.zennelia.bluetoothprint.mqtt.DataManager;

public class PrintMessageBean {
    public static final String DATA = "data";
    public static final String ID = "";
    public static final String ORDER_ID = "order_id";
    private String id;
    private String orderId;
    private byte[] printData;

    public String getId() {
        return id;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Reads the DataManager flag on every call; getPrintDataLength ignores the flag and always
     * reports the full length.
     */
    public byte[] getPrintData() {
        // 测试用
        if (DataManager.getInstance().isTestSendIncompleteData()) {
            return getTestPrintData();
        }
        return printData;
    }

    public int getPrintDataLength() {
        if (printData != null) {
            return printData.length;
        }
        return 0;
    }

    // 获取50%数据用于测试
    public byte[] getTestPrintData() {
        if (printData == null || printData.length == 0) {
            return printData;
        }
        // Integer arithmetic rounds down, so 7 bytes give 7 * 50 / 100 = 3 bytes, and a 1-byte job
        // gives an empty array.
        int testLen = printData.length * 50 / 100; // 取50%的数据用于模拟不完整发送
        byte[] testData = new byte[testLen];
        System.arraycopy(printData, 0, testData, 0, testLen);
        return testData;
    }

    // 检查数据完整性
    public boolean isValidPrintData() {
        // Only checks that bytes exist; it does not check their content.
        return printData != null && printData.length > 0;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrintData(byte[] printData) {
        this.printData = printData;
    }
}
