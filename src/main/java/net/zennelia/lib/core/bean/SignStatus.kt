/*
 * Maps numeric sign-status codes to constants with Chinese display names; the codes skip 4 and 6.
 */
package net.zennelia.lib.core.bean

/**
 * 签署状态枚举
 */
enum class SignStatus(val value: Int, val displayName: String) {
    
    /**
     * 未签署过
     */
    UNSIGNED(0, "未签署过"),
    
    /**
     * 签署中
     */
    SIGNING(1, "签署中"),
    
    /**
     * 签署完成
     */
    COMPLETED(2, "签署完成"),
    
    /**
     * 撤销
     */
    REVOKED(3, "撤销"),
    
    /**
     * 过期
     */
    EXPIRED(5, "过期"),
    
    /**
     * 拒签
     */
    REJECTED(7, "拒签");

    companion object {
        /**
         * 根据数值获取状态
         */
        fun fromValue(value: Int): SignStatus? {
            // Scans every constant in turn, so an unknown code such as 4 returns null instead of
            // throwing.
            return values().find { it.value == value }
        }
    }
}
