// Stand-in for the Aliyun player's com.aliyun.player.bean.ErrorInfo (AliyunPlayer not served here):
// why playing or downloading failed.
package com.aliyun.player.bean;

/**
 * Carries only a message here; the public ErrorInfo also has an error code.
 */
public class ErrorInfo {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
