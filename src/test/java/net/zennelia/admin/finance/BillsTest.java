/*
 * Drives the bills page of the finance tab end to end: bills are seeded in the stub server's
 * store, the app opens on them, and each test checks either the screen or the store. openBills is
 * the shared setup. It logs in, seeds bills, opens the second finance tab and waits until every
 * seeded bill is listed. It hands back both the list fragment and, through a one-slot array, the
 * main activity. Screens that the app starts are only recorded as intents, so each test builds the
 * next activity itself from the recorded intent. TestApp.await retries its supplier until the
 * supplier returns something non-null, so null means "not yet".
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.finance.flow.FlowDetailActivity;
import net.zennelia.admin.module.finance.flow.FlowFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.search.abcdsearch.ChooseDataActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.core.ConstantKeyManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.apiserver.Store;

/** The bills list (FINANCE page 1), its batch delete and a bill's detail, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    @After
    public void tearDown() {
        // Shuts down what logIn or startServer brought up, so no store contents or screens leak
        // from one test into the next.
        TestApp.stop();
    }

    /**
     * The array is an out-parameter because the return value is taken by the fragment. Callers
     * that need the activity pass a fresh one-element array and read slot 0 afterwards.
     */
    private FlowFragment openBills(MainActivity[] main, String... more) {
        Intent start = TestApp.logIn();
        // The two fixed bills are always present, so the list must reach 2 plus the number of
        // extras, each worth 10. For example, one extra bill "P0003" means the wait further down
        // looks for 3 rows.
        FinanceData.bill("P0001", "120");
        FinanceData.bill("P0002", "30");
        for (String n : more) {
            FinanceData.bill(n, "10");
        }
        main[0] = TestApp.main(start).get();
        // Syncs the plugins only once MainActivity exists, before the finance tab is opened.
        FinanceData.syncPlugins();
        FinanceFragment finance = FinanceData.financeTab(main[0]);
        ((TabLayout) finance.getView().findViewById(R.id.sliding_tab)).getTabAt(1).select();
        FinanceData.settle(finance.getView().findViewById(R.id.pages));
        FlowFragment bills = TestApp.await(() -> FinanceData.fragment(main[0], FlowFragment.class), "FlowFragment");
        // Waits for the whole seeded count. Checking text any earlier could race the asynchronous
        // load.
        TestApp.await(() -> bills.getResultSize() == 2 + more.length ? Boolean.TRUE : null, "the bills listed");
        // Measures and lays out the list so that shows and click can find rows by their text.
        FinanceData.layout(bills.getView());
        return bills;
    }

    @Test
    public void billsListShowsStoredBills() {
        FlowFragment bills = openBills(new MainActivity[1]);
        assertTrue(FinanceData.shows(bills.getView(), "#P0001"));
        assertTrue(FinanceData.shows(bills.getView(), "#P0002"));
    }

    /**
     * Seeds three bills, selects the first and third, and confirms the delete. Only P0002 must
     * stay visible.
     */
    @Test
    public void batchDeleteOfTwoBillsLeavesTheOthers() {
        MainActivity[] main = new MainActivity[1];
        FlowFragment bills = openBills(main, "P0003");
        FinanceFragment finance = FinanceData.fragment(main[0], FinanceFragment.class);
        TestViews.click(finance.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_right));
        // The batch item lives in the popup opened by the toolbar's right icon. It is found by the
        // key text so the test does not depend on the display language.
        FinanceData.click(FinanceData.topWindow(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Finance_batch));
        // Lays the list out again because batch mode changes the rows, which selection depends on.
        FinanceData.layout(bills.getView());
        FinanceData.click(bills.getView(), "#P0001");
        FinanceData.click(bills.getView(), "#P0003");

        FinanceData.pause();
        TestViews.click(finance.getView().findViewById(R.id.btn_del));
        Intent check = TestScreens.nextStarted(DeleteCheckActivity.class);
        // The confirm screen receives the number of selected bills as its title, here "2" for
        // P0001 and P0003.
        assertEquals("2", check.getStringExtra("title"));
        // Hands MainActivity an OK result, as if the user confirmed on DeleteCheckActivity.
        shadowOf(main[0]).receiveResult(check, Activity.RESULT_OK, new Intent());
        // A deleted bill stays in the flows table with show set to 0. The wait therefore counts
        // hidden rows instead of the table's size.
        TestApp.await(() -> FinanceData.store().select("flows", f -> Store.num(f, "show") == 0).size() == 2 ? Boolean.TRUE : null,
                "two bills deleted");
        // The only row still shown must be the one bill that was not selected.
        assertEquals("P0002", Store.str(FinanceData.store().select("flows", f -> Store.num(f, "show") != 0).get(0), "number"));
    }

    /** Starts the stand-in with the bill tags Urgent (1) and Checked (2). */
    private static void startWithTags() {
        // Runs before openBills, so the catalog already holds the tags when the app first reads
        // its plugins.
        TestApp.startServer();
        JsonObject tags = new JsonObject();
        tags.addProperty("1", "Urgent");
        tags.addProperty("2", "Checked");
        // The setting object maps tag ids to names. The test expects exactly one catalog entry
        // with this plugins_id, so get(0) fails if it is missing.
        FinanceData.store().select("plugin_catalog", p -> Store.num(p, "plugins_id") == 182).get(0).add("setting", tags);
    }

    @Test
    public void billDetailSetsAChosenTag() {
        startWithTags();
        FlowFragment bills = openBills(new MainActivity[1]);

        FinanceData.click(bills.getView(), "#P0001");
        Intent open = TestScreens.nextStarted(FlowDetailActivity.class);
        // A null intent means tapping the row did not start the detail screen.
        assertNotNull("the bill opens its detail", open);
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().get();
        // The detail list gets its adapter only once the bill has loaded, so the adapter is the
        // signal to proceed.
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.list)).getAdapter(), "the bill loaded");
        TestViews.click(detail.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        // The choose-tag option sits in the dialog behind the detail toolbar's right icon.
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.choose_tag));

        Intent choose = TestScreens.nextStarted(ChooseDataActivity.class);
        assertNotNull("the tags to choose from", choose);
        ChooseDataActivity chooser = Robolectric.buildActivity(ChooseDataActivity.class, choose).setup().get();
        FinanceData.layout(chooser.getWindow().getDecorView());
        FinanceData.click(chooser.getWindow().getDecorView(), "Urgent");
        // The tag is saved only on confirming the chooser, not on tapping "Urgent" alone.
        FinanceData.click(chooser.getWindow().getDecorView(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_QR_sure));

        JsonObject bill = FinanceData.store().select("flows", f -> "P0001".equals(Store.str(f, "number"))).get(0);
        // Tags are stored as ids wrapped in '#'. Choosing Urgent (id 1) is expected to give "#1#".
        // The wait returns the tag once it is no longer empty.
        assertEquals("#1#", TestApp.await(() -> Store.str(bill, "tag").isEmpty() ? null : Store.str(bill, "tag"), "the tag stored"));
    }

    /**
     * A stored tag id that the catalog does not know (3 here) must not keep the known tag, Urgent,
     * from showing in the detail.
     */
    @Test
    public void billDetailShowsABillWhoseTagWasRemovedFromTheTagList() {
        startWithTags();
        FlowFragment bills = openBills(new MainActivity[1]);
        // tag 3 was set on the bill before the shop removed it from its tag list
        FinanceData.store().select("flows", f -> "P0001".equals(Store.str(f, "number"))).get(0).addProperty("tag", "#1#3#");

        FinanceData.click(bills.getView(), "#P0001");
        Intent open = TestScreens.nextStarted(FlowDetailActivity.class);
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().get();
        TestApp.await(() -> ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.list)).getAdapter(), "the bill loaded");
        // Lays out the whole window so the tag text in the detail rows can be searched.
        FinanceData.layout(detail.getWindow().getDecorView());
        assertTrue("the bill's remaining tag shows", FinanceData.shows(detail.getWindow().getDecorView(), "Urgent"));
    }

    /**
     * Opens the detail for an id the store does not hold, waits for the load-failure toast, and
     * then checks the remark option does not end the activity.
     */
    @Test
    public void remarkOnABillThatFailedToLoadDoesNotCrash() {
        // MainActivity is not started here; the detail is opened directly from a hand-made intent.
        TestApp.logIn();
        FinanceData.bill("P0001", "120");
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FlowDetailActivity.class)
                .putExtra("DOC_ID", 424242L).putExtra("DOC_NUMBER", "P0009");
        FlowDetailActivity detail = Robolectric.buildActivity(FlowDetailActivity.class, open).setup().get();
        // The exact toast text is the sign that the failed load has been handled before the menu
        // is used.
        TestApp.await(() -> "No such bill".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null, "the load failed");

        TestViews.click(detail.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right));
        FinanceData.click(FinanceData.dialog(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_modifyRemark));
        // Using the menu on a bill that never loaded must leave the activity running.
        assertTrue(!detail.isFinishing());
    }
}
