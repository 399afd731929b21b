/*
 * Checks QuantityFormatUtils through its Companion object. formatQuantityByUnit needs only the
 * counts. formatQuantityByUnitAndAppType and formatTotalQuantity also read plugin settings from
 * the DataCenterManager singleton, which is shared state, so each group of checks in the second
 * test first sets the plugin with unitPlugin.
 */
package net.zennelia.admin.util;

import static org.junit.Assert.assertEquals;

import net.selderix.mcxd.gmbase.DataCenterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** How quantities are shown: pieces split into boxes, and which form the unit plugin (207) picks. */
@RunWith(RobolectricTestRunner.class)
public class QuantityFormatUtilsTest {

    private static BigDecimal bd(String s) {
        return new BigDecimal(s);
    }

    private static String boxes(String pieces, String boxSize) {
        return QuantityFormatUtils.Companion.formatQuantityByUnit(bd(pieces), bd(boxSize)).toString();
    }

    /**
     * Sends a plugin_array whose data list holds only plugin 207, with unit_result carried as JSON
     * text inside setting_string.
     */
    private static void unitPlugin(boolean on, String unitResult) {
        Map<String, Object> plugin = new HashMap<>();
        plugin.put("plugins_id", 207);
        plugin.put("enable", on ? 1 : 0);
        plugin.put("setting_string", "{\"unit_result\":\"" + unitResult + "\"}");
        DataCenterManager.INSTANCE.updateObject("plugin_array",
                Collections.singletonMap("data", Collections.singletonList(plugin)));
    }

    @Test
    public void piecesSplitIntoWholeBoxesAndTheRest() {
        assertEquals("3x10", boxes("30", "10"));
        // 25 pieces in boxes of 10 gives two whole boxes, then the remainder 5 on its own line as
        // 5x1.
        assertEquals("2x10\n5x1", boxes("25", "10"));
        // With no whole box the 0x10 line is still printed, and the remainder then appears bare, 7
        // rather than 7x1.
        assertEquals("0x10\n7", boxes("7", "10"));
        // A negative count keeps its sign on both lines.
        assertEquals("-2x10\n-5x1", boxes("-25", "10"));
        assertEquals("0", boxes("0", "10"));
        // No box size counts as boxes of one, shown without the size.
        assertEquals("12", boxes("12", "0"));
    }

    @Test
    public void theUnitPluginChoosesPackagesBoxesOrPieces() {
        BigDecimal pieces = bd("25"), packages = bd("3"), box = bd("10");
        // With the plugin off, both methods give the package count 3 whatever unit_result says.
        unitPlugin(false, "0");
        assertEquals("3", QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(pieces, packages, box, false));
        assertEquals("3", QuantityFormatUtils.Companion.formatTotalQuantity(pieces, packages, false));

        // With the plugin on and unit_result 0, the per-box form splits 25 into 2x10 and 5x1,
        // while formatTotalQuantity, which has no box size, shows 25x1.
        unitPlugin(true, "0");
        assertEquals("2x10\n5x1", QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(pieces, packages, box, false));
        assertEquals("25x1", QuantityFormatUtils.Companion.formatTotalQuantity(pieces, packages, false));
        // Screens that ask for the package count get it whatever the plugin says.
        assertEquals("3", QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(pieces, packages, box, true));
        assertEquals("3", QuantityFormatUtils.Companion.formatTotalQuantity(pieces, packages, true));

        // unit_result 1 gives bare pieces, 25, from both methods.
        unitPlugin(true, "1");
        assertEquals("25", QuantityFormatUtils.Companion.formatQuantityByUnitAndAppType(pieces, packages, box, false));
        assertEquals("25", QuantityFormatUtils.Companion.formatTotalQuantity(pieces, packages, false));
    }
}
