/*
 * Statement PDF response: a url, and a file name read from the key file_name.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

public class McStatementOrderPdfResponse extends Response {
    String url;

    @SerializedName("file_name")
    String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}
