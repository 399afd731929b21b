package com.solriro.common.gmbase.bean;

import com.google.gson.JsonElement;

/**
 * A plugin of the plugin_array config: its id, names, whether the shop has it on (enable 1), its
 * settings as the server sends them, and the page that explains it (url, url_type).
 */
public class Plugin implements Comparable<Plugin> {

    public int plugins_id;
    public String name;
    public String position_name;
    /** Where the plugin is listed (1 and 2 are the settings groups). */
    public int position;
    public int enable;
    /** 1 when the shop may switch the plugin itself. */
    public int toggle_enable;
    public JsonElement setting;
    public String setting_string;
    public String url;
    public String url_type;
    public String images;
    /** A red dot shown on the plugin until it is opened; set by the app, not the server. */
    public transient boolean showRedRound;
    /** Display order of the list (lower first); the app gives it to the entries it adds itself. */
    public int sort;

    public Plugin() {
    }

    public Plugin(int position, String images, int plugins_id, String name, int sort) {
        this.position = position;
        this.images = images;
        this.plugins_id = plugins_id;
        this.name = name;
        this.position_name = name; // the label the lists show
        this.sort = sort;
    }

    public int getPluginId() {
        return plugins_id;
    }

    public String getName() {
        return name;
    }

    public String getPositionName() {
        return position_name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnable() {
        return enable == 1;
    }

    public void setEnable(boolean enable) {
        this.enable = enable ? 1 : 0;
    }

    public boolean toggleEnable() {
        return toggle_enable == 1;
    }

    public JsonElement getSetting() {
        return setting;
    }

    public void setSetting(JsonElement setting) {
        this.setting = setting;
    }

    public String getSetting_string() {
        return setting_string;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return url_type;
    }

    public String getImages() {
        return images;
    }

    /** The plugin's icon, the same uri as getImages. */
    public String getLogo() {
        return images;
    }

    public boolean isShowRedRound() {
        return showRedRound;
    }

    public void setShowRedRound(boolean showRedRound) {
        this.showRedRound = showRedRound;
    }

    /** Whether the plugin is listed in one of the settings groups (position 1 or 2). */
    public boolean show() {
        return position == 1 || position == 2;
    }

    /** Plugins are listed by sort, then by id. */
    @Override
    public int compareTo(Plugin o) {
        int c = Integer.compare(sort, o.sort);
        return c != 0 ? c : Integer.compare(plugins_id, o.plugins_id);
    }
}
