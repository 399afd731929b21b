// Stand-in for the Udesk demo wrapper's udesk.sdk.demo.UdeskCustomerConfig (chat SDK not served here):
// who the customer is.
package udesk.sdk.demo;

public class UdeskCustomerConfig {
    public final String token;
    public final String nickName;
    public final String description;
    public final String appVersion;
    public final String remark;

    UdeskCustomerConfig(UdeskCustomerConfigBuilder b) {
        this.token = b.token;
        this.nickName = b.nickName;
        this.description = b.description;
        this.appVersion = b.appVersion;
        this.remark = b.remark;
    }

    public static class UdeskCustomerConfigBuilder {
        private String token;
        private String nickName;
        private String description;
        private String appVersion;
        private String remark;

        public static UdeskCustomerConfigBuilder builder() {
            return new UdeskCustomerConfigBuilder();
        }

        public UdeskCustomerConfigBuilder setToken(String v) { token = v; return this; }
        public UdeskCustomerConfigBuilder setNickName(String v) { nickName = v; return this; }
        public UdeskCustomerConfigBuilder setDescription(String v) { description = v; return this; }
        public UdeskCustomerConfigBuilder setAppVersion(String v) { appVersion = v; return this; }
        public UdeskCustomerConfigBuilder setRemark(String v) { remark = v; return this; }

        public UdeskCustomerConfig create() {
            return new UdeskCustomerConfig(this);
        }
    }
}
