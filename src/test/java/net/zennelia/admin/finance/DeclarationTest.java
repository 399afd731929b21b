/*
 * Tests the declaration screen. It lists the documents not yet declared, lets some be chosen, and
 * creates one declaration from them. The screen is started as the documents list starts it, with a
 * JSON filter and a title. Creating writes a declarations row to the stub server's store and sets
 * declaration_status on each chosen document. Choosing nothing leaves the create action disabled.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.module.declaration.GenerateDeclarationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.apiserver.Store;

/** A supplier declaration generated from the documents not yet declared, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void declarationOfChosenDocumentsCarriesTheirAmountsAndMarksThemDeclared() {
        TestApp.main(TestApp.logIn());
        JsonObject first = FinanceData.document("S0001", "50");
        JsonObject second = FinanceData.document("S0002", "30");
        JsonObject third = FinanceData.document("S0003", "20");
        // As OrderFragment.declaration() starts it: the list's filter and its title.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GenerateDeclarationActivity.class);
        // An empty filter object, so every seeded document is offered.
        intent.putExtra("params", "{}");
        intent.putExtra("title", "Sales documents");
        GenerateDeclarationActivity screen = Robolectric.buildActivity(GenerateDeclarationActivity.class, intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // Waits for the last seeded document's row to lay out, by which point all three rows are
        // present.
        TestApp.await(() -> FinanceData.layoutShows(root, "#S0003"), "the documents to declare");
        assertTrue("a row shows its document's amount", FinanceData.shows(root, "100.00"));
        // The create action is the toolbar's right text, read through the screen's public toolbar
        // field.
        View create = screen.toolbar.mTvRight;
        assertFalse("nothing chosen yet", create.isEnabled());

        FinanceData.click(root, "#S0001");
        FinanceData.click(root, "#S0003");
        assertTrue(create.isEnabled());
        // Finishing the activity is the sign that the declaration was saved.
        net.zennelia.admin.TestViews.click(create);
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the declaration created");

        JsonObject declaration = FinanceData.store().table("declarations").get(0);
        // Only the chosen documents are listed, first and then third. S0002 is absent.
        assertEquals("[" + FinanceData.id(first) + "," + FinanceData.id(third) + "]", declaration.get("doc_ids").toString());
        // The expected quantity and price of 4 and 140 cover S0001 and S0003 only. S0002's 30 is
        // left out.
        assertEquals("4", Store.str(declaration, "quantity"));
        assertEquals("140", Store.str(declaration, "price"));
        // The chosen documents are marked 1, and the unchosen one keeps 0, so it stays available
        // for a later declaration.
        assertEquals(1, Store.num(first, "declaration_status"));
        assertEquals(0, Store.num(second, "declaration_status"));
        assertEquals(1, Store.num(third, "declaration_status"));
    }
}
