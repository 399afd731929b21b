/*
 * Turns stock quantities into display text. It picks between oneNum alone, packageNum alone, or a
 * combined packages-times-size form, based on EnableHelper.isOneNumNeedShowPackage, plugin 207 in
 * DataManager and isStockX1Show. formatQuantityByUnitAndAppType and formatTotalQuantity only
 * choose the form, while formatQuantityByUnit splits oneNum by the package size. Number text comes
 * from PrecisionStrategyHelper, with QUANTITY precision for piece counts and UNIT_QUANTITY for
 * package counts and size.
 */
package net.zennelia.admin.util

import android.text.SpannableString
import com.solriro.zennelia.common.utils.BigDecimalUtils
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.EnableHelper
import net.zennelia.admin.module.helper.PrecisionAndStrategy
import net.zennelia.admin.module.helper.PrecisionStrategyHelper
import java.math.BigDecimal

class QuantityFormatUtils {
    companion object {

        // 格式化数量，根据一件数量、件数、商品箱规但是根据后台配置展示 件数+一件数量 还是件数 还是 一件数量
        fun formatQuantityByUnitAndAppType(oneNum:BigDecimal, packageNum: BigDecimal, unitNumberTemp:BigDecimal, isAirShowPackageNum: Boolean = false) :String {
            // oneNum 一件数量 packageNum 件数 unitNumberTemp 商品箱规

            if (EnableHelper.isOneNumNeedShowPackage()) {
                // 客户端需要显示一件数量给用户 而且有后台开关(207 单位)做进一步开关具体是否启用
                if(DataManager.getInstance().isPluginEnable(207)){

                    // Reached only when isOneNumNeedShowPackage and plugin 207 both hold.
                    // isStockX1Show then picks oneNum alone over the split form, and packageNum is
                    // used in neither case.
                    if(DataManager.getInstance().isStockX1Show()){ // 只显示一件数量
                        return PrecisionStrategyHelper.bigDecimalToString(oneNum,PrecisionAndStrategy.QUANTITY,true)
                    }
                    // 件数+一件数量
                    return formatQuantityByUnit(oneNum,unitNumberTemp).toString()

                }
                // 无单位只显示件数。
                return PrecisionStrategyHelper.bigDecimalToString(packageNum,PrecisionAndStrategy.QUANTITY,true)
            }

            // The flag is read only when isOneNumNeedShowPackage is false. A true flag then forces
            // packageNum and skips the plugin checks.
            if (isAirShowPackageNum) {
                // 不需要显示一件数量 通过参数控制是否显示件数
                return PrecisionStrategyHelper.bigDecimalToString(packageNum,PrecisionAndStrategy.QUANTITY,true)
            }

            // 有后台开关(207 单位)做进一步开关具体是否启用
            if(DataManager.getInstance().isPluginEnable(207)){

                // Same choice as in the first branch, so both branches give identical text for the
                // same settings.
                if(DataManager.getInstance().isStockX1Show()){ // 只显示一件数量
                    return PrecisionStrategyHelper.bigDecimalToString(oneNum,PrecisionAndStrategy.QUANTITY,true)
                }
                // 件数+一件数量
                return formatQuantityByUnit(oneNum,unitNumberTemp).toString()

            }
            // 无单位只显示件数。
            return PrecisionStrategyHelper.bigDecimalToString(packageNum,PrecisionAndStrategy.QUANTITY,true)
        }


        // 格式化数量，进货单/出货单/采购订单 也要拼接一件数量合计
        fun formatTotalQuantity(oneNum: BigDecimal, packageNum: BigDecimal, isAirShowPackageNum: Boolean = false): String{
            // Unlike formatQuantityByUnitAndAppType, no package size is used here. The combined
            // form is always oneNum followed by a literal "x1", so oneNum 36 gives "36x1", with
            // the digits as QUANTITY precision renders them.
            if (EnableHelper.isOneNumNeedShowPackage()) {
                // 客户端需要显示一件数量给用户 而且有后台开关(207 单位)做进一步开关具体是否启用
                if(DataManager.getInstance().isPluginEnable(207)){
                    val oneNumText =  PrecisionStrategyHelper.bigDecimalToString(oneNum,PrecisionAndStrategy.QUANTITY,true)
                    if(DataManager.getInstance().isStockX1Show()){ // 只显示一件数量
                        return  oneNumText
                    }
                    return  "${oneNumText}x${1}"
                }
                // 无单位只显示件数。
                return PrecisionStrategyHelper.bigDecimalToString(packageNum,PrecisionAndStrategy.QUANTITY,true)
            }

            // 不需要通过参数显示件数时，有后台开关(207 单位)做进一步开关具体是否启用
            if(!isAirShowPackageNum && DataManager.getInstance().isPluginEnable(207)){
                // Here isAirShowPackageNum and plugin 207 are tested together, so a true flag goes
                // straight to packageNum even when the plugin is on.
                val oneNumText =  PrecisionStrategyHelper.bigDecimalToString(oneNum,PrecisionAndStrategy.QUANTITY,true)
                if(DataManager.getInstance().isStockX1Show()){ // 只显示一件数量
                    return  oneNumText
                }
                return  "${oneNumText}x${1}"
            }

            // 只显示件数
            return PrecisionStrategyHelper.bigDecimalToString(packageNum,PrecisionAndStrategy.QUANTITY,true)
        }


        // 格式化数量，根据一件数量和商品箱规将一件数量和件数合并展示
        fun formatQuantityByUnit(
            oneNum: BigDecimal,
            unitNumberTemp: BigDecimal
        ):CharSequence {
            // 箱规为0时按1处理
            val unitNumber = if (BigDecimalUtils.equalZero(unitNumberTemp)) BigDecimal.ONE else unitNumberTemp

            // A size of 0 was replaced by 1 above, so the remainder and the divisions below always
            // run with a nonzero size.
            val rem = BigDecimalUtils.safeRem(oneNum, unitNumber)

            // 整除
            if (BigDecimalUtils.equalZero(rem)) {
                // Zero pieces give the zero count with no "x" size, whatever the size is.
                if (BigDecimalUtils.equalZero(oneNum)) {
                    return PrecisionStrategyHelper.bigDecimalToString(
                        BigDecimal.ZERO, PrecisionAndStrategy.QUANTITY, true
                    )
                }
                // number = input/unitNumber+"x"+unitNumber
                val number = BigDecimalUtils.safeDivide(oneNum, unitNumber)
                // For example, oneNum 24 with size 12 gives remainder 0 and number 2, so the text
                // reads "2" plus "x12" before precision formatting.
                val floorStr = PrecisionStrategyHelper.bigDecimalToString(
                    number,
                    PrecisionAndStrategy.UNIT_QUANTITY,
                    true
                )

                val unitNumberStr = if (!BigDecimalUtils.equals(
                        unitNumber,
                        BigDecimal.ONE
                    )
                ) String.format(
                    "x%s",
                    PrecisionStrategyHelper.bigDecimalToString(
                        unitNumber,
                        PrecisionAndStrategy.UNIT_QUANTITY,
                        false
                    )
                ) else ""
                // The result is a SpannableString with no spans set, and
                // formatQuantityByUnitAndAppType turns it into a plain String.
                return SpannableString(
                    floorStr + unitNumberStr
                )
            }

            // 小于单位箱规
            if (BigDecimalUtils.lessThan(
                    BigDecimalUtils.bigDecimalToBigDecimalAbs(oneNum),
                    unitNumber
                )
            ) {
                // When oneNum is smaller than one package in absolute value, the text is zero
                // packages plus the remainder on a second line. For example, oneNum 5 with size 12
                // gives "0x12", then "5".
                val floorStr = PrecisionStrategyHelper.bigDecimalToString(
                    BigDecimal.ZERO,
                    PrecisionAndStrategy.UNIT_QUANTITY,
                    true
                )

                val unitNumberStr = if (!BigDecimalUtils.equals(
                        unitNumber,
                        BigDecimal.ONE
                    )
                ) String.format(
                    "x%s",
                    PrecisionStrategyHelper.bigDecimalToString(
                        unitNumber,
                        PrecisionAndStrategy.UNIT_QUANTITY,
                        false
                    )
                ) else ""
                return SpannableString(
                    (floorStr + unitNumberStr + "\n" +
                            PrecisionStrategyHelper.bigDecimalToString(
                                rem,
                                PrecisionAndStrategy.QUANTITY,
                                true
                            ))
                )
            }

            // General case: the remainder is taken off before dividing, so number is a whole
            // package count. For example, oneNum 30 with size 12 gives rem 6 and number (30 - 6) /
            // 12 = 2, so the text is "2x12" with "6x1" on the next line.
            val number = BigDecimalUtils.safeDivide(
                BigDecimalUtils.safeSubtract(oneNum, rem),
                unitNumber
            )
            val floorStr = PrecisionStrategyHelper.bigDecimalToString(
                number,
                PrecisionAndStrategy.UNIT_QUANTITY,
                true
            )

            val unitNumberStr = if (!BigDecimalUtils.equals(
                    unitNumber,
                    BigDecimal.ONE
                )
            ) String.format(
                "x%s",
                PrecisionStrategyHelper.bigDecimalToString(
                    unitNumber,
                    PrecisionAndStrategy.UNIT_QUANTITY,
                    false
                )
            ) else ""
            // Only this branch adds "x1" to the remainder line; the less-than-one-package branch
            // leaves it bare.
            return SpannableString(
                (
                        floorStr + unitNumberStr + "\n" +
                                PrecisionStrategyHelper.bigDecimalToString(
                                    rem,
                                    PrecisionAndStrategy.QUANTITY,
                                    true
                                ) + "x1")
            )
        }
    }
}
