/*
 * Tests the goods tab's filter drawer and MainActivity's onNewIntent routes. goodsWithDrawer seeds
 * two goods in categories 501 and 502 and a filters row under KEY. It then opens MainActivity on
 * the goods page and slides the drawer open. The drawer tests tap rows, read the chosen options
 * through DrawerDataHandle under the same KEY, then close the drawer and wait until the goods list
 * shows only the matching goods. The route tests hand new intents to the activity controller and
 * read the pager's current item.
 */
package net.zennelia.admin.main;

import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.drawer.DrawerSearchActivity;
import net.zennelia.admin.module.drawer.ResetChooseLayout;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.DrawerDataHandle;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stub.apiserver.ApiServer;

/** The goods drawer's search entry and saved presets, and MainActivity's onNewIntent routes. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * The filters row and every DrawerDataHandle lookup use this key, so the drawer built from the
     * row is the one whose choices are read.
     */
    private static final String KEY = SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey();

    private Intent main;

    @Before
    public void setUp() {
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void theSearchEntryOfALongGroupFindsAnOptionAndChoosingItFiltersTheGoods() {
        // 21 single-choice categories: more than 20 options turn the group's search entry on.
        StringBuilder options = new StringBuilder("{\"optionName\":\"Shirts\",\"optionKey\":\"502\"}");
        // Dresses 1 to 20 get keys 601 to 620; with Shirts (502) that makes 21 options.
        for (int i = 1; i <= 20; i++) {
            options.append(",{\"optionName\":\"Dresses ").append(i).append("\",\"optionKey\":\"").append(600 + i).append("\"}");
        }
        // selectType 1 is the single-choice group the comment above describes.
        MainActivity activity = goodsWithDrawer(1, options.toString());
        RecyclerView drawerList = activity.findViewById(R.id.recyclerView);
        BaseDrawerAdapter adapter = (BaseDrawerAdapter) drawerList.getAdapter();
        // The first shown row is tapped, after which the second shown row carries the search
        // entry.
        TestViews.click(shown(drawerList, 0));
        View searchEntry = shown(drawerList, 1).findViewById(R.id.item_search);
        assertEquals(View.VISIBLE, searchEntry.getVisibility());
        TestViews.click(searchEntry);
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = TestScreens.nextStarted(DrawerSearchActivity.class);
        assertNotNull("the search entry opens DrawerSearchActivity", intent);
        // The search screen is built from the captured intent, so it works on the same group the
        // drawer passed to it.
        ActivityController<DrawerSearchActivity> search = Robolectric.buildActivity(DrawerSearchActivity.class, intent).setup();
        RecyclerView found = search.get().findViewById(R.id.list);
        // The 21 options and the leading "any category" (empty_radio) option; no total row for a single choice.
        assertEquals(22, found.getAdapter().getItemCount());
        ((EditText) search.get().findViewById(R.id.et_search)).setText("shirt");
        // Typing "shirt" leaves one row, Shirts (its key 502 is chosen below), so the match
        // ignores case and drops the empty_radio option as well.
        TestApp.await(() -> found.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the matching option");
        TestViews.click(shown(found, 0).findViewById(R.id.text));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("choosing commits and closes the search", search.get().isFinishing());

        // The choice comes back to the drawer's group and, once the drawer closes, filters the list.
        DrawerFilterSelectedBean chosen = DrawerDataHandle.getParams(KEY).get("cat_id");
        assertNotNull(chosen);
        assertEquals("[502]", chosen.getOptions().toString());
        // The drawer's adapter still holds just the one category group after the choice returns.
        assertEquals(1, adapter.getData().size());
        RecyclerView goodsList = goodsList(activity);
        // Closing the drawer and finishing its slide applies the filter. D-2041 (category 501)
        // must leave the list while S-3310 (502) stays.
        activity.getDrawerLayout().closeDrawers();
        slide(activity.getDrawerLayout(), false);
        TestApp.await(() -> !MainTest.row(goodsList, "D-2041") ? Boolean.TRUE : null, "the filtered list");
        assertTrue(MainTest.row(goodsList, "S-3310"));
    }

    @Test
    public void aSavedPresetComesBackAfterAResetAndFiltersTheGoods() {
        MainActivity activity = goodsWithDrawer(2, "{\"optionName\":\"Dresses\",\"optionKey\":\"501\"},"
                + "{\"optionName\":\"Shirts\",\"optionKey\":\"502\"}");
        RecyclerView drawerList = activity.findViewById(R.id.recyclerView);
        // The first shown row is tapped, then the third shown row's item selects Dresses, as the
        // 501 check below shows.
        TestViews.click(shown(drawerList, 0));
        TestViews.click(shown(drawerList, 2).findViewById(R.id.layout_item));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[501]", DrawerDataHandle.getParams(KEY).get("cat_id").getOptions().toString());

        ResetChooseLayout presets = activity.findViewById(R.id.layout_reset);
        // tv_save stores the current choice as a preset, and the count shown beside it becomes 1.
        TestViews.click(presets.findViewById(R.id.tv_save));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, DrawerDataHandle.getUserSettingParams(KEY).size());
        assertEquals("1", ((TextView) presets.findViewById(R.id.tv_view_count)).getText().toString());
        // Saving again in a one-preset scene replaces the stored one rather than adding a second.
        TestViews.click(presets.findViewById(R.id.tv_save));
        assertEquals(1, DrawerDataHandle.getUserSettingParams(KEY).size());

        // Reset clears the choice; tapping the preset brings it back.
        TestViews.click(presets.findViewById(R.id.tv_reset));
        // The reset's reload (done by the time the tap is over) may store the group again, with nothing chosen.
        DrawerFilterSelectedBean category = DrawerDataHandle.getParams(KEY).get("cat_id");
        // Either the reset removed cat_id altogether, or its reload stored the group again with no
        // options and allSelected 0.
        assertTrue("the reset clears the category", category == null
                || (category.getOptions().isEmpty() && category.getAllSelected() == 0));
        RecyclerView rows = presets.findViewById(R.id.recyclerview);
        // The preset list fills after the reset, so the wait holds until its one row exists.
        TestApp.await(() -> rows.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the preset row");
        // Tapping the preset restores category 501, and the activity then reports that params
        // filter the list.
        TestViews.click(shown(rows, 0).findViewById(R.id.tv_content));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[501]", DrawerDataHandle.getParams(KEY).get("cat_id").getOptions().toString());
        assertTrue(activity.isParamsFilter());

        RecyclerView goodsList = goodsList(activity);
        activity.getDrawerLayout().closeDrawers();
        slide(activity.getDrawerLayout(), false);
        // With 501 restored, S-3310 must leave the list and D-2041 stay.
        TestApp.await(() -> !MainTest.row(goodsList, "S-3310") ? Boolean.TRUE : null, "the filtered list");
        assertTrue(MainTest.row(goodsList, "D-2041"));
    }

    @Test
    public void aNewIntentOpensTheCustomerTabAndAPurchaseOrderOverTheFinanceTab() {
        // Page 3 is where the main screen starts after login.
        ActivityController<MainActivity> controller = TestApp.main(main);
        ViewPager pages = controller.get().findViewById(R.id.pages);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pages.getCurrentItem());

        // client/list in replenishmentPro moves to the customer tab at index 1; 300 ms of looper
        // time lets the delayed switch run.
        controller.newIntent(new Intent().putExtra("replenishmentPro", "client/list"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("client/list selects the CUSTOMER tab", 1, pages.getCurrentItem());

        // A purchase order id and number start NWebActivity while the pager moves to the finance
        // tab at index 2.
        controller.newIntent(new Intent().putExtra("to/purchase/order", "77").putExtra("to/purchase/order/number", "PO-77"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the FINANCE tab stays under the order", 2, pages.getCurrentItem());
        assertNotNull("the purchase order opens", TestScreens.nextStarted(NWebActivity.class));
    }

    @Test
    public void aCustomerRouteWithoutTheCustomerTabLeavesThePageAlone() {
        JsonObject row = new JsonObject();
        // The server's bottom menu lists only goods, finance and more, so the main screen has no
        // customer tab.
        row.add("config", JsonParser.parseString("{\"bottom_menu_list\":[{\"code\":\"goods\"},{\"code\":\"finance\"},{\"code\":\"more\"}]}"));
        ApiServer.current().store().insert("app_configs", row);
        ActivityController<MainActivity> controller = TestApp.main(main);
        ViewPager pages = controller.get().findViewById(R.id.pages);
        // The pager is rebuilt from the server's config, so the wait holds until it has three
        // pages.
        TestApp.await(() -> pages.getAdapter().getCount() == 3 ? Boolean.TRUE : null, "the server's tabs");
        pages.setCurrentItem(1);

        controller.newIntent(new Intent().putExtra("replenishmentPro", "client/list"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Without a customer tab, client/list changes nothing, and the page chosen before stays at
        // 1.
        assertEquals("no CUSTOMER tab: the page stays (not goods at 0)", 1, pages.getCurrentItem());
    }

    /** Two goods (categories 501, 502), a stock-scene filter group cat_id, and MainActivity with the goods drawer open. */
    private MainActivity goodsWithDrawer(int selectType, String options) {
        // D-2041 is category 501 and S-3310 is category 502; the drawer tests filter them apart.
        assertEquals(0, post("goods/add", "item_ref=D-2041&name=" + enc("Linen summer dress") + "&price=199&cat_id=501").get("err").getAsInt());
        assertEquals(0, post("goods/add", "item_ref=S-3310&name=" + enc("Oxford shirt") + "&price=129&cat_id=502").get("err").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("bi_key", KEY);
        // The filter definition holds one group, cat_id, with the given selectType and options.
        row.add("definition", JsonParser.parseString("{\"filter\":{\"cat_id\":{\"selectName\":\"Category\","
                + "\"selectKey\":\"cat_id\",\"selectType\":" + selectType + ",\"options\":[" + options + "]}}}"));
        ApiServer.current().store().insert("filters", row);

        MainActivity activity = TestApp.main(main).get();
        ViewPager pages = activity.findViewById(R.id.pages);
        // Page 0 is the goods page, whose list and drawer the tests use.
        pages.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView goodsList = goodsList(activity);
        // Both goods must be listed before the drawer opens, so the later disappearance of one can
        // only come from the filter.
        TestApp.await(() -> MainTest.row(goodsList, "D-2041") && MainTest.row(goodsList, "S-3310") ? Boolean.TRUE : null, "both goods");
        // The home menu item opens the drawer, and slide finishes its opening animation.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        slide(activity.getDrawerLayout(), true);
        return activity;
    }

    private static RecyclerView goodsList(MainActivity activity) {
        ViewPager pages = activity.findViewById(R.id.pages);
        // The goods fragment is obtained from the pager's adapter for position 0, and the goods
        // list is read from its view.
        GoodsFragment goods = (GoodsFragment) pages.getAdapter().instantiateItem(pages, 0);
        return goods.getView().findViewById(R.id.recycler_view);
    }
}
