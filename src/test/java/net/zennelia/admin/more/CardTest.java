/*
 * Drives the business-card flow in Robolectric from a logged-in main screen. Routing
 * /business_card starts CardActivity, a tap on its shop row starts ChooseShopActivity, and a tap
 * on the second listed shop starts ChangeShopNameActivity. Robolectric only records a start, so
 * each screen is built by hand from the intent the screen before it fired. The two tests then save
 * a padded name and refuse a blank one, and check both the stub server's store and DataManager's
 * cached shops. tearDown stops the test app, so each test starts from a fresh login.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.card.CardActivity;
import net.zennelia.admin.module.more.card.shop.ChangeShopNameActivity;
import net.zennelia.admin.module.more.card.shop.ChooseShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** The business card: the More tab's /business_card route, the shop choice and the shop name. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** Opens the shop-name screen of the second shop, from the card, as the main account does. */
    private ChangeShopNameActivity openShopName() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // Taken and discarded before routing, so the CardActivity intent read after the route call
        // can only come from that call.
        TestScreens.nextStarted(CardActivity.class);
        PageRouter.INSTANCE.openNativePageByUrl(main, "/business_card", new HashMap<>(), null);
        Intent card = TestScreens.nextStarted(CardActivity.class);
        assertNotNull("/business_card opens CardActivity", card);
        // setup() runs create, start, resume and visible, so the views exist before findViewById
        // looks them up.
        CardActivity cardActivity = Robolectric.buildActivity(CardActivity.class, card).setup().get();
        View shopRow = cardActivity.findViewById(R.id.common_view_shop_name);
        assertEquals(View.VISIBLE, shopRow.getVisibility());
        // The shop row must be visible for the tap to reach the chooser, which is why its
        // visibility is asserted first.
        TestViews.click(shopRow);
        Intent choose = TestScreens.nextStarted(ChooseShopActivity.class);
        assertNotNull(choose);
        ChooseShopActivity chooser = Robolectric.buildActivity(ChooseShopActivity.class, choose).setup().get();
        RecyclerView shops = chooser.findViewById(R.id.recyclerview_shops);
        // The main account's stub data holds two shops, and the tests below expect the second one
        // to be shop 202.
        assertEquals(2, shops.getAdapter().getItemCount());
        // The second row, scrolled into view and laid out (rows may be taller than the list).
        shops.scrollToPosition(1);
        // A RecyclerView binds rows only during layout, so it is measured at exactly 1000 by 2000
        // pixels and laid out. Without that, findViewHolderForAdapterPosition(1) would have no
        // holder to return.
        shops.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        shops.layout(0, 0, 1000, 2000);
        TestViews.click(shops.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.common_view_shop_name));
        Intent change = TestScreens.nextStarted(ChangeShopNameActivity.class);
        assertNotNull(change);
        return Robolectric.buildActivity(ChangeShopNameActivity.class, change).setup().get();
    }

    @Test
    public void cardSavesTheShopName() {
        ChangeShopNameActivity screen = openShopName();
        EditText name = screen.findViewById(R.id.edit_shop_name);
        // The field opens already filled with the shop's current name.
        assertEquals("East Market Stall", name.getText().toString());
        // Leading and trailing spaces, so the checks below prove the name is trimmed before it is
        // sent and cached.
        name.setText("  East Market Hall ");
        TestViews.click(screen.mDKToolbar.getRightTextView());
        // await is given a lambda that stays null until the screen is finishing, so the store
        // checks run only after the save has completed.
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the rename is saved");

        Store store = ApiServer.current().store();
        // Both the stub server's row for shop 202 and DataManager's cached shop list must carry
        // the trimmed name.
        assertEquals("East Market Hall", Store.str(store.byId("shops", 202), "name"));
        assertEquals("East Market Hall", DataManager.getInstance().getShops().stream()
                .filter(s -> s.getId() == 202).findFirst().get().getName());
    }

    @Test
    public void blankShopNameIsRefusedAndNotSent() {
        ChangeShopNameActivity screen = openShopName();
        ((EditText) screen.findViewById(R.id.edit_shop_name)).setText("   ");
        TestViews.click(screen.mDKToolbar.getRightTextView());
        // Idling the main looper runs the work the tap posted, so the toast exists before its text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("店铺名称为空", ShadowToast.getTextOfLatestToast());
        // The stub row keeps its old name, so no rename request reached the server.
        assertEquals("East Market Stall", Store.str(ApiServer.current().store().byId("shops", 202), "name"));
    }
}
