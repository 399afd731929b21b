// Stand-in for the Aliyun player's com.aliyun.player.nativeclass.MediaInfo (AliyunPlayer not served
// here): the tracks (qualities) of a media item that a downloader can choose from.
package com.aliyun.player.nativeclass;

import java.util.List;

public class MediaInfo {
    private final List<TrackInfo> trackInfos;

    public MediaInfo(List<TrackInfo> trackInfos) {
        this.trackInfos = trackInfos;
    }

    public List<TrackInfo> getTrackInfos() {
        return trackInfos;
    }
}
