// Stand-in for the online-service chat SDK's com.sytenix.oslib.model.message.OnlineMessage (SDK not
// served here): one chat message.
package com.sytenix.oslib.model.message;

public class OnlineMessage {
    private String messageUUID;
    private String content;

    public String getMessageUUID() {
        return messageUUID;
    }

    public String getContent() {
        return content;
    }
}
