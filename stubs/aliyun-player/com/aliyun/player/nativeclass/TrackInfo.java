// Stand-in for the Aliyun player's com.aliyun.player.nativeclass.TrackInfo (AliyunPlayer not served
// here): one track (quality) of a media item.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final int index;

    public TrackInfo(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
