/*
 * Tests the documents list on the finance page: it shows the stored documents, names its first
 * tab, deletes chosen documents in a batch, and reports a server error on a single delete.
 * openList stores the documents, starts the main screen, switches to the finance tab and waits
 * until the list holds exactly as many documents as were stored. Each test therefore starts with
 * main and orders set and the rows bound.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.finance.order.OrderFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The documents list (FINANCE page 0) and deleting documents from it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    /**
     * main and orders are set by openList; the tests use them only after calling it.
     */
    private MainActivity main;
    private OrderFragment orders;

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Logs in with these documents stored and waits for the documents list to show them all. */
    private void openList(String... numbers) {
        Intent start = TestApp.logIn();
        for (String n : numbers) {
            // Each document holds 2 pieces at 50, so every row shows 100.00.
            FinanceData.document(n, "50");
        }
        main = TestApp.main(start).get();
        FinanceData.financeTab(main);
        orders = TestApp.await(() -> FinanceData.fragment(main, OrderFragment.class), "OrderFragment");
        // Waits until the list has loaded exactly numbers.length documents.
        TestApp.await(() -> orders.getResultSize() == numbers.length ? Boolean.TRUE : null, "documents listed");
        FinanceData.layout(orders.getView());
    }

    @Test
    public void documentsListShowsStoredDocuments() {
        openList("S0001", "S0002");
        assertTrue(FinanceData.shows(orders.getView(), "#S0001"));
        assertTrue(FinanceData.shows(orders.getView(), "#S0002"));
        assertTrue("the rows show their amounts", FinanceData.shows(orders.getView(), "100.00"));
    }

    @Test
    public void theFirstPageIsTitledWithAPlainWord() {
        openList("S0001");
        TabLayout tabs = FinanceData.fragment(main, FinanceFragment.class).getView().findViewById(R.id.sliding_tab);
        assertEquals("Order bills", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void batchDeleteRemovesTheChosenDocuments() {
        openList("S0001", "S0002", "S0003");
        FinanceFragment finance = FinanceData.fragment(main, FinanceFragment.class);
        // The toolbar's right button opens the menu that holds the batch item.
        TestViews.click(finance.getView().findViewById(R.id.toolbar).findViewById(R.id.iv_right));
        // The toolbar's menu is appcompat's PopupMenu, shown in a window of its own.
        FinanceData.click(FinanceData.topWindow(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Finance_batch));
        // Laid out again after batch mode starts, so the rows are rebound for selection.
        FinanceData.layout(orders.getView());
        FinanceData.click(orders.getView(), "#S0001");
        FinanceData.click(orders.getView(), "#S0002");

        // A pause so the delete tap is not taken together with the last selection tap.
        FinanceData.pause();
        TestViews.click(finance.getView().findViewById(R.id.btn_del));
        Intent check = TestScreens.nextStarted(DeleteCheckActivity.class);
        // The check screen gets the number of chosen documents, here 2, as its title extra.
        assertEquals("2", check.getStringExtra("title"));
        // The security check passed.
        shadowOf(main).receiveResult(check, Activity.RESULT_OK, new Intent());

        // After the delete the list reloads and holds only the unchosen S0003.
        TestApp.await(() -> orders.getResultSize() == 1 ? Boolean.TRUE : null, "one document left");
        assertEquals(1, FinanceData.store().table("orders").size());
        assertEquals("S0003", FinanceData.store().table("orders").get(0).get("number").getAsString());
    }

    @Test
    public void deletingADocumentAlreadyGoneShowsTheServerAnswer() {
        openList("S0001");
        // Emptying the table after listing leaves the row on screen while the server no longer has
        // the document.
        FinanceData.store().table("orders").clear();
        View row = FinanceData.withText(orders.getView(), "#S0001");
        // Climbs from the number's TextView to the first ancestor that takes long clicks, which is
        // the row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        View popup = FinanceData.topWindow();
        // The popup's delete item sends the delete request.
        FinanceData.click(popup, main.getString(R.string.Login_Admin_delete));
        TestApp.await(() -> ShadowToast.getTextOfLatestToast(), "the answer");
        assertEquals("No such document", ShadowToast.getTextOfLatestToast());
        // The failed delete never starts the security check screen.
        assertNull(TestScreens.nextStarted(DeleteCheckActivity.class));
    }
}
