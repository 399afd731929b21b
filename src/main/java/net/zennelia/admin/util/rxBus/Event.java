/*
 * Defines the integer codes that tag the kinds of events sent through this package. As interface
 * members they are implicitly public, static and final compile-time constants, so they can be read
 * as Event.NAME and used as switch case labels. Most codes sit between 100 and 245, with separate
 * blocks at 10000, 20000, the 30000s and the 200040s, and they are not declared in numeric order.
 * Nothing here checks uniqueness, so a new code must avoid every value already listed, because two
 * equal ints cannot be told apart.
 */
package net.zennelia.admin.util.rxBus;

/**
 * Silences the IDE inspection that suggests narrowing the visibility of these members.
 */
@SuppressWarnings("WeakerAccess")
public interface Event {

    /**
     * The first entries run from 100 to 111, then jump to 116 and 117 and come back for 112
     * through 115, so check the whole list rather than nearby lines when choosing a number.
     */
    int EVENT_DEBT_HISTORY_REFRESH = 100;
    int EVENT_SHOP_SELECT_ITEM_REFRESH = 101;
    int EVENT_STOCK_INFOS = 102;
    int EVENT_STOCK_INFO = 103;
    int EVENT_MODIFY_STOCK_INFO = 104;
    int EVENT_STOCK_WARNING_PUSH = 105;
    int EVENT_SKU_IMAGE_URLS = 106;
    int EVENT_CUSTOMER_ADD_ADDRESS = 107;
    /**
     * Each _BACK code is its counterpart plus one: 107 and 108 here, 109 and 110 below.
     */
    int EVENT_CUSTOMER_ADD_ADDRESS_BACK = 108;
    int EVENT_CUSTOMER_EDIT_ADDRESS = 109;
    int EVENT_CUSTOMER_EDIT_ADDRESS_BACK = 110;
    int EVENT_CUSTOMER_PRICE_SETTING = 116;
    int EVENT_CUSTOMER_PRICE_SETTING_RETURN = 117;
    /**
     * The four print-template codes appear as 115, 113, 112 and 114, filling the gap between 111
     * and 116.
     */
    int EVENT_UPDATE_PRINT_TEMP_INFO = 115;
    int EVENT_PRINT_TEMP_INFO = 113;
    int EVENT_PRINT_TEMP_SETTING = 112;
    int EVENT_RETURN_PRINT_TEMP_INFO = 114;
    int EVENT_TRADE_HISTORY_FILTER = 111;//正向交易／逆向交易
    int EVENT_CUSTOMER_ADDRESS_LIST = 118;
    int EVENT_RESERVATION_FILTER_PARAMS = 119;//预约管理筛选条件保存刷新
    int EVENT_CUSTOMER_BATCH_EDIT_SUCCESS = 222;
    /**
     * The country codes form their own block, declared as 30000, 30002, 30003 and then 30001.
     */
    int EVENT_COUNTRY_AREA_CODE = 30000;//国际区号
    int EVENT_COUNTRY_AREA_CODE_SEARCH_RESULT = 30002;
    int EVENT_COUNTRY_CODE = 30003;
    int EVENT_COUNTRY_INFO = 30001;


    // 客户详情
    int EVENT_CUSTOMER_INFO = 121;

    int EVENT_FCM_TOKEN = 231;
    //通知-聊天
    int EVENT_NOTIFICATION_CHAT = 120;
    int EVENT_NOTIFICATION_CHAT_WITH_MESSAGE = 207;
    int EVENT_NOTIFICATION_REPLENISHMENT_ORDER = 122;
    //眼睛按钮提问
    int EVENT_EYE_FIRST_QUEST = 123;
    int EVENT_EYE_TO_CREATE_GOODS = 124;
    int EVENT_GOODS_ANALYSIS_PAGE_CHANGE = 125;
    int EVENT_GOODS_ANALYSIS_SET_INDICATOR = 126;
    int EVENT_GOODS_ANALYSIS_SEND_GOODS = 127;
    int EVENT_GOODS_ANALYSIS_DATE_CHANGE = 128;
    // 好友未读消息
    int EVENT_CHAT_UNREAD = 129;
    // 商品列表 Spinner 更新
    int EVENT_GOODS_FRAGMENT_SPINNER_UPDATE = 130;
    int EVENT_SIZE_SELECT_LIST = 131;

    // 员工详情->营业额
    int EVENT_STAFF_TURNOVER_UPDATE = 132;
    // 标签编辑
    int EVENT_FINISH_ORDER_TAG_SELECT = 133;

    //editVarietyFrag
     int EVENT_COLOR_SORT_IC_CLICK = 134;//颜色排序
    int EVENT_COLOR_ADD_IC_CLICK = 135;
    int EVENT_STAFF_MANAGE_WORKDAY_LIST = 136;
    int EVENT_STAFF_MANAGE_WORKDAY_LIST_REFRESH = 137;

    //筛选 搜索
    int EVENT_FILTER_SEARCH = 138;
    int EVENT_FILTER_SEARCH_REFRESH = 139;

    int EVENT_NOTIFICATION_UP_DOWN_STREAM = 140;
    int EVENT_NOTIFICATION_UP_DOWN_STREAM_BACK = 141;
    //customerManageApply
    int EVENT_NOTIFICATION_CUSTOMER_APPLY_AUTH = 142;
    //boss续费的
    int EVENT_NOTIFICATION_RENEWAL = 143;
    //通知-BHB - 到期续费
    int EVENT_NOTIFICATION_BHB_RENEWAL = 145;
    //通知-BHB - 商品推荐
    int EVENT_NOTIFICATION_BHB_ACCESS_ANALYSIS = 146;
    //通知-BHB - 系统消息
    int EVENT_NOTIFICATION_BHB_MSG = 147;
    //通知-BOS - 销售日报
    int EVENT_NOTIFICATION_REPORT = 144;


