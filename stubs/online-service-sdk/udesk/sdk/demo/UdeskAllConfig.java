// Stand-in for the Udesk demo wrapper's udesk.sdk.demo.UdeskAllConfig (chat SDK not served here): the
// look, the customer, the first message and the function callback of a chat.
package udesk.sdk.demo;

public class UdeskAllConfig {
    public final UdeskConfigBuilder.UIConfig configUI;
    public final UdeskCustomerConfig configCustomer;
    public final String firstMessage;
    public final FunctionCallBack functionCallBack;

    UdeskAllConfig(UdeskAllConfigBuilder b) {
        this.configUI = b.configUI;
        this.configCustomer = b.configCustomer;
        this.firstMessage = b.firstMessage;
        this.functionCallBack = b.functionCallBack;
    }

    public static class UdeskAllConfigBuilder {
        private UdeskConfigBuilder.UIConfig configUI;
        private UdeskCustomerConfig configCustomer;
        private String firstMessage;
        private FunctionCallBack functionCallBack;

        public static UdeskAllConfigBuilder builder() {
            return new UdeskAllConfigBuilder();
        }

        public UdeskAllConfigBuilder setConfigUI(UdeskConfigBuilder.UIConfig v) { configUI = v; return this; }
        public UdeskAllConfigBuilder setConfigCustomer(UdeskCustomerConfig v) { configCustomer = v; return this; }
        public UdeskAllConfigBuilder setFirstMessage(String v) { firstMessage = v; return this; }
        public UdeskAllConfigBuilder setFunctionCallBack(FunctionCallBack v) { functionCallBack = v; return this; }

        public UdeskAllConfig create() {
            return new UdeskAllConfig(this);
        }
    }
}
