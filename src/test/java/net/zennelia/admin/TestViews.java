/*
 * Acts on views the way a user would and reports each failure by the view's name. findAll walks a
 * view tree depth-first, find and inList look up a shown text (inList scrolling a list one row at
 * a time), and tappable is the check that click, clickRow, pick and the login steps run before a
 * tap. The other helpers read dialogs, step the pager and drawer scrolls that Robolectric does not
 * animate, post forms straight to ApiServer with the user's key, add printers to its store and
 * copy plugins into DataCenterManager.
 */
package net.zennelia.admin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import stub.apiserver.ApiServer;

/**
 * Test helper: finding, scrolling to and clicking views as a user would; posting to the API stand-in;
 * handing the plugins over as the Dart side does.
 */
public final class TestViews {

    private TestViews() {
    }

    /** The shown TextView under root whose text is the given one, or null. */
    public static View find(View root, String text) {
        // findAll also returns hidden views, so isShown filters them out; the first shown match in
        // layout order wins.
        for (TextView tv : findAll(root, TextView.class)) {
            if (text.equals(tv.getText().toString()) && tv.isShown()) {
                return tv;
            }
        }
        return null;
    }

    /** Every view of the type under root (root included), in layout order. */
    public static <V extends View> List<V> findAll(View root, Class<V> type) {
        List<V> out = new ArrayList<>();
        // The root is tested before its children, so a parent always comes before its descendants
        // in the list.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /**
     * The shown TextView with the text in a list's rows. A list lays out only the rows that fit on
     * the screen, so it is scrolled row by row until the text shows.
     */
    public static View inList(View list, String text) {
        View found = find(list, text);
        // The row count comes from the adapter for a RecyclerView and from getCount for an
        // AbsListView; any other view gives 0, and then only the first find is tried.
        int count = list instanceof RecyclerView ? (((RecyclerView) list).getAdapter() == null ? 0
                : ((RecyclerView) list).getAdapter().getItemCount())
                : list instanceof AbsListView ? ((AbsListView) list).getCount() : 0;
        // Stops as soon as the text is found: for a text in row 7 of 20, the loop ends on the
        // first position at which row 7 has been laid out.
        for (int i = 0; i < count && found == null; i++) {
            if (list instanceof RecyclerView) {
                ((RecyclerView) list).scrollToPosition(i);
            } else {
                ((AbsListView) list).setSelection(i);
            }
            // Measuring and laying out by hand at the current size makes the list bind the rows
            // for the new position at once, without waiting for a frame.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            found = find(list, text);
        }
        return found;
    }

    /** The row at the position, scrolled to, once the list has laid it out. */
    public static View shown(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, so await
        // keeps running the looper until it appears.
        list.scrollToPosition(position);
        return TestApp.await(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : holder.itemView;
        }, "row " + position);
    }

