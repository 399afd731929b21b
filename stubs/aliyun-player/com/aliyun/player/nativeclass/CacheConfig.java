// Stand-in for the Aliyun player's com.aliyun.player.nativeclass.CacheConfig (AliyunPlayer not served
// here): the local cache settings of a player.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public String mDir;
    public int mMaxDurationS;
    public int mMaxSizeMB;
}
