/*
 * The nested Data is filled from the answer and is reachable only through getters, since nothing
 * here has setters. The client id and the three filters stay as strings, exactly as received.
 */
package net.zennelia.lib.core.bean;

/**
 * A customer statement: its filters, remark and the page of orders it holds (docs).
 */
public class StatementGetResponse extends Response {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String client_id;
        private String remark;
        private String filter_shop;
        private String filter_address;
        private String filter_time;
        /**
         * The orders held in the statement. Further pages arrive as StatementGetMoreResponse,
         * whose data has the same OrderResponse type.
         */
        private OrderResponse docs;

        public String getClient_id() {
            return client_id;
        }

        public String getRemark() {
            return remark;
        }

        public String getFilter_shop() {
            return filter_shop;
        }

        public String getFilter_address() {
            return filter_address;
        }

        public String getFilter_time() {
            return filter_time;
        }

        public OrderResponse getDocs() {
            return docs;
        }
    }
}
