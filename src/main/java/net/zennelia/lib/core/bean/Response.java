/*
 * Holds the error code and message that server replies share, and sorts the code into outcomes.
 * Success covers 0 plus the three update codes, and two print-related codes mean a new printer
 * must be chosen. The nested CODE constants give names to the values these checks compare against.
 */
package net.zennelia.lib.core.bean;

public class Response {
    public int err;
    public String msg;

    public int getCode() {
        return err;
    }

    public String getMessage() {
        return msg;
    }

    /**
     * The three update codes 7001 to 7003 also count as success, so a caller gating on this method
     * still goes ahead when an upgrade is signalled; for example, err 7002 gives true and 6041
     * gives false.
     */
    public boolean isSuccess() {
        return err == CODE.SUCCESS || err == CODE.UPDATE_FORCE
                || err == CODE.UPDATE_PROMPT || err == CODE.UPDATE;
    }

    /**
     * True only for 6040 and 6140; PRINTER_OFFLINE (6041) does not count, so an offline printer
     * does not trigger reselection here.
     */
    public boolean needReselectPrinter() {
        return err == CODE.ORDER_ERR_PRINT
                || err == CODE.UN_SUPPORT_PRINT;
    }


    /**
     * Constants matched against err; only those named in isSuccess and needReselectPrinter change
     * what those methods return.
     */
    public interface CODE {
        int SUCCESS = 0;
        int ERR_CUSTOMER_DEL = 3625; // 客户已删除
        int PHONE_NUMBER_DUPLICATE = 6054; // 手机号已存在
        int ORDER_ERR_PRINT = 6040;//未选择打印设备

        int PRINTER_OFFLINE = 6041;//打印机断开
        int ORDER_ERR_PRICE_CHANGE = 9999; // 商品价格发生改变（生成订单时），无errCode，默认添加一个
        int ORDER_ERR_NOT_EXIST = 6022;//订单不存在
        int PLACE_ORDER_CUSTOMER_DEBT_LIMIT = 6050; // 客户欠款超限
        int DATA_ARCHIVE_ERROR = 10002; //数据归档

        int SHOP_EXPIRED = 6131; //店铺过期

        int SHOP_ENABLE = 6130; // 店铺停用

        int INVALID = 6011; // 无效的

        int PRINT_TAG_SHOP_MISS = 6127; // 打印模式缺少店铺设置

        int NOT_FOUND = 1000;

        int SYSTEM_MAINTENANCE = 10000; // 系统维护

        int INVALID_ZENNELIA = 6091; // 无效的授权码

        int CLIPBOARD_SHOW_MESSAGE = 6137; // 剪切板显示消息

        int UN_SUPPORT_PRINT = 6140; // 设备不支持打印

        int UN_SUPPORT_PRINT_LOGISTICS = 1005; // 物流信息不支持打印

        int EYE_NO_IDENTIFICATION = 6302; // 没有授权
        int EYE_PERMISSION_EXPIRED = 6310; // 动销宝权限过期

        int UPDATE_FORCE = 7001;// 强制升级
        int UPDATE_PROMPT = 7002;// 提示升级
        int UPDATE = 7003;// 直接升级
    }
}
