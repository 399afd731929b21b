// Stand-in for the Udesk demo wrapper's udesk.sdk.demo.JPushConfig (chat SDK not served here): the
// push alias and tags of this device; kept, since there is no push server here.
package udesk.sdk.demo;

import android.content.Context;

public class JPushConfig {
    private static JPushConfig instance;
    private String alias;
    private String tags;

    private JPushConfig() {
    }

    public static synchronized JPushConfig getInstance(Context context) {
        if (instance == null) {
            instance = new JPushConfig();
        }
        return instance;
    }

    public JPushConfig setAlias(int sequence, String alias) {
        this.alias = alias;
        return this;
    }

    public JPushConfig setTags(int sequence, String tags) {
        this.tags = tags;
        return this;
    }

    public String getAlias() {
        return alias;
    }

    public String getTags() {
        return tags;
    }
}
