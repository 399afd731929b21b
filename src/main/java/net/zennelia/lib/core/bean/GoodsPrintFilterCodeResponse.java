/*
 * Response holding a filtered print code inside a DataWrapper. getPrintCode returns that code, or
 * an empty string when result or its data is missing.
 */
package net.zennelia.lib.core.bean;

/**
 * 获取商品过滤打印数据 响应
 */
public class GoodsPrintFilterCodeResponse extends Response {
    private DataWrapper<Data> result;

    public String getPrintCode() {
        if (result != null && result.data != null) {
            return Data.getCode(result.data);
        }
        return "";
    }

    public static class Data {
        private String code;

        private Data() {
        }

        public static String getCode(Data data) {
            return data.code;
        }
    }
}
