/*
 * Runs the app under Robolectric against ApiServer as a program, not a check. It points
 * DataManager at the server, builds StartActivity, follows the Intent it records to LoginActivity,
 * prints every shown text or hint of that window depth-first, and draws the window to a PNG with
 * picture. picture is public, takes any root view and name, and needs a laid-out view, because
 * createBitmap rejects a zero width or height.
 */
package net.zennelia.admin;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stub.apiserver.ApiServer;

/**
 * The README's start command (mvn -B test -Dtest=RunApp): starts the API stand-in, runs the app
 * from App and StartActivity, prints the texts of the first screen and saves its picture to
 * target/screenshots/start.png. Not a test: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Port 0 unless the system property apiserver.port is set; Integer.getInteger returns the
        // default when the property is missing or is not a number.
        ApiServer.start(Integer.getInteger("apiserver.port", 0));
        DataManager.getInstance().setBaseDomain(ApiServer.current().baseUrl());
        System.out.println("API stand-in: " + ApiServer.current().baseUrl());

        Robolectric.buildActivity(StartActivity.class).setup();
        // StartActivity only records a request to start LoginActivity, so the program builds that
        // screen itself from the recorded Intent.
        Intent next = TestScreens.nextStarted(LoginActivity.class);
        // visible() attaches the window, so the decor view gets a size to draw at.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, next).setup().visible().get();

        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        printTexts(root);

        File file = picture(root, "start");
        System.out.println("Screenshot: " + file.getAbsolutePath());
        ApiServer.stop();
    }

    /** Draws the window's views at the screen's size (robolectric.properties) into target/screenshots/NAME.png. */
    public static File picture(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // mkdirs creates target/screenshots on first use; the path is relative to the working
        // directory, which under Maven is the project root.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void printTexts(View view) {
        // isShown also checks every parent, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over the hint; an empty field prints its hint in brackets instead.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
