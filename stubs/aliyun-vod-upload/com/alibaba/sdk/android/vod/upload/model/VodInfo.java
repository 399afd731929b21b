// Stand-in for Aliyun VOD upload's com.alibaba.sdk.android.vod.upload.model.VodInfo (upload SDK not
// served here): the title and description a file is uploaded with.
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
