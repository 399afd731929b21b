/*
 * Settings for one edit field: hint, starting text, minimum height in dp, length limit, counter
 * and numeric-keyboard switches.
 */
package com.zennelia.moudle.widget

data class EditConfig constructor(
    val hint: String? = "",
    var msg: String? = "",
    val minHeight: Int = 80, /// EdtiText 最小高度
    val totalNumber: Int = 30, /// 输入字数限制 TextView
    var isShowTotalNumber: Boolean = true, /// 显示字数（currentNumber/totalNumber）
    var isNumberKeyboard: Boolean = false /// 是否数字键盘
)
