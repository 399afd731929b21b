/*
 * Defines the code a view returns to say what kind of shopcart input it takes.
 */
package net.zennelia.admin.widget.attachview

interface IShopcartInputFiledProvider {

    fun getInputType(): Int

    companion object {
        /**
         * 折扣类型
         */
        const val Discount_Type: Int = 1
    }
}
