/*
 * Drives the goods screens end to end under Robolectric against ApiServer. Each test logs in
 * through TestApp, seeds goods over the goods/add route with addGoods, opens screens with
 * Robolectric, and then checks the views or the rows in ApiServer's store. Every wait goes through
 * TestApp.await with a lambda that returns null until its condition holds, so network answers and
 * timers are polled rather than assumed done. goodsTab and settle bring the main pager onto the
 * goods page, and layout forces a layout pass so RecyclerView rows exist before find or clickRow
 * looks for them.
 */
package net.zennelia.admin.goods;

import static net.zennelia.admin.TestViews.pick;
import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.dialogMessage;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.find;
import static net.zennelia.admin.TestViews.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.catchingeye.PhotoIdentificationActivity;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.goods.GoodsManageActivity;
import net.zennelia.admin.module.reservation.ReceiveManageActivity;
import net.zennelia.admin.module.reservation.ShippingManageActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.apiserver.ApiServer;

/** Goods: the goods tab, its long-press actions, the edit form's item number check and the management hub. */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {

    /**
     * The intent TestApp.logIn returns in setUp; tests pass it to TestApp.main to start the main
     * screen.
     */
    private Intent main;

    @Before
    public void setUp() {
        // Login runs before every test, so each one starts logged in with its own main intent.
        main = TestApp.logIn();
    }

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void goodsTabListsTheStoredGoods() {
        addGoods("GT-100", "Linen shirt");
        addGoods("GT-200", "Wool coat");

        // The list is looked up only after goodsTab has settled the pager, so the goods page's
        // view exists by then.
        RecyclerView list = goodsTab(TestApp.main(main).get()).getView().findViewById(R.id.recycler_view);
        // Rows arrive with a network answer, so the first row is awaited before the list is
        // scrolled.
        TestApp.await(() -> find(list, "GT-100"), "first goods in the list");
        // A row is taller than the test window: scroll to the last one.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // scrollToPosition only requests a position; this layout pass binds the last row so that
        // find can see GT-200.
        layout(list);
        assertNotNull(find(list, "GT-200"));
    }

    @Test
    public void longPressDisablesThenDeletesTheGoods() {
        // The id from the goods/add answer is the key used to read this goods back from
        // ApiServer's store.
        long id = addGoods("GT-300", "Silk scarf");
        GoodsFragment tab = goodsTab(TestApp.main(main).get());
        View list = tab.getView().findViewById(R.id.recycler_view);

        // Stop use asks first; confirming stores the goods as disabled.
        pick(TestApp.await(() -> find(list, "GT-300"), "goods row"), R.string.Product_stopUse);
        // The confirmation is the latest dialog shown, and its message must be the disable tip
        // before the positive button is pressed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tab.getString(R.string.Product_disableGoodsTips), dialogMessage());
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // The disable flag is read back as the string "1", and the await repeats until the server
        // has applied the change.
        TestApp.await(() -> "1".equals(stored(id).get("disable").getAsString()) ? Boolean.TRUE : null, "disabled");

        // Delete passes through the delete check before the goods leaves the stand-in.
        pick(find(list, "GT-300"), R.string.Login_Admin_delete);
        // Delete opens DeleteCheckActivity instead of deleting at once, and the intent's action
        // tells the check what is being deleted.
        Intent check = TestScreens.nextStarted(DeleteCheckActivity.class);
        assertNotNull("delete opens the delete check", check);
        assertEquals("delete_goods", check.getAction());
        // Returning RESULT_OK to the tab's activity plays a passed check; only after that must
        // byId find no row for the goods.
        shadowOf(tab.getActivity()).receiveResult(check, Activity.RESULT_OK, new Intent());
        TestApp.await(() -> stored(id) == null ? Boolean.TRUE : null, "goods deleted");
    }

    @Test
    public void editFormMarksAnItemNumberAlreadyUsed() {
        // GT-400 is stored first so that GT-500's form can be given an item number that another
        // goods already uses.
        addGoods("GT-400", "Denim jacket");
        long id = addGoods("GT-500", "Cotton tee");
        TestApp.main(main); // the start-up answer (the shop's settings) the form reads, as after the login

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsEditActivity.class);
        // The goods id travels as a string extra, and ACTION_EDIT opens the form on that existing
        // goods instead of a new one.
        intent.putExtra("goods_id", String.valueOf(id));
        intent.putExtra("goods_action", GoodsEditActivity.ACTION_EDIT);
        GoodsEditActivity form = Robolectric.buildActivity(GoodsEditActivity.class, intent).setup().get();
        View sections = form.findViewById(R.id.list);
        // The field whose text is GT-500 is the item number input, found by its text once the form
        // has loaded the goods.
        EditText ref = (EditText) TestApp.await(() -> find(sections, "GT-500"), "the form shows the goods");

        // The form asks the server as the number is typed and colours it a second later.
        ref.setText("GT-400");
        // The conflict shows only as the field's text turning red; no dialog or toast is awaited.
        TestApp.await(() -> ref.getCurrentTextColor() == Color.RED ? Boolean.TRUE : null, "the used item number turns red");
    }

    @Test
    public void managementHubOpensShippingAndReceivingInTheirModes() {
        // The hub is built directly rather than reached through the main screen.
        GoodsManageActivity hub = Robolectric.buildActivity(GoodsManageActivity.class).setup().get();
        RecyclerView plugins = hub.findViewById(R.id.rv_plugin);
        layout(plugins);

        // Rows are found by the text ConstantKeyManager gives for a key, so the test follows the
        // labels the hub actually shows.
        clickRow(find(plugins, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_partShopping)));
        Intent shipping = TestScreens.nextStarted(ShippingManageActivity.class);
        // This action string is the mode that GoodsManageFactory maps to ShippingManageImpl in
        // GoodsRulesTest, which ties the hub's row to that implementation.
        assertEquals("part.shipping.manage", shipping.getAction());
        Activity shippingScreen = Robolectric.buildActivity(ShippingManageActivity.class, shipping).setup().get();
        // The shipping screen must show its delivery-management title, proving it was built in the
        // shipping mode.
        assertNotNull(find(shippingScreen.getWindow().getDecorView(),
                ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_devlivery_devliveryManage)));

        // Back on the hub a moment later (the hub ignores a second tap that comes too fast).
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // This second row is clicked one second of looper time after the first, past the hub's
        // guard against quick taps.
        clickRow(find(plugins, ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_set_getApartGoods)));
        // For receiving, only the screen's title is checked; the intent's action is not asserted.
        Intent receiving = TestScreens.nextStarted(ReceiveManageActivity.class);
        Activity receivingScreen = Robolectric.buildActivity(ReceiveManageActivity.class, receiving).setup().get();
        assertNotNull(find(receivingScreen.getWindow().getDecorView(), ConstantKeyManager.INSTANCE.getKeyText(R.string.receive_manage)));
    }

    @Test
    public void identificationIsRefusedWhileTheCompanyIsNotAuthorised() {
        JsonObject model = new JsonObject();
        // The model is tied to the id of the first row in the companies table.
        model.addProperty("company_id", ApiServer.current().store().table("companies").get(0).get("id").getAsLong());
        model.addProperty("url", "http://127.0.0.1/model-1.png");
        // A single row in models_3d_1688 should make the grid hold exactly one item, which the
        // next await checks.
        ApiServer.current().store().insert("models_3d_1688", model);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoIdentificationActivity.class);
        // from_3d opens the page on the 3D model grid that the test then waits for.
        intent.putExtra("from_3d", true);
        PhotoIdentificationActivity screen = Robolectric.buildActivity(PhotoIdentificationActivity.class, intent)
                .setup().get();
        RecyclerView models = screen.findViewById(R.id.recyclerView);
        TestApp.await(() -> models.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null, "the 3D model grid");
        layout(models);
        // Select the only model, then start; a photo dialog appears, and its own start button
        // sends the identification.
        clickRow(models.getChildAt(0));
        click(screen.findViewById(R.id.start_eye));
        // The idle lets the photo dialog show before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog photo = ShadowDialog.getLatestDialog();
        click(photo.findViewById(R.id.start_eye));

        // The refusal is a showing dialog other than the photo dialog; the identity check keeps
        // the photo dialog from being taken for it.
        android.app.Dialog failed = TestApp.await(() -> ShadowDialog.getLatestDialog() != photo
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null, "the refusal");
        assertNotNull("the failure dialog offers another choice", failed.findViewById(R.id.re_catching));
        // The identification records table stays empty, so the refusal came before any record was
        // written.
        assertTrue(ApiServer.current().store().table("identify_1688_records").isEmpty());
    }

    /**
     * The Config shadow swaps in RefusedCamera for this test alone, so Camera.open throws here.
     */
    @Test
    @Config(shadows = GoodsTest.RefusedCamera.class)
    public void identificationPageClosesWhenTheCameraCannotOpen() {
        PhotoIdentificationActivity screen = Robolectric.buildActivity(PhotoIdentificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoIdentificationActivity.class)).setup().get();
        // The camera view's first child is its SurfaceView preview.
        SurfaceView preview = (SurfaceView) ((ViewGroup) screen.findViewById(R.id.jcameraview)).getChildAt(0);
        // Robolectric never creates the surface itself, so each callback registered on the fake
        // holder is called by hand.
        for (SurfaceHolder.Callback ready : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            ready.surfaceCreated(preview.getHolder()); // the preview's surface is ready: the camera opens
        }
        // The page must close and show the camera warning toast instead of letting the exception
        // escape.
        TestApp.await(() -> screen.isFinishing() ? Boolean.TRUE : null, "the page closes");
        assertEquals(screen.getString(R.string.Option_turnCameraAleart), ShadowToast.getTextOfLatestToast());
    }

    /** A camera the app may not use (permission refused): opening it fails. */
    @Implements(Camera.class)
    public static class RefusedCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            // Any RuntimeException thrown from open plays the refused camera for the page under
            // test.
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    // ---- the app's screens ----

    /**
     * The goods tab with its page slid into view: the pager slides to a chosen tab over the frames a
     * device draws, which the test's looper does not draw, so the slide is finished here.
     */
    static GoodsFragment goodsTab(android.app.Activity main) {
        // The tab is looked up first, then the pager's slide is finished so the tab's view is in
        // place.
        GoodsFragment tab = net.zennelia.admin.TestViews.tab(main, GoodsFragment.class);
        settle(main);
        return tab;
    }

    /** Finishes the main pager's slide to its current page, as the frames a device draws do. */
    static void settle(android.app.Activity main) {
        // Finishes the slide by running looper time and then stepping the pager's scroll directly.
        androidx.viewpager.widget.ViewPager pages = main.findViewById(R.id.pages);
        // One second of looper time lets the scroller's slide run out.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        pages.computeScroll();
        // The second computeScroll runs after the scroller has finished, so the pager can settle
        // on the page; the last idle runs whatever that posts.
        pages.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** Lets the shown window lay its views out. */
    private static void layout(View v) {
        // requestLayout alone only marks the view; the idle runs the pass so rows are bound.
        v.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- the stand-in ----

    /** Adds a goods with one SKU through the stand-in's goods/add route; returns its id. */
    static long addGoods(String itemRef, String name) {
        // The SKU list goes as URL-encoded JSON: one colour, one size M and a quantity of 3, with
        // a price of 99.
        JsonObject answer = post("goods/add", "item_ref=" + enc(itemRef) + "&name=" + enc(name)
                + "&price=99&status=1&sku=" + enc("[{\"color_id\":1,\"color_name\":\"Red\",\"color_name_not_size\":\"Red\",\"size_name\":\"M\",\"num\":3}]"));
        // An err of 0 means the add succeeded; the whole answer is the failure message so a
        // refusal shows why.
        assertEquals(answer.toString(), 0, answer.get("err").getAsInt());
        return answer.get("id").getAsLong();
    }

    private static JsonObject stored(long id) {
        // Reads the row straight from ApiServer's store, which gives null once the goods is
        // deleted.
        return ApiServer.current().store().byId("goods", id);
    }
}
