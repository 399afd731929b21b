/*
 * Reads the uploaded image's url member from the result, which must be a JSON object because
 * getAsJsonObject throws for any other kind of element.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.JsonElement;

public class UploadImageResponse extends BaseResponse<JsonElement> {
    public String getAvatarUrl() {
        return getResult().getAsJsonObject().get("url").getAsString();
    }
}
