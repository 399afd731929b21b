/*
 * Callback that hands the chosen share platform string to onClick.
 */
package com.zennelia.socialshare;

public interface PlatformClickListener {
    void onClick(String sharePlatform);
}
