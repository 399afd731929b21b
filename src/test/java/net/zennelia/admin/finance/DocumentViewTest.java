/*
 * Checks that tapping a document in the finance tab's order list opens NWebActivity on that
 * document's page, and how the page's WebView client answers messages sent to it as URLs. Each
 * test logs in itself; documentPage builds NWebActivity directly from NWebActivity.viewOrder for a
 * document S0001. The page is inspected through the system WebView returned by getView, whose
 * Robolectric shadow records the URLs loaded and the JavaScript evaluated.
 */
package net.zennelia.admin.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.finance.order.OrderFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.web.NWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stub.apiserver.Store;

/** A document of the list opens in the H5 container, which loads the document for its actions. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewTest {

    @After
    public void tearDown() {
        // There is no setUp, since each test logs in itself; the app is stopped after every test.
        TestApp.stop();
    }

    @Test
    public void documentOfTheListOpensItsView() {
        Intent start = TestApp.logIn();
        JsonObject doc = FinanceData.document("S0001", "50");
        MainActivity main = TestApp.main(start).get();
        FinanceData.financeTab(main);
        OrderFragment orders = TestApp.await(() -> FinanceData.fragment(main, OrderFragment.class), "OrderFragment");
        // A result size of 1 means the document added above is listed before the layout and the
        // tap.
        TestApp.await(() -> orders.getResultSize() == 1 ? Boolean.TRUE : null, "the document listed");
        FinanceData.layout(orders.getView());

        // Document rows show the number with a leading #.
        FinanceData.click(orders.getView(), "#S0001");
        Intent open = TestScreens.nextStarted(NWebActivity.class);
        assertNotNull("the document opens in NWebActivity", open);
        NWebActivity web = Robolectric.buildActivity(NWebActivity.class, open).setup().get();

        // The X5 WebView (com.tencent.smtt) shows the page in the system WebView it holds.
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.web_view);
        Uri page = Uri.parse(shadowOf((WebView) x5.getView()).getLastLoadedUrl());
        // The loaded URL carries the document's id as doc_id and the user's key as key, both
        // compared with the app's values.
        assertEquals(String.valueOf(FinanceData.id(doc)), page.getQueryParameter("doc_id"));
        assertEquals(DataManager.getInstance().getUserKey(), page.getQueryParameter("key"));
        assertTrue(FinanceData.shows(web.findViewById(R.id.dk_toolbar), "#S0001"));
        View more = web.findViewById(R.id.dk_toolbar).findViewById(R.id.iv_right);
        // The toolbar's more icon is enabled once the document's actions are loaded, and the wait
        // watches for that.
        TestApp.await(() -> more.isEnabled() ? Boolean.TRUE : null, "the document's actions");
    }

    /** The H5 page of a document S0001, opened in NWebActivity after the log-in. */
    private static com.tencent.smtt.sdk.WebView documentPage() {
        TestApp.main(TestApp.logIn());
        JsonObject doc = FinanceData.document("S0001", "50");
        // viewOrder builds the Intent from the document's number and id, without going through the
        // list.
        NWebActivity web = Robolectric.buildActivity(NWebActivity.class,
                NWebActivity.viewOrder(RuntimeEnvironment.getApplication(), Store.str(doc, "number"), FinanceData.id(doc))).setup().get();
        return web.findViewById(R.id.web_view);
    }

    @Test
    public void onlyThePagesOfTheAppsServerGetTheUsersToken() {
        com.tencent.smtt.sdk.WebView page = documentPage();
        ShadowWebView shown = shadowOf((WebView) page.getView());
        // A userData request naming the callback doc makes the client evaluate
        // javascript:nativeCallback('doc', …) with a token field; that evaluated string is kept
        // for the comparison below.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "native-asyn::system::userData::doc");
        String answer = shown.getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:nativeCallback('doc',") && answer.contains("\"token\""));

        // The page follows a link to another site, and that page asks for the user's data too.
        page.getWebViewClient().shouldOverrideUrlLoading(page, "https://outside.example/offer.html");
        // The outside link loads in the same view, so the page now comes from another host.
        assertEquals("https://outside.example/offer.html", shown.getLastLoadedUrl());
        page.getWebViewClient().shouldOverrideUrlLoading(page, "native-asyn::system::userData::outside");
        // The last evaluated script must be the same string as before: the outside page's request
        // produced no new callback.
        assertEquals("the other site gets nothing", answer, shown.getLastEvaluatedJavascript());
    }

    @Test
    public void aNewWebViewOfAnotherSiteOpensWithoutTheUsersKey() {
        com.tencent.smtt.sdk.WebView page = documentPage();
        // Taken once before the message, so the read after it reflects the start that the
        // newWebview message causes.
        TestScreens.nextStarted(NWebActivity.class);
        page.getWebViewClient().shouldOverrideUrlLoading(page, "obj-c::newWebview::https://outside.example/offer.html");
        Intent open = TestScreens.nextStarted(NWebActivity.class);
        assertNotNull("the page opens a new web view", open);
        NWebActivity other = Robolectric.buildActivity(NWebActivity.class, open).setup().get();
        com.tencent.smtt.sdk.WebView x5 = other.findViewById(R.id.web_view);
        Uri loaded = Uri.parse(shadowOf((WebView) x5.getView()).getLastLoadedUrl());
        // The new view loads the outside host, and its URL has no key query parameter.
        assertEquals("outside.example", loaded.getHost());
        assertNull(loaded.getQueryParameter("key"));
    }
}
