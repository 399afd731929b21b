/*
 * Checks that MatisseHelper.takePhoto, called from a fragment attached to a FragmentActivity,
 * starts the image capture intent for a result once the camera permission is already granted.
 */
package net.zennelia.admin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Taking a photo from a screen's fragment once the camera is allowed. */
@RunWith(RobolectricTestRunner.class)
public class MatisseHelperTest {

    @Test
    public void aFragmentWithTheCameraAllowedOpensTheCamera() {
        // The permission is granted up front, so takePhoto can go straight to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the fragment at once, so it has a host activity before takePhoto
        // runs.
        screen.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        MatisseHelper.takePhoto(page, 11111);
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment's request for a result is recorded on its host activity's shadow.
        ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the camera opens", camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    }
}
