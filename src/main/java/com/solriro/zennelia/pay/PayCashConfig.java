/*
 * Holds the cashier settings that PayManager reads on each request: the base url, the default form
 * fields every post carries, the pay_type and flow_type values, and the listeners that receive
 * results. Instances come only from the Builder, which writes straight into one object. PayManager
 * keeps a reference to that object, not a copy, so later setter calls on the same Builder still
 * change a config already in use.
 */
package com.solriro.zennelia.pay;

import com.solriro.zennelia.pay.moudle.callback.AggregatePayCodeResultListener;
import com.solriro.zennelia.pay.moudle.callback.AggregatePayResultListener;
import com.solriro.zennelia.pay.moudle.callback.RefundResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier's settings: the server's base url and the parameters every request carries, which
 * channels are on (payType: 1 WeChat, 2 Alipay, 3 both), whether the amount may be edited and the
 * customer's code scanned, and the listeners that get the results.
 */
public class PayCashConfig {

    /** One statistics event of the pay flow, handed to the host's log. */
    public static class StatisticsEvent {
        /**
         * The event name, such as aggregate_pay_start or aggregate_pay_refund when PayManager
         * sends it.
         */
        public final String event;
        /**
         * PayManager puts a single entry here, value, which holds the pay mode or the pay id.
         */
        public final Map<String, Object> params;

        public StatisticsEvent(String event, Map<String, Object> params) {
            this.event = event;
            this.params = params;
        }

        public String getEvent() {
            return event;
        }

        public Map<String, Object> getParams() {
            return params;
        }
    }

    public interface StatisticsListener {
        void onEvent(StatisticsEvent event);
    }

    /**
     * Sent as form fields ahead of each request's own fields; entries with a null value are
     * skipped.
     */
    private Map<String, String> defParams = new HashMap<>();
    /**
     * Joined to the route with no separator: a base ending in "/api/" plus "aggregate_pay/pay"
     * gives ".../api/aggregate_pay/pay", so the base needs its trailing slash.
     */
    private String url = "";
    private boolean enableEdit;
    private boolean enableScan;
    /**
     * Sent as the pay_type form field of each pay order request.
     */
    private int payType;
    /**
     * Sent as the flow_type form field of each refund request.
     */
    private int flowType;
    private AggregatePayResultListener aggregatePayResultListener;
    private RefundResultListener refundResultListener;
    private AggregatePayCodeResultListener aggregatePayCodeResultListener;
    private StatisticsListener statisticsListener;

    private PayCashConfig() {
    }

    public Map<String, String> getDefParams() {
        return defParams;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnableEdit() {
        return enableEdit;
    }

    public boolean isEnableScan() {
        return enableScan;
    }

    public int getPayType() {
        return payType;
    }

    public int getFlowType() {
        return flowType;
    }

    public AggregatePayResultListener getAggregatePayResultListener() {
        return aggregatePayResultListener;
    }

    public RefundResultListener getRefundResultListener() {
        return refundResultListener;
    }

    public AggregatePayCodeResultListener getAggregatePayCodeResultListener() {
        return aggregatePayCodeResultListener;
    }

    public StatisticsListener getStatisticsListener() {
        return statisticsListener;
    }

    public static class Builder {
        private final PayCashConfig config = new PayCashConfig();

        public Builder setDefParams(Map<String, String> params) {
            // The caller's map is kept, not copied, so later changes to it reach every later
            // request. Null becomes an empty map, so the request loop never meets null.
            config.defParams = params == null ? new HashMap<>() : params;
            return this;
        }

        public Builder setUrl(String url) {
            config.url = url == null ? "" : url;
            return this;
        }

        public Builder setEnableEdit(boolean enable) {
            config.enableEdit = enable;
            return this;
        }

        public Builder setEnableScan(boolean enable) {
            config.enableScan = enable;
            return this;
        }

        public Builder setPayType(int payType) {
            config.payType = payType;
            return this;
        }

        public Builder setFlowType(int flowType) {
            config.flowType = flowType;
            return this;
        }

        public Builder setAggregatePayResultListener(AggregatePayResultListener listener) {
            config.aggregatePayResultListener = listener;
            return this;
        }

        public Builder setRefundResultListener(RefundResultListener listener) {
            config.refundResultListener = listener;
            return this;
        }

        public Builder setAggregatePayCodeResultListener(AggregatePayCodeResultListener listener) {
            config.aggregatePayCodeResultListener = listener;
            return this;
        }

        public Builder setStatisticsListener(StatisticsListener listener) {
            config.statisticsListener = listener;
            return this;
        }

        /**
         * Returns the same object on every call rather than a new one.
         */
        public PayCashConfig create() {
            return config;
        }
    }
}
