// Stand-in for the Aliyun player's com.aliyun.player.bean.InfoBean (AliyunPlayer not served here):
// a playback information event.
package com.aliyun.player.bean;

public class InfoBean {
    private long extraValue;

    /**
     * Always 0 here, since nothing sets it; the public player fills it in for each event.
     */
    public long getExtraValue() {
        return extraValue;
    }
}
