/*
 * Holds one menu entry (a display name, a drawable resource and an item id) together with the
 * integer codes 1 to 28 for order actions, which OrderFunction gathers into an IntDef so lint can
 * flag ints outside that set at annotated sites.
 */
package net.zennelia.admin.module.more;

import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Option {
    public static final int FUNCTION_EDIT = 1;
    public static final int FUNCTION_PAY = 2;
    public static final int FUNCTION_COPY = 3;
    public static final int FUNCTION_PRINT_ORDER = 4;
    public static final int FUNCTION_REMARK = 5;
    public static final int FUNCTION_SHARE = 6;
    public static final int FUNCTION_ORDER_STATUS = 7;
    public static final int FUNCTION_CREATE_TIME = 8;
    public static final int FUNCTION_CANCEL_RELEVANCE = 9;
    public static final int FUNCTION_TAG = 10;
    public static final int FUNCTION_COMPLETE = 11;
    public static final int FUNCTION_PRINT_LOGISTICS = 12;
    public static final int FUNCTION_DELETE = 13;
    public static final int FUNCTION_STIKER_LOGISTICS = 14;
    public static final int FUNCTION_SHARE_WEIXIN = 15;
    public static final int FUNCTION_SHARE_ORDER = 16;
    public static final int FUNCTION_SHARE_MORE = 17;
    public static final int FUNCTION_ATTCHMENT = 18;
    public static final int FUNCTION_CHANGE_FLOW_CTIME = 19;
    public static final int FUNCTION_SHARE_LONG_PIC = 20;
    public static final int FUNCTION_SHARE_PDF = 21;
    public static final int FUNCTION_SHARE_EXCEL = 22;
    public static final int FUNCTION_PRE_SELL_ORDER_SHIP = 23;
    public static final int FUNCTION_PRE_BUY_ORDER_RECEIVE = 24;
    public static final int FUNCTION_SHARE_PICKING_LIST = 25;
    public static final int FUNCTION_START_ELECTRONIC_CONTRACT = 26;
    public static final int FUNCTION_FINISH_TRANSFER_OUT_ORDER = 27;
    public static final int FUNCTION_UNLOCK_BALANCE_PAYMENT = 28;


    private String name;
    /**
     * Lets lint flag a non-drawable resource id being stored in res.
     */
    @DrawableRes
    private int res;
    private String icon;
    private int itemId;

    /**
     * The constructor leaves icon null; name, res and itemId can be changed later through the
     * setters.
     */
    public Option(String name, @DrawableRes int res, int itemId) {
        this.name = name;
        this.res = res;
        this.itemId = itemId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(@DrawableRes int res) {
        this.res = res;
    }

    /**
     * SOURCE retention keeps this annotation for compile-time checks only, so at runtime the codes
     * are plain ints; itemId is not annotated and accepts any int.
     */
    @IntDef({
            FUNCTION_EDIT,
            FUNCTION_PAY,
            FUNCTION_COPY,
            FUNCTION_PRINT_ORDER,
            FUNCTION_REMARK,
            FUNCTION_SHARE,
            FUNCTION_ORDER_STATUS,
            FUNCTION_CREATE_TIME,
            FUNCTION_CANCEL_RELEVANCE,
            FUNCTION_TAG,
            FUNCTION_COMPLETE,
            FUNCTION_PRINT_LOGISTICS,
            FUNCTION_DELETE,
            FUNCTION_STIKER_LOGISTICS,
            FUNCTION_SHARE_WEIXIN,
            FUNCTION_SHARE_ORDER,
            FUNCTION_SHARE_MORE,
            FUNCTION_ATTCHMENT,
            FUNCTION_CHANGE_FLOW_CTIME,
            FUNCTION_SHARE_LONG_PIC,
            FUNCTION_SHARE_PDF,
            FUNCTION_SHARE_EXCEL,
            FUNCTION_PRE_SELL_ORDER_SHIP,
            FUNCTION_PRE_BUY_ORDER_RECEIVE,
            FUNCTION_SHARE_PICKING_LIST,
            FUNCTION_START_ELECTRONIC_CONTRACT,
            FUNCTION_FINISH_TRANSFER_OUT_ORDER,
            FUNCTION_UNLOCK_BALANCE_PAYMENT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderFunction {
    }
}
