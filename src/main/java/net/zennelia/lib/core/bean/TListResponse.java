/*
 * A generic list response whose ret list is filled from either the JSON key "ret" or the key
 * "list".
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TListResponse<T> extends Response {

    @SerializedName(value = "ret", alternate = "list")
    private List<T> ret;

    public List<T> getList(){
        return ret;
    }
}
