package net.zennelia.admin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.constant.Action;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.drawer.adapter.BaseDrawerAdapter;
import net.zennelia.admin.module.drawer.data.SceneProtocol;
import net.zennelia.admin.module.finance.FinanceFragment;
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

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stub.apiserver.ApiServer;

/** The main screen after login: its tabs, the expiry check, the filter drawer and search. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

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

        Class<?>[] expected = {GoodsFragment.class, CustomerFragment.class, FinanceFragment.class, MoreFragmentFresh.class};
        assertEquals(expected.length, tabs.getTabCount());
        assertEquals(expected.length, pages.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            assertNotNull(tabs.getTabAt(i).getCustomView());
            Object page = pages.getAdapter().instantiateItem(pages, i);
            assertTrue(i + ": " + page, expected[i].isInstance(page));
        }
        assertEquals("first.launch opens the MORE tab", 3, pages.getCurrentItem());
    }

    @Test
    public void startupBroadcastsTheExpiryCheckAndTheRunOutSubscriptionOpensRemainingTime() {
        TestApp.main(main);
        Intent expiry = TestApp.await(() -> TestScreens.nextStarted(RemainingTimeActivity.class), "RemainingTimeActivity");
        // App's receiver opens it in "expire.check" mode, after the startup's "expire.check.now".
        assertEquals(Action.EXPIRE_CHECK, expiry.getAction());
        assertTrue(DataManager.getInstance().getEnvironment().getLastDays() <= 0);
        boolean sent = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= Action.EXPIRE_CHECK_NOW.equals(i.getAction());
        }
        assertTrue("MainActivity sent expire.check.now", sent);
    }

    @Test
    public void goodsSearchFindsTheStoredItemByItsNumber() {
        assertEquals(0, post("goods/add", "item_ref=D-2041&name=" + enc("Linen summer dress") + "&price=199").get("err").getAsInt());
        assertEquals(0, post("goods/add", "item_ref=S-3310&name=" + enc("Oxford shirt") + "&price=129").get("err").getAsInt());

        MainActivity activity = TestApp.main(main).get();
        ViewPager pages = activity.findViewById(R.id.pages);
        GoodsFragment goods = (GoodsFragment) pages.getAdapter().instantiateItem(pages, 0);
        goods.getView().findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = TestScreens.nextStarted(SearchActivity.class);
        assertNotNull("the goods tab's search opens SearchActivity", intent);
        assertEquals("goods.search", intent.getAction());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("D-2041");
        RecyclerView list = search.findViewById(R.id.list);
        TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? Boolean.TRUE : null, "search result");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static JsonObject post(String route, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.current().baseUrl() + route).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(("key=" + enc(DataManager.getInstance().getUserKey()) + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(in.next()).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
