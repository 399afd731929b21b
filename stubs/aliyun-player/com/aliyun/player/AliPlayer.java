// Stand-in for the Aliyun player's com.aliyun.player.AliPlayer (AliyunPlayer not served here): a
// player of VOD sources.
package com.aliyun.player;

import com.aliyun.player.source.VidAuth;

public interface AliPlayer extends IPlayer {
    void setDataSource(VidAuth source);
}
