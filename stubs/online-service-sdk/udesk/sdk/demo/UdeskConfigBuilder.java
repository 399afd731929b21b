// Stand-in for the Udesk demo wrapper's udesk.sdk.demo.UdeskConfigBuilder (chat SDK not served here):
// builds the look of the chat screen.
package udesk.sdk.demo;

public class UdeskConfigBuilder {
    private boolean userSdkPush;
    private int titlebarBgResId;
    private int backArrowIconResId;
    private int titlebarMiddleTextResId;

    public static UdeskConfigBuilder builder() {
        return new UdeskConfigBuilder();
    }

    public UdeskConfigBuilder setIsUserSDkPush(boolean v) {
        userSdkPush = v;
        return this;
    }

    public UdeskConfigBuilder setUdeskTitlebarBgResId(int v) {
        titlebarBgResId = v;
        return this;
    }

    public UdeskConfigBuilder setUdeskbackArrowIconResId(int v) {
        backArrowIconResId = v;
        return this;
    }

    public UdeskConfigBuilder setUdeskTitlebarMiddleTextResId(int v) {
        titlebarMiddleTextResId = v;
        return this;
    }

    public UIConfig create() {
        return new UIConfig(userSdkPush, titlebarBgResId, backArrowIconResId, titlebarMiddleTextResId);
    }

    /** The look of the chat screen. */
    public static class UIConfig {
        public final boolean userSdkPush;
        public final int titlebarBgResId;
        public final int backArrowIconResId;
        public final int titlebarMiddleTextResId;

        UIConfig(boolean userSdkPush, int titlebarBgResId, int backArrowIconResId, int titlebarMiddleTextResId) {
            this.userSdkPush = userSdkPush;
            this.titlebarBgResId = titlebarBgResId;
            this.backArrowIconResId = backArrowIconResId;
            this.titlebarMiddleTextResId = titlebarMiddleTextResId;
        }
    }
}
