/*
 * Drives the login flow through real activities under Robolectric, against the ApiServer from the
 * stub package. One test logs in through TestApp.logIn, then starts the app again and follows
 * StartActivity to LoginActivity to MainActivity, checking that the stored keys carry the second
 * start straight through. The other test submits an SMS code that cannot match and checks how it
 * is refused. TestApp.stop runs after every test.
 */
package net.zennelia.admin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.CaptchaActivity;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.start.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.apiserver.ApiServer;

/** Logging in with an SMS code, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void newUserLogsInWithSmsCodeAndTheNextStartGoesStraightToMain() {
        // The MainActivity intent from a fresh login carries the first.launch action, which the
        // automatic entry below must not carry.
        Intent main = TestApp.logIn();
        assertEquals("first.launch", main.getAction());
        assertFalse(DataManager.getInstance().getAccountKey().isEmpty());
        assertFalse(DataManager.getInstance().getUserKey().isEmpty());

        // A second start with the tokens stored skips the login form and the account center.
        Robolectric.buildActivity(StartActivity.class).setup();
        // StartActivity only hands over to LoginActivity; LoginActivity is built from the very
        // intent it started, so it sees the same extras.
        Intent login = TestScreens.nextStarted(LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        Intent next = TestScreens.nextStarted(MainActivity.class);
        assertNotNull("LoginActivity opens MainActivity", next);
        // A null action separates this automatic entry from the first.launch entry that follows a
        // fresh login.
        assertNull(next.getAction());
    }

    @Test
    public void wrongCodeIsRefusedWithTheServersMessage() {
        TestApp.startServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy checkbox is ticked before the phone is typed and login is tapped;
        // CaptchaActivity is then started asynchronously, so it is awaited.
        net.zennelia.admin.TestViews.click(login.findViewById(R.id.layout_server_privacy).findViewById(R.id.checkbox));
        ((EditText) login.findViewById(R.id.et_phone)).setText(TestApp.PHONE);
        TestViews.click(login.findViewById(R.id.btn_login));
        Intent captcha = TestApp.await(() -> TestScreens.nextStarted(CaptchaActivity.class), "CaptchaActivity");
        // The phone reaches the code screen with +86- put in front of the typed number.
        assertEquals("+86-" + TestApp.PHONE, captcha.getStringExtra("phone_number"));

        CaptchaActivity screen = Robolectric.buildActivity(CaptchaActivity.class, captcha).setup().get();
        String code = ApiServer.lastSmsCode(TestApp.PHONE);
        // Picks a code that always differs from the one sent: if the server sent 0000 the test
        // types 1111, otherwise it types 0000.
        String wrong = "0000".equals(code) ? "1111" : "0000";
        ((EditText) screen.findViewById(R.id.et_captcha)).setText(wrong);
        TestViews.click(screen.findViewById(R.id.btn_next));
        // The wait ends once any toast exists; the assertions then check its text, that the screen
        // stayed open and that no account key was stored.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast(), "the refusal");

        assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("", DataManager.getInstance().getAccountKey());
    }
}
