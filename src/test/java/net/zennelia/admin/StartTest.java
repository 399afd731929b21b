/*
 * Checks the first-run path: building StartActivity records an Intent for LoginActivity, the login
 * screen is built from that Intent, and tapping login with an empty phone number after ticking the
 * privacy box shows the toast that asks for a valid number.
 */
package net.zennelia.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start: App, then the launcher, lead a new user to the login form. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoginFormThatRefusesAnEmptyPhoneNumber() {
        Robolectric.buildActivity(StartActivity.class).setup();
        Intent login = TestScreens.nextStarted(LoginActivity.class);
        assertNotNull("StartActivity opens LoginActivity", login);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        View loginButton = activity.findViewById(R.id.btn_login);
        assertTrue(phone.isShown());
        assertTrue(loginButton.isShown());

        View privacy = activity.findViewById(R.id.layout_server_privacy);
        // The privacy box is ticked first, so the phone number is the only thing left unfilled.
        net.zennelia.admin.TestViews.click(privacy.findViewById(R.id.checkbox));
        phone.setText("");
        TestViews.click(loginButton);
        // Runs the posted work so the toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.Login_rightPhonrNumber), ShadowToast.getTextOfLatestToast());
    }
}
