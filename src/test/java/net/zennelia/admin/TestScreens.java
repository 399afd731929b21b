/*
 * Reads the Intents the app recorded through Robolectric's application shadow and turns them into
 * built screens. nextStarted drains the queue of started activities and keeps the first match,
 * open and chooseSecondPrinter build a screen from an Intent, and askedDart clicks a view and
 * searches the method calls sent through FlutterBoost's DartExecutor. Because nextStarted empties
 * the whole queue, a caller that needs two screens has to read the first before the second is
 * started.
 */
package net.zennelia.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.engine.dart.DartExecutor;

import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.setting.PrinterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

/** Test helper: the screens the app asked to start, and opening a Flutter route's screen. */
public final class TestScreens {

    private TestScreens() {
    }

    /** The oldest started Intent for the given screen, taking every started Intent off the list. */
    public static Intent nextStarted(Class<? extends Activity> screen) {
        Intent found = null;
        Intent next;
        // Every queued Intent is taken off, including those for other screens and later ones for
        // the same screen: with Login, Main, Login queued, a call for Login returns the first and
        // leaves the queue empty.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (found == null && next.getComponent() != null
                    && screen.getName().equals(next.getComponent().getClassName())) {
                found = next;
            }
        }
        return found;
    }

    /** Clicks the view and returns the last call of the method that the app then sent to the Dart side (the test answers it). */
    public static DartExecutor.SentMessage askedDart(View view, String method) {
        DartExecutor dart = FlutterBoost.instance().getEngine().getDartExecutor();
        // Cleared first, so that only messages caused by this click are searched.
        dart.clearSentMessages();
        TestViews.tappable(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DartExecutor.SentMessage ask = null;
        for (DartExecutor.SentMessage m : dart.getSentMessages()) {
            // The loop keeps overwriting, so the last matching call wins.
            if (method.equals(m.method())) {
                ask = m;
            }
        }
        assertNotNull("the click asks the Dart side: " + method, ask);
        return ask;
    }

    /** Builds the printer choice the Intent starts, picks its second printer once the list is loaded; returns its answer. */
    public static Intent chooseSecondPrinter(Intent choose) {
        // Reset, so that a dialog from an earlier step cannot satisfy the wait.
        ShadowDialog.reset();
        PrinterActivity chooser = Robolectric.buildActivity(PrinterActivity.class, choose).setup().get();
        AlertDialog list = (AlertDialog) TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? ShadowDialog.getLatestDialog() : null, "the printer list"); // after the loading dialog
        // Position 1 and id 1 select the second row; no row view is passed.
        list.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        return shadowOf(chooser).getResultIntent();
    }

    /** Opens a Flutter route through PageRouter, as the Dart side does, and builds the native screen it starts. */
    public static <T extends Activity> T open(String route, Class<T> screen) {
        PageRouter.INSTANCE.openNativePageByUrl(RuntimeEnvironment.getApplication(), route, new HashMap<>(), null);
        Intent intent = nextStarted(screen);
        assertNotNull(route + " opens " + screen.getSimpleName(), intent);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets the work the screen posted during setup run before the screen is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
