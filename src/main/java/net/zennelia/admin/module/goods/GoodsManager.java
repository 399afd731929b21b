/*
 * Keeps process-wide goods filter state in one lazily created instance: a string map of date
 * filter keys, a title, a selected goods bean and a shop list. The getters for sday, eday and type
 * read from that map and return fallbacks when the map or the key is absent. The setters store the
 * given objects as they are.
 */
package net.zennelia.admin.module.goods;

import com.solriro.zennelia.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.Shop;

public class GoodsManager {
    private Map<String, String> date;
    private String dateTitle;
    private GoodsBean goods;
    private ArrayList<Shop> shops;
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static GoodsManager instance;

    public static GoodsManager getInstance() {
        if (instance == null) {
            instance = new GoodsManager();
        }
        return instance;
    }

    public Map<String, String> getDate() {
        // Only this getter creates the map, seeding it with type "all"; the other getters leave it
        // null. So getType returns "" before getDate is ever called and "all" afterwards.
        if (date == null) {
            date = new HashMap<>();
            date.put("type", "all");
        }
        return date;
    }

    public String getDateTitle() {
        return dateTitle;
    }

    public String getEDay() {
        if (date == null) {
            return "";
        }
        if (date.get("eday") == null) {
            return "";
        }
        return date.get("eday");
    }


    /**
     * Returns "0" rather than "" so the result always parses as a number. Otherwise the stored
     * eday text is converted by DateUtils.dateStringToSeconds.
     */
    public String getEDaySeconds() {
        if (date == null) {
            return "0";
        }
        if (date.get("eday") == null) {
            return "0";
        }
        return String.valueOf(DateUtils.dateStringToSeconds(date.get("eday")));
    }

    public GoodsBean getGoods() {
        return goods;
    }

    public String getSDay() {
        if (date == null) {
            return "";
        }
        if (date.get("sday") == null) {
            return "";
        }
        return date.get("sday");
    }

    public String getSDaySeconds() {
        if (date == null) {
            return "0";
        }
        if (date.get("sday") == null) {
            return "0";
        }
        return String.valueOf(DateUtils.dateStringToSeconds(date.get("sday")));
    }


    public ArrayList<Shop> getShops() {
        return shops;
    }

    public String getType() {
        if (date == null) {
            return "";
        }
        if (date.get("type") == null) {
            return "";
        }
        return date.get("type");
    }

    /**
     * Passing null clears the filter, and the next getDate call rebuilds the default map.
     */
    public void setDate(Map<String, String> date) {
        this.date = date;
    }

    public void setDateTitle(String dateTitle) {
        this.dateTitle = dateTitle;
    }

    public void setGoods(GoodsBean goods) {
        this.goods = goods;
    }

    public void setShops(ArrayList<Shop> shops) {
        this.shops = shops;
    }
}
