/*
 * Covers app-wide screens after a real login. Each test starts TestApp's main screen, opens a page
 * through a PageRouter URL route or TestScreens.open, and checks the started Intent, the views, or
 * the rows ApiServer stored. TestScreens.nextStarted both reads the next start of an activity
 * class and clears an earlier one, so some tests call it once before the action they watch. Timed
 * steps, such as the maintenance retries, are driven by idling the main looper for set durations.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sytenix.oskit.SessionActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.TestViews;
import net.zennelia.admin.module.exception.SystemMaintenanceActivity;
import net.zennelia.admin.module.feedback.FeedbackActivity;
import net.zennelia.admin.module.flutter.activity.FlutterToolsActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.h5update.H5Managers;
import net.zennelia.admin.module.web.ReplenishWebActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.card.CardActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/**
 * Feedback, the customer-service chat entry, the maintenance screen, the developer tools and the
 * replenishment pages of the bundled H5, after a real login.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void feedbackIsSentAndStoredButBlankTextCannotBeSent() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // The /feedback route must start FeedbackActivity; the screen is then built from the
        // Intent that was started.
        PageRouter.INSTANCE.openNativePageByUrl(main, "/feedback", new HashMap<>(), null);
        Intent intent = TestScreens.nextStarted(FeedbackActivity.class);
        assertNotNull("/feedback opens FeedbackActivity", intent);
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The send control is the toolbar's right text view.
        TextView send = screen.toolbar.getRightTextView();
        EditText content = screen.findViewById(R.id.content);

        // Spaces alone count as blank, so send stays disabled until real text is typed.
        content.setText("   ");
        assertFalse("blank feedback cannot be sent", send.isEnabled());
        content.setText("Printing from the card screen is slow");
        assertTrue(send.isEnabled());
        TestViews.click(send);
        // Sending ends by finishing the screen, which is awaited before the store is read.
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the feedback is sent");

        // The always-true filter reads the whole feedback table, so exactly one row must exist
        // after a single send.
        List<JsonObject> rows = ApiServer.current().store().select("feedback", r -> true);
        assertEquals(1, rows.size());
        assertEquals("Printing from the card screen is slow", Store.str(rows.get(0), "content"));
        assertEquals(301, Store.num(rows.get(0), "staff_id"));
    }

    @Test
    public void customerServiceEntryOpensTheChat() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // A phone with shared storage, on which the user allowed storage, camera and microphone.
        ShadowEnvironment.addExternalDir("sdcard");
        // Storage access, camera and microphone are allowed up front, so the chat route is not
        // held back by permission prompts.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Clears any earlier SessionActivity start so the await below sees only the start this
        // route causes.
        TestScreens.nextStarted(SessionActivity.class);
        PageRouter.INSTANCE.openNativePageByUrl(main, "/customer_service", new HashMap<>(), null);
        // The chat opens after asynchronous work, so its start is awaited; the nickname extra must
        // contain the expected name.
        Intent chat = TestApp.await(() -> TestScreens.nextStarted(SessionActivity.class), "the chat screen");
        assertTrue(chat.getStringExtra(SessionActivity.EXTRA_NICKNAME).contains("Li Wei"));
    }

    @Test
    public void maintenanceAnswerOpensMaintenanceScreenUntilTheServerIsBack() {
        TestApp.main(TestApp.logIn());
        net.zennelia.admin.RealTime.networkIdle(); // a late start-up answer would open the screen (once) before the test's request
        Store store = ApiServer.current().store();
        JsonObject down = new JsonObject();
        down.addProperty("title", "Upgrading");
        down.addProperty("content", "Back at 06:00");
        // A row in the maintenance table makes ApiServer answer with maintenance, carrying the
        // title and content the screen shows.
        store.insert("maintenance", down);

        // Clears any earlier start of the maintenance screen so only the one caused below is read.
        TestScreens.nextStarted(SystemMaintenanceActivity.class);
        // Building CardActivity sends a request that meets the maintenance answer.
        Robolectric.buildActivity(CardActivity.class).setup();
        Intent intent = TestApp.await(() -> TestScreens.nextStarted(SystemMaintenanceActivity.class), "the maintenance screen");
        // The screen is given code 10000; -1 would only mean the extra is missing.
        assertEquals(10000, intent.getIntExtra("SYSTEM_MAINTENANCE_CODE", -1));
        ActivityController<SystemMaintenanceActivity> controller =
                Robolectric.buildActivity(SystemMaintenanceActivity.class, intent).setup();
        SystemMaintenanceActivity screen = controller.get();
        assertEquals("Upgrading", ((TextView) screen.findViewById(R.id.message_title)).getText().toString());
        assertEquals("Back at 06:00", ((TextView) screen.findViewById(R.id.message_content)).getText().toString());

        // Neither Back nor a retry while the maintenance row still exists may close the screen.
        screen.onBackPressed();
        TestViews.click(screen.findViewById(R.id.retry));
        // Ten rounds of idling plus 100 ms sleeps give the retry's network answer about a second
        // of real time to reach the main thread.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertFalse("still down: the screen stays", screen.isFinishing());

        store.table("maintenance").clear();
        // Eleven seconds of looper time separate the two retries, so the second one is not held
        // back by the first; it must then close the screen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        TestViews.click(screen.findViewById(R.id.retry));
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the retry once the server is back");
        controller.destroy();
    }

    @Test
    public void developerToolsListTheirEntriesAndOneShowsTheVersion() {
        TestApp.main(TestApp.logIn());
        FlutterToolsActivity tools = TestScreens.open("/developer", FlutterToolsActivity.class);
        RecyclerView entries = tools.findViewById(R.id.recyclerview);
        // The count is fixed at seven, so adding or removing a developer entry fails here.
        assertEquals(7, entries.getAdapter().getItemCount());
        // The version entry is found by its label text once the rows are bound.
        View version = TestApp.await(() -> TestViews.inList(entries, tools.getString(R.string.version_info)), "the entries");
        TestViews.click(version);
        // All text views in the shown dialog are searched for the version line.
        assertTrue(TestViews.findAll(TestViews.shownDialog().getWindow().getDecorView(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains("version: 2.82.1")));
    }

    @Test
    public void theStartUnpacksTheBundledH5AndTheReplenishPageLoadsIt() throws Exception {
        TestApp.main(TestApp.logIn());
        // The entry file exists only if start-up has unpacked the bundled H5 archive.
        File entry = H5Managers.getLocalEntryFile(RuntimeEnvironment.getApplication());
        assertTrue("the start unpacked RPro-H5.zip", entry.isFile());
        // The page's content must mention location.hash, matching the "/" fragment asserted below.
        assertTrue(new String(Files.readAllBytes(entry.toPath()), StandardCharsets.UTF_8).contains("location.hash"));

        ReplenishWebActivity web = TestScreens.open("/replenish_pal", ReplenishWebActivity.class);
        com.tencent.smtt.sdk.WebView x5 = web.findViewById(R.id.web_view);
        // The app's web view wraps a platform WebView whose last loaded URL Robolectric records;
        // it must be a file URL to the unpacked entry with fragment "/".
        Uri page = Uri.parse(shadowOf((android.webkit.WebView) x5.getView()).getLastLoadedUrl());
        assertEquals("file", page.getScheme());
        assertEquals(entry.getPath(), page.getPath());
        assertEquals("/", page.getFragment());
    }
}
