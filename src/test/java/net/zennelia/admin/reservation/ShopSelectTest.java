/*
 * Checks ShopSelectActivity under two actions. The stock analysis route adds an all-shops row
 * ahead of the company's two shops and sends shop 0 for it. An unknown action set on a hand-built
 * Intent still lists both shops, but picking one throws. Login and shop loading go through
 * ReportTest's helpers, in the same order as there.
 */
package net.zennelia.admin.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Intent;
import android.widget.ListView;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.analysis.AnalysisActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ShopSelectActivity: the action decides the rows and the screen a pick opens. */
@RunWith(RobolectricTestRunner.class)
public class ShopSelectTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void stockAnalysisOffersAllShopsFirstAndOpensTheProfitReportForIt() {
        ShopSelectActivity select = ReportTest.shopSelect("/stock_analysis");
        ListView shops = select.findViewById(R.id.list);
        assertEquals("all shops, then the two shops", 3, shops.getAdapter().getCount());

        ReportTest.click(shops, 0);
        Intent report = TestScreens.nextStarted(AnalysisActivity.class);
        assertNotNull(report);
        assertEquals("profitability.analysis", report.getAction());
        assertEquals("the all-shops row sends shop 0", 0L, report.getLongExtra("shop_id", -1));
    }

    @Test
    public void anUnknownActionListsTheShopsButAPickFails() {
        // The Intent is built by hand rather than from a route, so MainActivity is still started
        // and the shops awaited before the list is built.
        TestApp.main(TestApp.logIn());
        ReportTest.awaitShops();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopSelectActivity.class)
                .setAction("no.such.action");
        ShopSelectActivity select = Robolectric.buildActivity(ShopSelectActivity.class, intent).setup().get();
        ListView shops = select.findViewById(R.id.list);
        assertEquals(2, shops.getAdapter().getCount());

        // The exception comes straight out of ReportTest.click, because the item click runs on the
        // calling thread.
        RuntimeException e = assertThrows(RuntimeException.class, () -> ReportTest.click(shops, 1));
        assertEquals("wtf?", e.getMessage());
    }
}
