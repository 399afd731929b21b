package net.zennelia.admin.util

/**
 * 接收的推送消息类型
 */
enum class ReceiveMsgType(val type: String) {
    /**
     * 库存预警
     */
    TYPE_STOCK_WARN("2"),

    /**
     * udesk推送消息
     */
    TYPE_UDESK_MSG("3"),

    /**
     * 补货订单生成 4
     */
    TYPE_REPLEN_ORDER_CREATED("4"),

    /**
     * 上下游公告
     */
    TYPE_UP_DOWN_STREAM("5"),

    /**
     * 客户授权申请 7
     */
    TYPE_CUSTOMER_APPLY_AUTH("7"),

    /**
     * 带消息的uDesk通知 8
     */
    TYPE_UDESK_MSG_WITH_MESSAGE("8"),

    /**
     * SaaS续费提醒 10
     */
    TYPE_RENEWAL("10"),

    /**
     * 移动端账单和报表生成 11
     */
    TYPE_REPORT("11"),

    /**
     * 访问分析触发 12
     */
    TYPE_ACCESS_ANALYSIS("12"),

    /**
     * BHB逻辑消息 13
     */
    TYPE_BHB_MSG("13"),

    /**
     * BHB续费提醒 14
     */
    TYPE_BHB_RENEWAL("14"),

    /**
     * 时间预警 16
     */
    TYPE_TIME_WARN("16");


}
