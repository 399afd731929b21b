// Stand-in for the online-service chat SDK's com.sytenix.oslib.config.TOSConnectOption (SDK not served
// here): who the visitor is when connecting to the chat.
package com.sytenix.oslib.config;

import java.util.Map;

public class TOSConnectOption {
    private String visitorId;
    private String nickname;
    private Map<String, Object> advanceParams;

    public String getVisitorId() { return visitorId; }
    public void setVisitorId(String v) { visitorId = v; }
    public String getNickname() { return nickname; }
    public void setNickname(String v) { nickname = v; }
    public Map<String, Object> getAdvanceParams() { return advanceParams; }
    public void setAdvanceParams(Map<String, Object> v) { advanceParams = v; }
}
