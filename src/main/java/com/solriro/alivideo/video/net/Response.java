/*
 * Read-only contract of three getters that any reply type can implement.
 */
package com.solriro.alivideo.video.net;

/**
 * What the video module's callbacks read of any reply: its code, message and whether it succeeded.
 */
public interface Response {
    int getCode();

    String getMessage();

    boolean isSuccess();
}
