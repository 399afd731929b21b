/*
 * Checks the main screen after login: which tabs it builds with and without a server menu, the
 * startup expiry check, the goods tab's filter drawer and the goods search. Each test seeds the
 * server's store or posts API calls, opens MainActivity from the login Intent, then either idles
 * the main looper or waits with TestApp.await until a condition holds. The row helper binds each
 * adapter position by hand and looks for a visible TextView with an exact text. That lets the
 * tests check list contents without relying on RecyclerView layout.
 */
package net.zennelia.admin.main;

import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shown;
import static net.zennelia.admin.TestViews.slide;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.constant.Action;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.flutter.activity.FlutterReportFragment;
import net.zennelia.admin.module.flutter.activity.MoreFragmentFresh;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.RemainingTimeActivity;
import net.zennelia.admin.module.search.SearchActivity;
import net.zennelia.lib.core.bean.DrawerFilterBean;
import net.zennelia.lib.core.bean.DrawerOptionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.apiserver.ApiServer;

/** The main screen after login: its tabs, the expiry check, the filter drawer and search. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * The Intent from TestApp.logIn, used by each test to open MainActivity.
     */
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
    public void withoutServerMenuTheFallbackTabsShowAndFirstLaunchOpensMore() {
        MainActivity activity = TestApp.main(main).get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = activity.findViewById(R.id.pages);
        TabLayout tabs = activity.findViewById(R.id.tabs);

        // With no app_configs row stored, these four fallback tabs are expected in this order.
        Class<?>[] expected = {GoodsFragment.class, CustomerFragment.class, FinanceFragment.class, MoreFragmentFresh.class};
        assertEquals(expected.length, tabs.getTabCount());
        assertEquals(expected.length, pages.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            // Every tab must carry a custom view, not just a title.
            assertNotNull(tabs.getTabAt(i).getCustomView());
            // instantiateItem returns the page fragment at that index, so its class can be
            // checked.
            Object page = pages.getAdapter().instantiateItem(pages, i);
            assertTrue(i + ": " + page, expected[i].isInstance(page));
        }
        assertEquals("first.launch opens the MORE tab", 3, pages.getCurrentItem());
    }

    @Test
    public void startupBroadcastsTheExpiryCheckAndTheRunOutSubscriptionOpensRemainingTime() {
        TestApp.main(main);
        // await polls until nextStarted gives a non-null Intent, which means RemainingTimeActivity
        // was started.
        Intent expiry = TestApp.await(() -> TestScreens.nextStarted(RemainingTimeActivity.class), "RemainingTimeActivity");
        // App's receiver opens it in "expire.check" mode, after the startup's "expire.check.now".
        assertEquals(Action.EXPIRE_CHECK, expiry.getAction());
        // Remaining days at or below zero is the run-out case that leads to the screen.
        assertTrue(DataManager.getInstance().getEnvironment().getLastDays() <= 0);
        boolean sent = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // Every broadcast the application recorded is checked, and one matching action is
            // enough to make sent true.
            sent |= Action.EXPIRE_CHECK_NOW.equals(i.getAction());
        }
        assertTrue("MainActivity sent expire.check.now", sent);
    }

    @Test
    public void theServersMenuFromTheStartupGivesTheTabs() {
        JsonObject row = new JsonObject();
        // The server's menu has three codes; "report" carries its own title.
        row.add("config", JsonParser.parseString("{\"bottom_menu_list\":[{\"code\":\"goods\"},"
                + "{\"code\":\"report\",\"title\":\"Sales report\"},{\"code\":\"more\"}]}"));
        ApiServer.current().store().insert("app_configs", row);

        MainActivity activity = TestApp.main(main).get();
        ViewPager pages = activity.findViewById(R.id.pages);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The fallback tabs show until the startup's answer is stored and rebuilds them.
        TestApp.await(() -> tabs.getTabCount() == 3 ? Boolean.TRUE : null, "the server's tabs");
        Class<?>[] expected = {GoodsFragment.class, FlutterReportFragment.class, MoreFragmentFresh.class};
        assertEquals(expected.length, pages.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            Object page = pages.getAdapter().instantiateItem(pages, i);
            assertTrue(i + ": " + page, expected[i].isInstance(page));
        }
    }

    @Test
    public void theGoodsTabsDrawerShowsTheServerFilterTreeAndAChosenNodeFiltersTheList() {
        // The two goods use categories 501 and 502, the same keys as the filter's options below.
        assertEquals(0, post("goods/add", "item_ref=D-2041&name=" + enc("Linen summer dress") + "&price=199&cat_id=501").get("err").getAsInt());
        assertEquals(0, post("goods/add", "item_ref=S-3310&name=" + enc("Oxford shirt") + "&price=129&cat_id=502").get("err").getAsInt());
        JsonObject row = new JsonObject();
        row.addProperty("bi_key", SceneProtocol.PRODUCT_LIST_INSTOCK.getBiKey());
        row.add("definition", JsonParser.parseString("{\"filter\":{\"cat_id\":{\"selectName\":\"Category\","
                + "\"selectKey\":\"cat_id\",\"selectType\":2,\"options\":["
                + "{\"optionName\":\"Dresses\",\"optionKey\":\"501\"},{\"optionName\":\"Shirts\",\"optionKey\":\"502\"}]}}}"));
        ApiServer.current().store().insert("filters", row);

        MainActivity activity = TestApp.main(main).get();
        ViewPager pages = activity.findViewById(R.id.pages);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        GoodsFragment goods = (GoodsFragment) pages.getAdapter().instantiateItem(pages, 0);
        RecyclerView goodsList = goods.getView().findViewById(R.id.recycler_view);
        // Both rows must appear before any filter is chosen, so the later absence of S-3310 can
        // only come from the filter.
        TestApp.await(() -> row(goodsList, "D-2041") && row(goodsList, "S-3310") ? Boolean.TRUE : null, "both goods");

        // The goods tab's menu icon opens the drawer, which shows the stock scene's filter tree.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // slide moves the drawer fully open, as its animation would.
        slide(activity.getDrawerLayout(), true);
        RecyclerView drawerList = activity.findViewById(R.id.recyclerView);
        BaseDrawerAdapter adapter = (BaseDrawerAdapter) drawerList.getAdapter();
        // While folded, the group is the drawer's only row.
        assertEquals(1, adapter.getData().size());
        DrawerFilterBean group = (DrawerFilterBean) adapter.getData().get(0);
        assertEquals("cat_id", group.getSelectKey());

        // Tapping the group expands it (its search entry, then its options); tapping an option
        // chooses it and folds the group again.
        TestViews.click(shown(drawerList, 0));
        assertTrue(group.isExpanded());
        // Expanded, the rows are the group, its search entry and the two options, which puts the
        // options at 2 and 3.
        assertEquals(4, adapter.getData().size());
        assertEquals("Dresses", ((DrawerOptionBean) adapter.getData().get(2)).getOptionName());
        assertEquals("Shirts", ((DrawerOptionBean) adapter.getData().get(3)).getOptionName());
        // Row 2 is "Dresses", which has key 501.
        TestViews.click(shown(drawerList, 2).findViewById(R.id.layout_item));
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing an option folds the group back to its single row.
        assertEquals(1, adapter.getData().size());

        // Closing the drawer reloads the goods list with the chosen category.
        activity.getDrawerLayout().closeDrawers();
        slide(activity.getDrawerLayout(), false);
        TestApp.await(() -> !row(goodsList, "S-3310") ? Boolean.TRUE : null, "the filtered list");
        // The dress, in category 501, is still listed after the shirt has gone.
        assertTrue(row(goodsList, "D-2041"));
    }

    @Test
    public void goodsSearchFindsTheStoredItemByItsNumber() {
        assertEquals(0, post("goods/add", "item_ref=D-2041&name=" + enc("Linen summer dress") + "&price=199").get("err").getAsInt());
        assertEquals(0, post("goods/add", "item_ref=S-3310&name=" + enc("Oxford shirt") + "&price=129").get("err").getAsInt());

        MainActivity activity = TestApp.main(main).get();
        GoodsFragment goods = TestViews.tab(activity, GoodsFragment.class);
        TestViews.click(goods.getView().findViewById(R.id.btn_search));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = TestScreens.nextStarted(SearchActivity.class);
        assertNotNull("the goods tab's search opens SearchActivity", intent);
        assertEquals("goods.search", intent.getAction());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("D-2041");
        RecyclerView list = search.findViewById(R.id.list);
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null, "search result");
        // Only the dress matches "D-2041", so exactly one row is expected.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** Whether a row of the list, bound as the list binds it, shows the text (DrawerTest uses it too). */
    @SuppressWarnings("unchecked")
    static boolean row(RecyclerView list, String text) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A list with no adapter yet leaves the loop at once and gives false.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Each position is bound by hand, so rows not laid out on screen are checked too.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (find(holder.itemView, text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The visible TextView under root (itself visible) whose text is the given one, or null. */
    private static View find(View root, String text) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never searched.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, not part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
