/*
 * Lists the input widgets an attribute can use; getByType picks one from its integer code.
 */
package com.zennelia.domain.model

/**
 * 输入类型
 */
enum class ProductInputType constructor(type: Int) {

    InputNumber(-1),        // 输入框(可输入数值
    InputText(0),              // 输入框(可以输入文本)
    Spinner(1),            // 选择框（单选）
    CheckBox(2),           // 选择框（可多选）
    SingleChoice(3),
    DateChoice(5),           //日期
    UnKnownType(-12345)
}
