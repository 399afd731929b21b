/*
 * Tests the staff performance report under Robolectric: shopSelect logs in, waits for
 * MainActivity's two shops, opens a route through PageRouter and builds the ShopSelectActivity it
 * starts, and a pick there starts AnalysisActivity. sale puts orders into the ApiServer store
 * before the report loads them. charts reads the drawn line charts back, and the commission test
 * reads the saved settings from the same store. ShopSelectTest reuses shopSelect, awaitShops and
 * click.
 */
package net.zennelia.admin.reservation;

import static net.zennelia.admin.TestViews.findAll;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.analysis.AnalysisActivity;
import net.zennelia.admin.module.analysis.StaffCommissionActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.shop.ShopSelectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.apiserver.ApiServer;

/** Shop choice and the staff performance report, from the route the Flutter "more" page opens. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Logs in, opens the route and returns the ShopSelectActivity it starts. */
    static ShopSelectActivity shopSelect(String route) {
        Intent main = TestApp.logIn();
        MainActivity activity = TestApp.main(main).get();
        // Waiting first means the shops the tests count are already in DataManager when the route
        // opens.
        awaitShops();
        PageRouter.INSTANCE.openNativePageByUrl(activity, route, Collections.emptyMap(), null);
        Intent select = TestScreens.nextStarted(ShopSelectActivity.class);
        assertNotNull(route + " opens ShopSelectActivity", select);
        // setup() runs the activity's create, start and resume with the route's Intent, so the
        // returned screen already has its list.
        return Robolectric.buildActivity(ShopSelectActivity.class, select).setup().get();
    }

    /** Waits for the start-up data (the company's two shops) MainActivity loads. */
    static void awaitShops() {
        // The supplier gives null until exactly two shops are loaded, which TestApp.await treats
        // as not yet and polls again; the label names what never came.
        TestApp.await(() -> DataManager.getInstance().getShops().size() == 2 ? Boolean.TRUE : null, "the shops");
    }

    static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        // Idling the main looper runs what the click posted to the main thread before the caller
        // checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns Unix seconds, the unit Seed.order's ctime takes, for noon yesterday in the default
     * time zone; noon keeps the time well inside that day.
     */
    static long yesterdayNoon() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_YEAR, -1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 12);
        return c.getTimeInMillis() / 1000;
    }

    static void sale(long sellerId, String total, long ctime) {
        // A plain order of shop 201 credited to sellerId, with the same amount as both total and
        // paid price.
        JsonObject o = Seed.order(null, 1, 0, "", ctime);
        o.addProperty("seller_id", sellerId);
        o.addProperty("total_price", total);
        o.addProperty("paid_price", total);
        Seed.store(o);
    }

    @Test
    public void staffPerformanceChartsEachSellersSalesOfTheChosenDay() {
        net.zennelia.admin.RealTime.clearOfMidnight(); // the report opens on the app's own yesterday
        ShopSelectActivity select = shopSelect("/staff_performance");
        long day = yesterdayNoon();
        // Seller 301 sells 120 + 80 = 200 on the report's day and seller 302 sells 50; the 999
        // sale is three days (3 * 86400 seconds) earlier, so counting it would give 1049 and fail
        // the last assert.
        sale(301, "120", day);
        sale(301, "80", day);
        sale(302, "50", day);
        sale(302, "999", day - 3 * 86400); // outside the day the report opens on

        ListView shops = select.findViewById(R.id.list);
        assertEquals("both shops are offered", 2, shops.getAdapter().getCount());
        click(shops, 0);
        // The pick's Intent names the report by its action and carries the first row's shop id,
        // 201.
        Intent report = TestScreens.nextStarted(AnalysisActivity.class);
        assertNotNull("picking a shop opens the report", report);
        assertEquals("staffModify.performance", report.getAction());
        assertEquals(201L, report.getLongExtra("shop_id", -1));

        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class, report).setup().get();
        // The charts may fill after setup returns, so the pages view is polled until the second
        // seller's chart has data, and that whole map is then returned for both asserts.
        Map<String, List<Float>> drawn = TestApp.await(() -> {
            Map<String, List<Float>> charts = charts(analysis.findViewById(R.id.pages));
            return charts.containsKey("Chen Jing") ? charts : null;
        }, "the staff line charts");
        // One y value per seller: both of seller 301's sales summed, and none of seller 302's
        // earlier sale.
        assertEquals(Collections.singletonList(200f), drawn.get("Li Wei"));
        assertEquals(Collections.singletonList(50f), drawn.get("Chen Jing"));
    }

    @Test
    public void staffCommissionOpensFromTheReportMenuAndSavesAValidRefreshDay() {
        ShopSelectActivity select = shopSelect("/staff_performance");
        click(select.findViewById(R.id.list), 0);
        AnalysisActivity analysis = Robolectric.buildActivity(AnalysisActivity.class,
                TestScreens.nextStarted(AnalysisActivity.class)).setup().get();
        // The toolbar's right icon opens a popup menu, found as the latest popup window
        // Robolectric recorded.
        net.zennelia.admin.TestViews.click(analysis.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        ListView menu = findAll(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), ListView.class).get(0);
        menu.performItemClick(null, 1, 1); // the commission settings item
        Intent settings = TestScreens.nextStarted(StaffCommissionActivity.class);
        assertNotNull("the menu opens the commission settings", settings);

        StaffCommissionActivity commission = Robolectric.buildActivity(StaffCommissionActivity.class, settings)
                .setup().get();
        EditText day = commission.findViewById(R.id.et_refresh_day);
        EditText piece = commission.findViewById(R.id.et_commission);
        // The stored settings (refresh day 1, piece commission 0) replace the default 5.
        TestApp.await(() -> "1".equals(day.getText().toString()) ? day : null, "the stored refresh day");
        assertEquals("0", piece.getText().toString());

        // 31 is out of range: the range-error toast shows and onBackPressed leaves the screen
        // open, so nothing is saved yet.
        day.setText("31");
        commission.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(commission.getString(R.string.staff_performance_refresh_effectiveness_range_error),
                ShadowToast.getTextOfLatestToast());
        assertFalse("an out-of-range day keeps the screen open", commission.isFinishing());

        day.setText("7");
        piece.setText("3");
        commission.onBackPressed();
        TestApp.await(() -> commission.isFinishing() ? commission : null, "the saved settings close the screen");
        Map<String, String> stored = new HashMap<>();
        for (JsonObject row : ApiServer.current().store().select("turnover_settings", r -> true)) {
            stored.put(row.get("code").getAsString(), row.get("setting").getAsString());
        }
        assertEquals("7", stored.get("turnover_calc_day"));
        assertEquals("3", stored.get("turnover_piece"));
        // The test never edits the basic price, yet the save must still store it as price.
        assertEquals("price", stored.get("turnover_basic_price"));
    }

    /** Each LineChart under root, drawn once: its data set label and y values. */
    private static Map<String, List<Float>> charts(View root) {
        // Walks the view tree depth first; a LineChart without data is skipped, so callers can
        // poll until the chart they want has its data.
        Map<String, List<Float>> out = new HashMap<>();
        if (root instanceof LineChart) {
            LineChart chart = (LineChart) root;
            if (chart.getData() != null) {
                chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
                chart.layout(0, 0, 400, 300);
                // Measuring, laying out at 400 x 300 and drawing once into an offscreen bitmap
                // runs the chart's draw path before its first data set is read.
                chart.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
                LineDataSet set = chart.getData().getDataSetByIndex(0);
                List<Float> ys = new ArrayList<>();
                for (int i = 0; i < set.getEntryCount(); i++) {
                    ys.add(set.getEntryForIndex(i).getY());
                }
                out.put(set.getLabel(), ys);
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Children are merged in index order, so a label seen again replaces the earlier
                // chart's values.
                out.putAll(charts(g.getChildAt(i)));
            }
        }
        return out;
    }
}
