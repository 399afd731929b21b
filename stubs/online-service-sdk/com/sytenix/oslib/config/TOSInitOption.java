// Stand-in for the online-service chat SDK's com.sytenix.oslib.config.TOSInitOption (SDK not served
// here): the account and addresses the SDK is initialised with.
package com.sytenix.oslib.config;

public class TOSInitOption {
    private String accessId;
    private String accessSecret;
    private long enterpriseId;
    private String apiUrl;
    private String onlineUrl;
    private boolean debug;

    public String getAccessId() { return accessId; }
    public void setAccessId(String v) { accessId = v; }
    public String getAccessSecret() { return accessSecret; }
    public void setAccessSecret(String v) { accessSecret = v; }
    public long getEnterpriseId() { return enterpriseId; }
    public void setEnterpriseId(long v) { enterpriseId = v; }
    public String getApiUrl() { return apiUrl; }
    public void setApiUrl(String v) { apiUrl = v; }
    public String getOnlineUrl() { return onlineUrl; }
    public void setOnlineUrl(String v) { onlineUrl = v; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean v) { debug = v; }
}
