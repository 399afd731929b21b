/*
 * Checks the profit screen the Dart /profit_detail route opens, both for one document by its id
 * and for a summary limited to a date range. sale seeds a priced and costed sale of two pieces and
 * returns the stored order; open routes to the screen, builds it from the started intent and
 * returns its list. The tests then wait for the row count and read the row's text views.
 */
package net.zennelia.admin.reservation;

import static net.zennelia.admin.TestViews.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.analysis.ProfitDetailsActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The profit of documents (ProfitDetailsActivity), opened by the Dart side's /profit_detail route. */
@RunWith(RobolectricTestRunner.class)
public class ProfitDetailTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** A sale document of 2 pieces at price, each costing cost. */
    private static JsonObject sale(String number, String price, String cost, long ctime) {
        // Each sale gets its own goods, named after the document number.
        long goods = Seed.goods("G-" + number);
        // Customer 0 with no order type, for a sale to a walk-in customer.
        JsonObject o = Seed.line(Seed.order(null, 1, 0, "Walk-in customer", ctime), goods, "2", "0");
        JsonObject line = o.getAsJsonArray("lines").get(0).getAsJsonObject();
        line.addProperty("price", price);
        line.addProperty("cost", cost);
        o.addProperty("number", number);
        o.addProperty("type", 1);
        // total_price is price times the 2 pieces, e.g. "80" gives "160"; toPlainString keeps it
        // out of exponent form.
        o.addProperty("total_price", new java.math.BigDecimal(price).multiply(new java.math.BigDecimal(2)).toPlainString());
        Seed.store(o);
        return o;
    }

    /** Opens the route as the Dart side does, from the screen it shows in. */
    private static RecyclerView open(Activity from, Map<String, Object> args) {
        // Opens the route as the Dart side would, so the route's mapping to the native screen is
        // part of the test.
        PageRouter.INSTANCE.openNativePageByUrl(from, "/profit_detail", args, null);
        Intent intent = TestScreens.nextStarted(ProfitDetailsActivity.class);
        assertNotNull("/profit_detail opens ProfitDetailsActivity", intent);
        ProfitDetailsActivity screen = Robolectric.buildActivity(ProfitDetailsActivity.class, intent).setup().get();
        // Runs the screen's posted work before its list is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen.findViewById(R.id.recyclerView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aDocumentsProfitShowsItsSaleCostAndProfit() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // S0001 is a second document on the same day; the order_id argument must keep it out of
        // the list.
        sale("S0001", "50", "30", ReportTest.yesterdayNoon());
        JsonObject doc = sale("S0002", "80", "20", ReportTest.yesterdayNoon());
        // Set on the returned document after storing it; the freight assertions below expect the
        // screen to show 8.
        doc.addProperty("shipping_price", "8");
        Map<String, Object> args = new HashMap<>();
        args.put("order_id", doc.get("id").getAsString());
        RecyclerView list = open(main, args);
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the document's profit");
        View row = shown(list, 0);
        assertEquals(list.getContext().getString(R.string.Side_SaleOrder) + " S0002", text(row, R.id.tv_order));
        // Sale 80 × 2 = 160.00, cost 20 × 2 = 40.00, profit 160 − 40 = +120.00.
        assertEquals("160.00", text(row, R.id.tv_sale_price));
        assertEquals("40.00", text(row, R.id.tv_cost));
        assertEquals("+120.00", text(row, R.id.tv_profit));
        assertEquals("8", text(row, R.id.tv_freight_price));
        // Freight profit 0.00 while freight is 8.
        assertEquals("0.00", text(row, R.id.tv_freight_profit));
    }

    @Test
    public void theSummarysProfitKeepsToItsDates() {
        net.zennelia.admin.RealTime.clearOfMidnight(); // yesterday is taken twice below
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        sale("S0001", "50", "30", ReportTest.yesterdayNoon());
        // Ten days before S0001, in seconds as 86400 per day, so well outside yesterday.
        sale("S0002", "80", "20", ReportTest.yesterdayNoon() - 10 * 86400);
        // The same day as yesterdayNoon on the local clock, used as both start and end of the
        // range.
        String day = java.time.LocalDate.now().minusDays(1).toString();
        Map<String, Object> args = new HashMap<>();
        args.put("start_date", day);
        args.put("end_date", day);
        RecyclerView list = open(main, args);
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the day's documents");
        // Only the document inside the range is listed: S0001.
        assertEquals(list.getContext().getString(R.string.Side_SaleOrder) + " S0001", text(shown(list, 0), R.id.tv_order));
    }
}
