/*
 * Every list arrives keyed by type name, so a caller looks one up with a key such as "cat1".
 * attrMap is a map of maps and attrAlias a list of flat maps, and all three are returned exactly
 * as parsed.
 */
package net.zennelia.lib.core.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * Categories by type (cat1, client_cat1, ...), the attribute names and their aliases.
 */
public class CategoriesResponse extends Response {
    @SerializedName("attr_map")
    private Map<String, Map<String, String>> attrMap;
    /**
     * Keyed by category type; each value holds that type's categories.
     */
    private Map<String, List<Category>> list;
    @SerializedName("attr_alias")
    private List<Map<String, String>> attrAlias;

    public Map<String, Map<String, String>> getAttrMap() {
        return attrMap;
    }

    public Map<String, List<Category>> getList() {
        return list;
    }

    public List<Map<String, String>> getAttrAlias() {
        return attrAlias;
    }
}