    /**
     * Fails unless a user could tap the view: it is shown, has a width and a height, and lies inside its window
     * once its scrolling parents have been scrolled to it.
     */
    public static void tappable(View view) {
        String name = name(view);
        assertTrue(name + " is shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        // Asks the scrolling parents to bring the whole view into sight; true means at once,
        // without animation.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        Rect onScreen = new Rect();
        // getGlobalVisibleRect returns false when nothing of the view is visible, and intersect
        // then checks that the visible part overlaps the root view's bounds.
        assertTrue(name + " lies inside its window", view.getGlobalVisibleRect(onScreen)
                && onScreen.intersect(0, 0, view.getRootView().getWidth(), view.getRootView().getHeight()));
    }

    private static String name(View view) {
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view without an id, or with an id whose top byte is 0, has no resource entry and
        // getResourceEntryName would throw for it, so the class name is used instead.
        return view.getId() == View.NO_ID || view.getId() >>> 24 == 0 ? view.getClass().getSimpleName() + text
                : view.getResources().getResourceEntryName(view.getId()) + text;
    }

    /** Taps the view (it must be tappable) or the nearest parent with a click listener, then lets the clicks' debounce window pass. */
    public static void click(View view) {
        tappable(view);
        View target = view;
        // A check box or radio button toggles on its own tap, with or without a listener.
        while (!target.hasOnClickListeners() && !(target instanceof Checkable) && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // A real sleep after idling lets click guards that measure wall-clock time accept the
            // next click; idling again runs whatever the delay let through.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the list row (the child of the RecyclerView) that holds the view. */
    public static void clickRow(View view) {
        View row = view;
        // Stops at the direct child of the RecyclerView; when there is no RecyclerView above, it
        // reaches the top view of the tree.
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tappable(row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-presses the list row holding the view and picks the menu entry with the label. */
    public static void pick(View inRow, int label) {
        View row = inRow;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The rows take one long press in 500 ms (a throttle on real time and on the looper's clock).
        RealTime.timersDue(500);
        // Advancing the looper's clock by a second lets the throttle window on that clock pass as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tappable(row);
        row.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the long press opens the menu", popup != null && popup.isShowing());
        // The popup shows its entries in the ListView with id listView; requestLayout and idle
        // make it lay out its rows before they are read.
        ListView menu = popup.getContentView().findViewById(R.id.listView);
        menu.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        String text = row.getContext().getString(label);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // An entry matches only if its adapter item equals the label's string.
            if (text.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    /** Long-presses a list's row and drags it over another row, where the finger lifts. */
    public static void drag(ListView list, int from, int onto) {
        // Calls the long-click listener directly, then sends a move and an up at the centre of the
        // target row, in the list's coordinates.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(from), from, list.getItemIdAtPosition(from));
        View target = list.getChildAt(onto);
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(0, 0, action, target.getWidth() / 2f, target.getTop() + target.getHeight() / 2f, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The dialog on screen, or null. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // getLatestDialog can return a dialog that has already been dismissed, hence the isShowing
        // check.
        return d != null && d.isShowing() ? d : null;
    }

    /** The message of the dialog on screen. */
    public static String dialogMessage() {
        Dialog d = shownDialog();
        assertTrue("a dialog shows", d != null);
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The dialog's button with the text. */
    public static Button button(Dialog dialog, String text) {
        // Searches every button in the dialog's window, shown or not; the first with exactly this
        // text wins.
        for (Button b : findAll(dialog.getWindow().getDecorView(), Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** The page of the main screen (MainActivity) showing a fragment of the type, its tab tapped as a user would. */
    public static <F> F tab(Activity main, Class<F> type) {
        ViewPager pages = main.findViewById(R.id.pages);
        TabLayout tabs = main.findViewById(R.id.tabs);
        // The tabs only exist once the pager has an adapter with pages, so that is waited for
        // first.
        TestApp.await(() -> pages.getAdapter() != null && pages.getAdapter().getCount() > 0 ? Boolean.TRUE : null, "tabs");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            // Asks the adapter for the page at the current item, after the tab selection has moved
            // the pager.
            Object page = pages.getAdapter().instantiateItem(pages, pages.getCurrentItem());
            if (type.isInstance(page)) {
                // Robolectric draws no frames, so the pager's smooth scroll is stepped here until the page is in view.
                TestApp.await(() -> {
                    pages.computeScroll();
                    // The pager has settled when scrollX equals the page's offset: page 2 at width
                    // 1080 with margin 0 needs a scrollX of 2160.
                    return pages.getScrollX() == pages.getCurrentItem() * (pages.getWidth() + pages.getPageMargin()) ? Boolean.TRUE : null;
                }, "the page scrolled into view");
                return type.cast(page);
            }
        }
        throw new AssertionError("no tab shows " + type.getSimpleName());
    }

    /** Runs the drawer's slide (Robolectric draws no frames, so its scroller is stepped here) until it is open or closed. */
    public static void slide(DrawerLayout drawer, boolean open) {
        TestApp.await(() -> {
            drawer.computeScroll();
            // Both checks are needed: isDrawerOpen and isDrawerVisible both true mean fully open,
            // and both false mean fully closed rather than partway through the slide.
            return drawer.isDrawerOpen(GravityCompat.START) == open && drawer.isDrawerVisible(GravityCompat.START) == open ? Boolean.TRUE : null;
        }, open ? "the drawer opens" : "the drawer closes");
    }

    /** Posts a form to a route of the API stand-in as the logged-in user; returns its answer. */
    public static JsonObject post(String route, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.current().baseUrl() + route).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                // The stored user key goes first as key, URL-encoded; form must already be encoded
                // pairs joined by &, for example name=a&count=2.
                out.write(("key=" + enc(DataManager.getInstance().getUserKey()) + "&" + form).getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes next() return the whole body as one token.
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(in.next()).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds an online cloud printer of the seeded company to the stand-in. */
    public static void printer(String sn, String type) {
        JsonObject p = new JsonObject();
        // The first row of the companies table is taken as the seeded company.
        p.addProperty("company_id", ApiServer.current().store().table("companies").get(0).get("id").getAsLong());
        p.addProperty("sn", sn);
        p.addProperty("type", type);
        p.addProperty("remark", "");
        p.addProperty("online", 1);
        ApiServer.current().store().insert("printers", p);
    }

    /** The value, URL-encoded for a form. */
    public static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /** Hands the plugins over as the Dart side does (its dataSync channel, "plugin_array"), read from the stand-in. */
    public static void syncPlugins() {
        Map<String, Object> data = new HashMap<>();
        // Fetches the plugins through the app's own API call with default params, blocking until
        // the first answer arrives.
        data.put("data", Zennelia.getInstance().plugin().syncPlugins(new ParamsBuilder().build()).blockingFirst().getPlugins());
        // Wrapped under data, the same shape FreshApp resets it to.
        DataCenterManager.INSTANCE.updateObject("plugin_array", data);
    }
}
