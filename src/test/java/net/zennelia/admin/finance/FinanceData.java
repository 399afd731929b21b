/*
 * Static helpers shared by the finance tests. They seed ApiServer's store with documents and bills
 * of COMPANY, together with the filter scene each list needs. They drive screens without a frame
 * loop by idling Robolectric's main looper, laying windows out again, stepping a ViewPager's
 * scroll and finding views by exact text. click, dialog and topWindow build on layout and
 * withText, and click pauses before each tap so the app's click guards take every tap separately.
 */
package net.zennelia.admin.finance;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.pay.CashierActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** Test helper of the finance tests: documents and bills stored in the API stand-in, screens' views. */
final class FinanceData {

    /**
     * Company id of every seeded document and bill; the contract test uses it for its
     * authorisation row as well.
     */
    static final long COMPANY = 101;

    private FinanceData() {
    }

    static Store store() {
        // The store of the current ApiServer, so seeded rows belong to the server of the running
        // test.
        return ApiServer.current().store();
    }

    /** A sale document (type 1) of the seeded company: 2 pieces at price each, nothing paid. */
    static JsonObject document(String number, String price) {
        JsonObject line = new JsonObject();
        line.addProperty("goods_id", "1");
        line.addProperty("sku_id", "1");
        line.addProperty("color_name", "Red");
        line.addProperty("size_name", "M");
        line.addProperty("quantity", "2");
        line.addProperty("price", price);
        line.addProperty("shipped_quantity", "0");
        JsonArray lines = new JsonArray();
        lines.add(line);
        // The total is price times 2 as a plain string: a price of 50 gives "100".
        String total = new java.math.BigDecimal(price).multiply(new java.math.BigDecimal(2)).toPlainString();
        JsonObject d = new JsonObject();
        d.addProperty("company_id", COMPANY);
        d.addProperty("number", number);
        d.addProperty("type", 1);
        d.addProperty("client_id", 0);
        d.addProperty("client_name", "Walk-in customer");
        d.addProperty("customer_name", "Walk-in customer");
        // Creation time in seconds since the epoch.
        d.addProperty("ctime", System.currentTimeMillis() / 1000);
        d.addProperty("total_price", total);
        d.addProperty("price", total);
        d.addProperty("paid_price", "0");
        d.addProperty("shop_id", 201);
        d.addProperty("seller_id", 301);
        d.addProperty("staff_id", 301);
        d.addProperty("declaration_status", 0);
        d.add("lines", lines);
        // The list's filter scene is ensured before the row is added.
        scene("documentList");
        // The tests keep the returned object as the row and read the app's writes on it, such as
        // paid_price, remark and tag.
        return store().insert("orders", d);
    }

    /** A bill (payment flow) of the seeded company, paid with payment way 1. */
    static JsonObject bill(String number, String price) {
        JsonObject f = new JsonObject();
        f.addProperty("company_id", COMPANY);
        f.addProperty("number", number);
        f.addProperty("order_id", 0);
        f.addProperty("client_id", 0);
        f.addProperty("client_name", "Walk-in customer");
        f.addProperty("payment_id", 1);
        f.addProperty("price", price);
        f.addProperty("ctime", System.currentTimeMillis() / 1000);
        f.addProperty("staff_id", 301);
        f.addProperty("show", 1);
        f.addProperty("tag", "");
        // Bills get the bill list's scene, just as documents get the document list's.
        scene("billList");
        return store().insert("flows", f);
    }

    /** The list's drawer scene (its filters, none here), which the list needs before it loads. */
    private static void scene(String biKey) {
        // Added only when no row with this bi_key exists, so seeding several documents leaves a
        // single filters row.
        if (store().select("filters", f -> biKey.equals(Store.str(f, "bi_key"))).isEmpty()) {
            JsonObject row = new JsonObject();
            row.addProperty("bi_key", biKey);
            // The definition holds an empty object under "filter".
            row.add("definition", com.google.gson.JsonParser.parseString("{\"filter\":{}}"));
            store().insert("filters", row);
        }
    }

    /** The plugins as the Flutter side hands them over (its dataSync channel, "plugin_array"). */
    static void syncPlugins() {
        net.zennelia.admin.TestViews.syncPlugins();
    }

    static long id(JsonObject row) {
        // Reads the row's id as a long; a row without an id throws.
        return row.get("id").getAsLong();
    }

    /**
     * Taps the main screen's finance tab and steps the pages' scroll to it until the page is in view
     * (Robolectric draws no frames, so a pager's smooth scroll is stepped here, as TestViews.slide
     * steps the drawer's).
     */
    static FinanceFragment financeTab(MainActivity main) {
        FinanceFragment finance = TestViews.tab(main, FinanceFragment.class);
        // The pages view must be a ViewPager. Settling it after the tap brings the finance page
        // fully into view.
        settle(main.findViewById(R.id.pages));
        return finance;
    }

