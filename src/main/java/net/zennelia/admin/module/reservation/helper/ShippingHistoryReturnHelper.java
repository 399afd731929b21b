/*
 * Static helpers for the shipping history screen: price and quantity strings formatted through the
 * app's precision helpers, an average-price label, and a check for whether return mode applies.
 * The private constructor keeps the class from being instantiated.
 */
package net.zennelia.admin.module.reservation.helper;

import android.content.Context;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.QuantityFormatUtils;

public final class ShippingHistoryReturnHelper {

    public static final String ORDER_SHIPPED_PRICE = "shipped_price";

    private ShippingHistoryReturnHelper() {
    }

    public static String formatPrice(String price) {
        // Formats with the PRICE precision setting from PrecisionAndStrategy.
        return PrecisionStrategyHelper.stringToString(price, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
    }

    /**
     * Both quantity strings are turned into BigDecimal by BigDecimalUtils before being formatted
     * with unitScale.
     */
    public static String formatQuantity(String oneQuantity, String quantity, BigDecimal unitScale) {
        return QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(
                BigDecimalUtils.stringToBigdecimal(oneQuantity),
                BigDecimalUtils.stringToBigdecimal(quantity),
                unitScale,
                true
        );
    }

    /**
     * context is not read. The label text comes from ConstantKeyManager and is joined to the
     * formatted price with ": ".
     */
    public static String getAveragePriceText(Context context, String price) {
        return ConstantKeyManager.INSTANCE.getKeyText(R.string.average_price) + ": " + formatPrice(price);
    }

    public static boolean isReturnMode(String scene, String exportKey) {
        // Return mode needs all three conditions: the scene is "shipping.history", the export key
        // equals ORDER_SHIPPED_PRICE, and the config flag is on. The constants come first in each
        // equals call, so a null scene or key gives false.
        return "shipping.history".equals(scene)
                && ORDER_SHIPPED_PRICE.equals(exportKey)
            && ConfigCenterManager.INSTANCE.getConfig().isClientShippingHistoryShowReturn();
    }

    public static boolean isReturnMode(String scene, Map<String, String> params) {
        // The export key is read from the "order" entry; null params or a missing entry gives
        // false.
        return params != null && isReturnMode(scene, params.get("order"));
    }
}
