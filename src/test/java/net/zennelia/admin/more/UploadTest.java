/*
 * Follows photos from the camera to ApiServer's file store. takePhoto logs in, creates a customer,
 * opens its detail hub, picks the camera from the avatar dialog, writes PHOTO where the capture
 * intent asked and returns the result. The hub then saves an avatar name on the customer and
 * starts UploadService. runUploadService runs that service until it stops itself, after which the
 * tests check the stored bytes, the local file, or that nothing was stored while the server was
 * down. The account test takes the same camera route from the user details screen and compares the
 * uploaded head image with the file handed to BackgroundService.
 */
package net.zennelia.admin.more;

import static net.zennelia.admin.TestViews.clickRow;
import static net.zennelia.admin.TestViews.enc;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.post;
import static net.zennelia.admin.TestViews.shownDialog;
import static net.zennelia.admin.TestViews.tab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import javax.imageio.ImageIO;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.customer.CustomerInfoActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.account.UserDetailsActivity;
import net.zennelia.admin.module.io.BackgroundService;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.upload.UploadManager;
import net.zennelia.admin.upload.UploadService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stub.apiserver.ApiServer;
import stub.apiserver.Store;

/**
 * Background upload: a customer's camera photo, queued by the detail hub and sent by UploadService;
 * the account's head image, sent by BackgroundService.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    /**
     * Bytes that only need to come back unchanged from the store; they are never decoded as an
     * image.
     */
    private static final byte[] PHOTO = "photo of the shop front".getBytes(StandardCharsets.UTF_8);

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The customer whose photo is taken. */
    private long customer;

    /** A phone with shared storage and a camera the user allowed. */
    private static void cameraReady() {
        // FileProvider caches the storage roots of the first test that used it; a new process has none.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Adding a mounted external directory gives getExternalFilesDir a Pictures folder for the
        // camera file.
        ShadowEnvironment.addExternalDir("sdcard");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With the camera permission granted, picking the camera starts the capture intent instead
        // of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /**
     * Opens the hub of a new customer and takes a camera photo from its avatar (the camera writes
     * the file it was given); returns the photo's file.
     */
    private File takePhoto() throws IOException {
        cameraReady();
        Intent start = TestApp.logIn();
        // The customer is created over the route first, so the customer tab lists it when the main
        // screen loads; the cid from the answer is kept for avatar().
        customer = post("customer/create", "type=1&name=" + enc("Harbor Boutique") + "&phone=13911112222")
                .get("cid").getAsLong();
        CustomerFragment clients = tab(TestApp.main(start).get(), CustomerFragment.class);
        clickRow(TestApp.await(() -> inList(clients.getView().findViewById(R.id.list), "Harbor Boutique"), "customer row"));
        Intent hubIntent = TestScreens.nextStarted(CustomerInfoActivity.class);
        CustomerInfoActivity hub = Robolectric.buildActivity(CustomerInfoActivity.class, hubIntent).setup().get();

        // The click is repeated inside the await until the hub answers it with a dialog.
        TestApp.await(() -> {
            TestViews.click(hub.findViewById(R.id.image));
            return shownDialog();
        }, "camera or album");
        AlertDialog choice = (AlertDialog) shownDialog();
        // Item 0 is the camera choice, which starts the capture intent for a result.
        choice.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = TestApp.await(() -> shadowOf(hub).getNextStartedActivityForResult(), "the camera").intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The last segment of the capture URI names the file in the app's Pictures folder; writing
        // PHOTO there does the camera's part.
        File file = new File(hub.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PHOTO);
        }
        // The result carries no data: the app reads back the file it named in EXTRA_OUTPUT.
        shadowOf(hub).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return file;
    }

    /** The name the hub saved as the customer's avatar. */
    private String avatar() {
        // Polls until the customer row has a non-empty avatar, the name under which the photo is
        // to be stored.
        return TestApp.await(() -> {
            String name = Store.str(ApiServer.current().store().byId("clients", customer), "avatar");
            return name == null || name.isEmpty() ? null : name;
        }, "the customer's avatar name is set");
    }

    /** Runs the upload service the app asked for, until it asks to be stopped. */
    private static ServiceController<UploadService> runUploadService() {
        // The hub's start request is taken from the shadow and replayed as create plus one
        // startCommand.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull("the hub starts the upload service", started);
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        // The service must stop itself, or this await fails.
        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService(), "the upload service stops itself");
        return service;
    }

    @Test
    public void cameraPhotoOfACustomerIsUploadedAndThenDeleted() throws IOException {
        File photo = takePhoto();
        runUploadService().destroy();

        Store.StoredFile stored = ApiServer.current().store().file(avatar());
        assertNotNull("the photo is stored under the customer's avatar name", stored);
        assertArrayEquals(PHOTO, stored.bytes);
        // Once uploaded, the camera file is removed from the phone.
        assertFalse("a camera shot is deleted once uploaded", photo.exists());
    }

    @Test
    public void failedUploadKeepsTheCameraPhoto() throws IOException {
        File photo = takePhoto();
        // The avatar name is read while the server still answers.
        String avatar = avatar();
        Store store = ApiServer.current().store();
        ApiServer.stop();   // the network is gone: every retry fails

        runUploadService().destroy();

        // The store object is still readable after the server stops, and it holds no file under
        // the avatar name.
        assertNull(store.file(avatar));
        assertTrue("the photo stays on the phone", photo.exists());
    }

    @Test
    public void aStartWithNothingQueuedLeavesThePhotoOnItsWayToBeSent() throws IOException {
        takePhoto();
        String avatar = avatar();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first start, with id 1, begins sending the queued photo.
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1);
        UploadManager.getInstance().startService();   // as a goods save whose images are all stored already
        // A second start with id 2 arrives with nothing new queued; it must not stop the service
        // before the photo from the first start is sent.
        service.startCommand(0, 2);

        TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService(), "the upload service stops itself");
        assertNotNull("the service stops only once the photo is sent", ApiServer.current().store().file(avatar));
        service.destroy();
    }

    @Test
    public void accountPhotoIsUploadedInTheBackgroundAndBecomesTheHeadImage() throws IOException {
        cameraReady();
        AccountCenterActivity center = TestApp.toAccountCenter().get();
        // The account center enters the single seat on its own; its MainActivity start is awaited
        // before the test goes on.
        TestApp.await(() -> TestScreens.nextStarted(MainActivity.class), "the single seat is entered");
        TestViews.click(center.findViewById(R.id.head_layout));
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class,
                TestScreens.nextStarted(UserDetailsActivity.class)).setup().get();

        TestViews.click(details.findViewById(R.id.btn_head_image_reset));
        ((AlertDialog) shownDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camera = TestApp.await(() -> shadowOf(details).getNextStartedActivityForResult(), "the camera").intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(details.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        // The shot must be a decodable image, because the file handed to BackgroundService is a
        // different file made from it.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", shot);
        shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);

        Intent started = TestApp.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), "the upload");
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        // file.path names the file to upload, and its name must become the account's head image
        // name before the upload runs.
        File scaled = new File(started.getStringExtra("file.path"));
        TestApp.await(() -> scaled.getName().equals(DataManager.getInstance().getZenneliaAccount().getHeadImageName())
                ? Boolean.TRUE : null, "the account takes the new head image name");
        // The service runs only after the name is set, so the upload below is what stores the
        // file.
        Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);

        JsonObject account = ApiServer.current().store().byId("accounts", DataManager.getInstance().getZenneliaAccount().getId());
        // Polls the account row until its img names a file the store holds.
        String img = TestApp.await(() -> {
            String name = Store.str(account, "img");
            return ApiServer.current().store().file(name) == null ? null : name;
        }, "the uploaded head image");
        // The stored bytes must equal the file given to BackgroundService, not the camera shot.
        assertArrayEquals(Files.readAllBytes(scaled.toPath()), ApiServer.current().store().file(img).bytes);
    }
}