    //通用筛选
    int EVENT_SELECT_CUSTOMER_TYPE = 149;
    //通用筛选 关闭
    int EVENT_CLOSE_RETURN_ORDER_CHOOSE = 150;

    //安装app
    int EVENT_INSTALL_APP = 151;

    //供应商更新
    int EVENT_SUPPLIER_UPDATE = 152;

    //库存编辑上传信息
    int EVENT_UPLOAD_FINISH=153;
    //工单信封打印信息
    int EVENT_STICKY_PRINT_INFO = 154;
    int EVENT_SAVE_TEM_SET = 155;
    int EVENT_SAVE_TEM_SET_FINISH = 156;
    int EVENT_SELECT_ADDRESS_BOOK = 157;
    //通讯录确认
    int EVENT_CONFIRM_ADDRESS_BOOK = 158;
    //通讯录确认导入，关闭之前页面
    int EVENT_CONFIRM_ADDRESS_BOOK_IMPORT = 159;

    int EVENT_TIME_WARNING_PUSH = 160;
    //获取新权限数量
    int EVENT_GET_AUTH_APPLY_NUM_SUCCESS = 201;
    /**
     * 180 is declared between 201 and 181, so a code's position in the file says nothing about its
     * value.
     */
    int EVENT_BATCH_DELETE_SUCCESS = 180;
    //添加商品成功
    int EVENT_CREATE_PRODUCT_SUCCESS = 181;
    //编辑商品成功通知
    int EVENT_EDIT_PRODUCT_SUCCESS = 182;
    //商品批量编辑成功
    int EVENT_GOODS_BATCH_EDIT_SUCCESS = 202;
    //清空商品缓存数据
    int EVENT_CATEGORY_1688_DATA = 200;
    //刷新商品缓存数据
    int EVENT_CATEGORY_1688_DATA_ADD = 244;

    /**
     * 编辑客户自动刷新
     */
    int EVENT_CUSTOMER_EDIT_CLICK = 185;//编辑点击

    int EVENT_SHOPS_GROUPS_CLICK = 189;
    int EVENT_CLIENT_GROUPS_CLICK = 190;


    //扫码
    int EVENT_SCAN_RESULT = 200046;

    /**
     * 分享成功
     */
    int EVENT_SHARE_SUCCESS = 171;

    int EVENT_KEYBOARD_CLOSE = 20000;


    /**
     * 网络诊断频率
     */
    int EVENT_NETWORK_TEST_REQUEST = 200051;

    //切换商品详情规格 多 单
    int EVENT_GOODS_DETAIL_SHOW_OPTION_CHANGE = 200050;

    /**
     * This is distinct from EVENT_SHOPS_GROUPS_CLICK (189) despite the shared stem, so comparing
     * against one never matches the other.
     */
    int EVENT_SHOPS_GROUPS_CLICK_COPY = 240;


    //select_currency_type
    int EVENT_SELECT_CURRENCY_TYPE = 172;
    /**
     * 205 and 206 differ in name only by the trailing 1, and they are separate codes.
     */
    int EVENT_CREATE_CLIENT_SUCCESS = 205;
    int EVENT_CREATE_CLIENT_SUCCESS1 = 206;
    int EVENT_DEFAULT = 10000;


    int EVENT_CHANGE_SHOP_NAME_SUCCESS = 245;//修改店名
    int EVENT_CHANGE_STOCK = 241;//扫码调用库存页


    /**
     * 200040 to 200042 are consecutive, and the scan, network-test and detail-option codes share
     * this 2000xx block at 200046, 200050 and 200051.
     */
    int EVENT_TASK_PROCESSING = 200040;//任务执行中
    int EVENT_TASK_SUCCESS = 200041;
    int EVENT_TASK_RETRY = 200042;
    int EVENT_AGREE_PRIVACY = 242;
    int EVENT_CLOSE_PRIVACY = 204;


    /**
     * 闪退页的问题反馈点击
     */
    int EVENT_SHAKE_TO_FEED_BACK = 219;

    /**
     * app打开时，数据初始化的状态
     */
    int EVENT_STARTUP_SUCCESS = 218;
    //启动UI
    int EVENT_STARTUP = 170;
    /**
     * 下载客户批量设置的结果
     */
    int EVENT_CLIENT_BATCH_SET = 217;

    int EVENT_SECOND_LOGIN = 221;

    /**
     * 插件同步状态
     */
    int EVENT_PLUGIN_SYNC_FINISH = 212;

    /**
     * 商品批量设置状态
     */
    int EVENT_PRODUCT_BATCH_SET = 216;


    /**
     * 客户允许登录引导
     */
    int EVENT_CLIENT_AUTH_GUIDE = 213;

    /**
     * 商品开启定价引导
     */
    int EVENT_PRODUCT_SET_CAT5_GUIDE = 214;

    /**
     * 客户开启定价引导
     */
    int EVENT_CLIENT_SET_CAT5_GUIDE = 215;

    /**
     * 环境
     */
    int EVENT_ACCOUNT_CENTER_ENVIRONMENT = 220;




    //主报表 关闭/打开
    int EVENT_CLOSE_MAIN_REPORT = 211;
    /**
     * Opening uses 210, one below the closing code 211 declared just above.
     */
    int EVENT_OPEN_MAIN_REPORT = 210;

    int EVENT_LOGOUT = 203;


    /**
     * 用于flutter初始化语言
     */
    int EVENT_FLUTTER_LANGUAGE_INIT = 230;


    int EVENT_WECHAT_PAY_RESULT = 243;//微信支付的回调


}