    /** Steps the pager's scroll until its current page is in view. */
    static void settle(ViewPager pages) {
        TestApp.await(() -> {
            pages.computeScroll();
            // Settled when the scroll offset equals the current index times the page width plus
            // margin. For example, page 2 of 1080-pixel pages with no margin settles at 2160.
            return pages.getScrollX() == pages.getCurrentItem() * (pages.getWidth() + pages.getPageMargin())
                    ? Boolean.TRUE : null;
        }, "the page scrolled into view");
    }

    /** The first fragment of the class in the activity, searching child fragments too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // The manager's own fragments are all checked before any child manager is searched.
        List<Fragment> all = fm.getFragments();
        for (Fragment f : all) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        for (Fragment f : all) {
            // Only fragments that are added are searched for child fragments.
            if (f.isAdded()) {
                T found = find(f.getChildFragmentManager(), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True when some TextView under the view shows exactly this text. */
    static boolean shows(View view, String text) {
        return withText(view, text) != null;
    }

    /** Scrolls the shown lists under root down by half their height; false when none can scroll further. */
    static boolean scrollDown(View root) {
        boolean scrolled = false;
        // Only shown lists that can still scroll down are moved, by half their height each time.
        for (androidx.recyclerview.widget.RecyclerView list : TestViews.findAll(root, androidx.recyclerview.widget.RecyclerView.class)) {
            if (list.isShown() && list.canScrollVertically(1)) {
                list.scrollBy(0, list.getHeight() / 2);
                scrolled = true;
            }
        }
        // Idled so the rows that scrolled into view get bound before they are searched.
        shadowOf(Looper.getMainLooper()).idle();
        return scrolled;
    }

    /** Lays the view's window out again (at the window's own size) so lists bind their rows. */
    static void layout(View root) {
        // Both the view and its window root are marked for layout, and idling the looper runs the
        // pass.
        root.requestLayout();
        root.getRootView().requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's pause between taps: the app's click guards take taps within 500 ms as one. */
    static void pause() {
        // Advances the main looper's clock by one second, twice the guard's 500 ms, and runs
        // whatever falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The view under root showing exactly this text, or null. */
    static View withText(View view, String text) {
        // contentEquals compares characters of any CharSequence, so styled text matches too. The
        // search is depth first, and the first match wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types the amount (empty: nothing typed) for the payment way in its dialog. */
    static void enter(CashierActivity screen, String way, String amount) {
        click(screen.getWindow().getDecorView(), way);
        // The amount dialog is the latest dialog shown, cast to appcompat's AlertDialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(amount);
        // The positive button confirms, and the cashier is laid out again so its totals show the
        // new amount.
        TestViews.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        layout(screen.getWindow().getDecorView());
    }

    /** Clicks the view showing the text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        // A pause first, so consecutive clicks are not taken as one.
        pause();
        View v = withText(root, text);
        // A row below the window's end is not bound yet: the user scrolls the lists down to it.
        while (v == null && scrollDown(root)) {
            v = withText(root, text);
        }
        if (v == null) {
            throw new AssertionError("no view shows " + text);
        }
        // Climbs to the nearest ancestor with a click listener, but stops at a direct child of a
        // list, whose taps the list itself handles.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            View parent = (View) v.getParent();
            if (parent instanceof androidx.recyclerview.widget.RecyclerView || parent instanceof android.widget.AdapterView) {
                break;
            }
            v = parent;
        }
        // A list child without its own listener is clicked through the list's item click, with its
        // position and item id.
        if (v.getParent() instanceof android.widget.AdapterView && !v.hasOnClickListeners()) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            TestViews.click(v);
        }
        // Idled so the work the click posted is done before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The window of the dialog shown last. */
    static View dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Fails at once when no dialog has been shown at all.
        if (d == null) {
            throw new AssertionError("no dialog shown");
        }
        View root = d.getWindow().getDecorView();
        // Laid out so the dialog's content can be searched by text.
        layout(root);
        return root;
    }

    /** The root view of the window (dialog, popup) added last. */
    static View topWindow() {
        // Reaches WindowManagerGlobal's private list of root views by reflection; the window added
        // last, such as a PopupMenu's, is at its end.
        Object global = org.robolectric.util.ReflectionHelpers.callStaticMethod(
                org.robolectric.util.ReflectionHelpers.loadClass(FinanceData.class.getClassLoader(), "android.view.WindowManagerGlobal"),
                "getInstance");
        List<View> views = org.robolectric.util.ReflectionHelpers.getField(global, "mViews");
        // With no window added, views is empty and this throws.
        View root = views.get(views.size() - 1);
        layout(root);
        return root;
    }

    /** Lays the root out, then true when it shows the text (null otherwise, for TestApp.await). */
    static Boolean layoutShows(View root, String text) {
        layout(root);
        // Null instead of false, so await keeps retrying until the text shows.
        return shows(root, text) ? Boolean.TRUE : null;
    }
}
