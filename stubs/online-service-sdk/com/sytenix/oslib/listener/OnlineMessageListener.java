// Stand-in for the online-service chat SDK's message listener (SDK not served here): told of each
// chat message that arrives.
package com.sytenix.oslib.listener;

import com.sytenix.oslib.model.message.OnlineMessage;

public interface OnlineMessageListener {
    void onMessage(OnlineMessage message);
}
