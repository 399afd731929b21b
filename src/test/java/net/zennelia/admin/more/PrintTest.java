/*
 * Covers cloud printing started from a Flutter page's printOrder call. docDetail opens /doc_detail
 * through PageRouter and builds the FlutterContainerActivity from the started intent.
 * printDocument hands that page the arguments a document-list print tap sends, with a result sink
 * that drops replies, and returns the PrinterActivity intent the call starts. Each test builds
 * PrinterActivity from that intent and waits for its AlertDialog. With two printers, the chosen
 * one is relayed back to the page, which must then record one print job in the stub server's
 * store; with none, dismissing the notice closes the chooser as cancelled and no job is recorded.
 */
package net.zennelia.admin.more;

import static net.zennelia.admin.TestViews.printer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.flutter.base.FlutterContainerActivity;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.setting.PrinterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/** Cloud printing of a document from a Flutter page's printOrder call, through PrintOrderHelper. */
@RunWith(RobolectricTestRunner.class)
public class PrintTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /**
     * Replies to printOrder are dropped, because the tests judge by the started screens and the
     * store, not by the replies.
     */
    private static final MethodChannel.Result IGNORED = new MethodChannel.Result() {
        @Override
        public void success(Object result) {
        }

        @Override
        public void error(String code, String message, Object details) {
        }

        @Override
        public void notImplemented() {
        }
    };

    /** The document detail page, opened as a Flutter route is. */
    private static FlutterContainerActivity docDetail() {
        // openPageByUrl takes no activity, so the container is found afterwards among the started
        // intents.
        PageRouter.INSTANCE.openPageByUrl("/doc_detail", new HashMap<>());
        Intent page = TestScreens.nextStarted(FlutterContainerActivity.class);
        assertNotNull("/doc_detail opens a Flutter container", page);
        return Robolectric.buildActivity(FlutterContainerActivity.class, page).setup().get();
    }

    /** The document list's print tap: the printer choice it opens. */
    private static Intent printDocument(FlutterContainerActivity page, String docId) {
        HashMap<String, Object> call = new HashMap<>();
        call.put("press_type", "0");
        call.put("doc_id", docId);
        call.put("doc_type", "1");
        call.put("client_type", "1");
        // Called directly with the map a Dart method call would carry; the next started screen
        // must be the printer choice.
        page.printOrder(call, IGNORED);
        Intent choose = TestScreens.nextStarted(PrinterActivity.class);
        assertNotNull("printing asks for a printer", choose);
        return choose;
    }

    @Test
    public void printingADocumentRecordsAPrintJobOnTheChosenPrinter() {
        TestApp.main(TestApp.logIn());
        // Two printers, given by serial and kind. The chooser is expected to list them in this
        // order, so position 1 is 926500001.
        printer("918500001", "thermal80");
        printer("926500001", "needle");
        FlutterContainerActivity page = docDetail();

        Intent choose = printDocument(page, "7");
        // Forgets dialogs left by login and earlier screens, so getLatestDialog can only return
        // one that PrinterActivity shows.
        ShadowDialog.reset();
        PrinterActivity chooser = Robolectric.buildActivity(PrinterActivity.class, choose).setup().get();
        // The instanceof check keeps await returning null until the latest dialog is an
        // AlertDialog, and then returns that dialog.
        AlertDialog list = (AlertDialog) TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? ShadowDialog.getLatestDialog() : null, "the printer list"); // after the loading dialog
        assertEquals(2, list.getListView().getAdapter().getCount());
        // Position 1 picks the second printer, and idling runs the click's handling so the chooser
        // sets its result.
        list.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not pass results between activities built by hand, so the chooser's
        // result intent is handed to the page with the same request intent.
        shadowOf(page).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());

        // The job reaches the store asynchronously, so await polls print_jobs until it holds a
        // row.
        List<JsonObject> jobs = TestApp.await(() -> {
            List<JsonObject> found = ApiServer.current().store().select("print_jobs", r -> true);
            return found.isEmpty() ? null : found;
        }, "the print job");
        // Exactly one job, on the chosen printer's serial, for document 7, of kind order.
        assertEquals(1, jobs.size());
        assertEquals("926500001", Store.str(jobs.get(0), "sn"));
        assertEquals("7", Store.str(jobs.get(0), "doc_id"));
        assertEquals("order", Store.str(jobs.get(0), "kind"));
    }

    @Test
    public void withoutABoundPrinterNothingIsPrinted() {
        TestApp.main(TestApp.logIn());
        FlutterContainerActivity page = docDetail();
        Intent choose = printDocument(page, "7");
        ShadowDialog.reset();
        PrinterActivity chooser = Robolectric.buildActivity(PrinterActivity.class, choose).setup().get();
        // With no printer, the chooser's dialog is a notice and not a list.
        AlertDialog noPrinter = (AlertDialog) TestApp.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                ? ShadowDialog.getLatestDialog() : null, "the no-printer notice");
        // AlertDialog gives no ListView when it has no items, which tells the notice apart from
        // the printer list.
        assertNull("no printer to choose", noPrinter.getListView());
        // Dismissing the notice is what closes the chooser, and idling runs that work.
        noPrinter.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(chooser).getResultCode());
        // No job was recorded.
        assertTrue(ApiServer.current().store().select("print_jobs", r -> true).isEmpty());
    }
}
