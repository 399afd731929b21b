/*
 * Holds a single integer code, ATTACHMENT, equal to 1, as a compile-time constant.
 */
package net.zennelia.admin.constant

class From {
    companion object {
        /**
         * 来自客户配货管理-出账-拍照
         */
        const val ATTACHMENT = 1;
    }

}
