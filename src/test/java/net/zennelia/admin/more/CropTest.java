/*
 * Checks CropActivity as the business card reaches it. cropPicked logs in, routes /business_card,
 * puts the card in edit mode, taps the company picture, answers the recorded picker request with a
 * file URI, and builds the crop screen from the intent the card then fires. A real PNG written
 * with javax.imageio must come back as a square image file. A text file, with Robolectric's bitmap
 * decoder set to refuse invalid data, must close the crop screen with a toast and no result.
 */
package net.zennelia.admin.more;

import static net.zennelia.admin.TestViews.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;

import javax.imageio.ImageIO;

import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.module.flutter.base.PageRouter;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.more.card.CardActivity;
import net.zennelia.admin.module.more.card.CropActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

/** The crop screen, as the business card starts it for a new company picture. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    /** The card in edit mode: a tap on the company picture opens the picker, which answers with the file. */
    private static CropActivity cropPicked(File picked) {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        PageRouter.INSTANCE.openNativePageByUrl(main, "/business_card", new HashMap<>(), null);
        CardActivity card = Robolectric.buildActivity(CardActivity.class, TestScreens.nextStarted(CardActivity.class)).setup().get();
        // The toolbar's right text is tapped first, so the card is in edit mode when the picture
        // is tapped.
        click(card.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));
        click(card.findViewById(R.id.layout_company_image));
        // The picker is started for a result. await polls until that start is recorded, and its
        // intent is then checked as a GET_CONTENT request.
        Intent picker = TestApp.await(() -> shadowOf(card).getNextStartedActivityForResult(), "the picture picker").intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Handing RESULT_OK with the file URI back to the card is what makes it start
        // CropActivity.
        shadowOf(card).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = TestScreens.nextStarted(CropActivity.class);
        assertNotNull("the picked picture opens the crop screen", crop);
        // The crop intent carries the picked file's path under the key that CropActivity's
        // companion object supplies.
        assertEquals(picked.getPath(), crop.getStringExtra(CropActivity.Companion.getINPUT_PATH()));
        return Robolectric.buildActivity(CropActivity.class, crop).setup().get();
    }

    @Test
    public void pickedPictureIsCroppedToASquareFile() throws IOException {
        File picked = File.createTempFile("shop", ".png");
        // The image is 300 by 200 pixels, so the short side is 200 and a square crop comes out 200
        // by 200.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picked);
        CropActivity crop = cropPicked(picked);

        // The toolbar's right text confirms the crop, after which the screen finishes with its
        // result.
        click(crop.findViewById(R.id.dk_toolbar).findViewById(R.id.tv_right));

        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result's data is a file URI, and its path is read back as an image.
        File cropped = new File(shadowOf(crop).getResultIntent().getData().getPath());
        BufferedImage image = ImageIO.read(cropped);
        assertNotNull("a JPEG is written", image);
        assertEquals(200, image.getWidth());
        assertEquals(200, image.getHeight());
    }

    @Test
    public void fileThatIsNoPictureClosesTheCropWithoutResult() throws IOException {
        File picked = File.createTempFile("notes", ".txt");
        Files.writeString(picked.toPath(), "not a picture");
        // The decoder now fails on these bytes instead of returning a bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // the decoder refuses it, as a phone's does
        CropActivity crop = cropPicked(picked);
        // Idling the main looper runs the posted work that follows the failed decode, so the
        // finish and the toast are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(crop.isFinishing());
        assertNotNull("the user is told", ShadowToast.getTextOfLatestToast());
        // No result intent was set, so the card receives no picture.
        assertNull(shadowOf(crop).getResultIntent());
    }
}
