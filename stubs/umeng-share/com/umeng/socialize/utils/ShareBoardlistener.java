// Stand-in for Umeng share's com.umeng.socialize.utils.ShareBoardlistener (share-board not served
// here): told which board button was chosen; the media is null for a button added by addButton.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA shareMedia);
}
