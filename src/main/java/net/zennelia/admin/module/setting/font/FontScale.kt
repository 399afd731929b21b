/*
 * Maps four font size steps to their float multipliers and back. The constructor argument is not
 * kept as a property, so both lookups repeat the same literals, and changing a step's value means
 * editing the enum entry and both functions.
 */
package net.zennelia.admin.module.setting.font

import kotlin.jvm.JvmStatic

enum class FontScale(scale: Float) {
    STANDARD(1.0f),
    BIG(1.125f),
    BIGGER(1.25f),
    BIGGEST(1.375f);

    companion object {
        /**
         * 根据缩放比例获取类型
         * @param scale 缩放比例
         * @return 类型
         */
        @JvmStatic
        fun getFontScaleTypeByScale(scale: Float): FontScale {
            // Uses exact float equality, so any other value, such as 1.1f or 2.0f, falls back to
            // STANDARD.
            return if (scale == 1.125f) {
                BIG
            } else if (scale == 1.25f) {
                BIGGER
            } else if (scale == 1.375f) {
                BIGGEST
            } else {
                STANDARD
            }
        }

        /**
         * 根据类型获取缩放比例
         *
         * @param fontScale 类型
         * @return 缩放比例
         */
        @JvmStatic
        fun getFontScaleValue(fontScale: FontScale): Float {
            return when (fontScale) {
                BIG -> 1.125f
                BIGGER -> 1.25f
                BIGGEST -> 1.375f
                else -> 1.0f
            }
        }
    }

}
