/*
 * Exercises account screens after TestApp's log-in: the account center's single company seat, a
 * nickname saved from the user details, setting and checking the app lock PIN, and the security
 * password that gates a goods delete. Each test builds the next screen from the intent the
 * previous one started, taken from TestScreens.nextStarted. It checks the outcome in views,
 * activity results and DataManager. The helpers type, key and cell drive the on-screen numeric
 * keyboard and read the first PIN cell.
 */
package net.zennelia.admin.account;

import static net.zennelia.admin.TestViews.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import net.zennelia.admin.TestViews;
import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.AccountCenterActivity;
import net.zennelia.admin.module.account.UserDetailsActivity;
import net.zennelia.admin.module.security.DeleteCheckActivity;
import net.zennelia.admin.module.security.PasswordSettingActivity;
import net.zennelia.admin.module.security.SecurityActivity;
import net.zennelia.admin.module.security.SetLockAppPassWordActivity;
import net.zennelia.admin.module.security.ValidateActivity;
import net.zennelia.admin.widget.MyPasswordTextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The account center's company list, the user's details, the app lock and the delete gate's security password, logged in against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        // Stops the app and its server after each test.
        TestApp.stop();
    }

    @Test
    public void accountCenterListsTheCompanySeatAndEntersIt() {
        // toAccountCenter logs in and builds the center, which enters the only seat by itself and
        // starts MainActivity with action "first.launch".
        ActivityController<AccountCenterActivity> center = TestApp.toAccountCenter();
        Intent main = TestApp.await(() -> TestScreens.nextStarted(
                net.zennelia.admin.module.main.MainActivity.class), "the single seat is entered");
        assertEquals("first.launch", main.getAction());

        ListView list = center.get().findViewById(R.id.lv_account);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        // getView with a null convertView builds a fresh row from the adapter, so its texts can be
        // read without a laid-out list; the row shows the company, the user and the role.
        View row = adapter.getView(0, null, list);
        assertEquals("Lakeside Fashion Wholesale", text(row, R.id.tv_account_username));
        assertEquals("Li Wei", text(row, R.id.tv_account_state));
        assertEquals("Administrator", text(row, R.id.tv_account_type));
    }

    @Test
    public void nicknameEditedInUserDetailsIsSavedWhenLeaving() {
        ActivityController<AccountCenterActivity> center = TestApp.toAccountCenter();
        TestApp.await(() -> TestScreens.nextStarted(
                net.zennelia.admin.module.main.MainActivity.class), "the single seat is entered");
        // The head layout opens UserDetailsActivity.
        TestViews.click(center.get().findViewById(R.id.head_layout));
        UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class,
                TestScreens.nextStarted(UserDetailsActivity.class)).setup().get();
        ((EditText) details.findViewById(R.id.et_nick_name)).setText("Wei at the lake");
        // Leaving with back sends the edited nickname; the await passes once DataManager's account
        // holds the new name, which arrives after a server round trip.
        details.onBackPressed();
        TestApp.await(() -> "Wei at the lake".equals(DataManager.getInstance().getZenneliaAccount().getNickname())
                ? Boolean.TRUE : null, "the server takes the new nickname");
    }

    @Test
    public void appLockIsSetFromTheSecurityCenterAndRefusesAWrongPin() {
        TestApp.logIn();
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Turning the lock on starts the PIN setup with the type extra 1.
        TestViews.click(security.findViewById(R.id.switch_app_lock));
        Intent set = TestScreens.nextStarted(SetLockAppPassWordActivity.class);
        assertEquals(1, set.getIntExtra("type", 0));
        SetLockAppPassWordActivity pin = Robolectric.buildActivity(SetLockAppPassWordActivity.class, set).setup().get();
        // The first four digits clear the pad for the repeat; the second, matching entry finishes
        // the screen with RESULT_OK and stores the PIN.
        type(pin, "1234");
        TestApp.await(() -> TextUtils.isEmpty(cell(pin)) ? Boolean.TRUE : null, "the PIN pad clears for the repeat");
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertFalse(DataManager.getInstance().isAppPasswordEmpty());

        // With a PIN now stored, showValidate opens ValidateActivity.
        AppInitHelper.showValidate(security);
        Intent lock = TestScreens.nextStarted(ValidateActivity.class);
        assertNotNull("a stored PIN opens the lock", lock);
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, lock).setup().get();
        // A wrong PIN empties the pad and keeps the lock screen open; the right one finishes it.
        type(validate, "4321");
        TestApp.await(() -> TextUtils.isEmpty(cell(validate)) ? Boolean.TRUE : null, "the wrong PIN is cleared");
        assertFalse(validate.isFinishing());
        type(validate, "1234");
        assertTrue(validate.isFinishing());
    }

    @Test
    public void goodsDeleteAsksForTheSecurityPasswordSetInTheSecurityCenter() throws Exception {
        // main opens the main screen after logIn; the delete permission comes with the start-up's
        // user data, which is awaited before the security center is used.
        TestApp.main(TestApp.logIn());
        TestApp.await(() -> DataManager.getInstance().getEnvironment().isDeleteGoodsEnable() ? Boolean.TRUE : null, "the start-up's user data");
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        TestViews.click(security.findViewById(R.id.section_security_password));
        PasswordSettingActivity setting = Robolectric.buildActivity(PasswordSettingActivity.class,
                TestScreens.nextStarted(PasswordSettingActivity.class)).setup().get();
        ((EditText) setting.findViewById(R.id.password2)).setText("12345");
        ((EditText) setting.findViewById(R.id.password3)).setText("12345");
        // Five digits fall short of the minimum of six: a dialog says so, and no password is
        // stored.
        TestViews.click(setting.findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(setting.getString(R.string.Option_pswAtLeast6), dialogMessage());
        assertTrue(DataManager.getInstance().isSecurityPasswordEmpty());
        net.zennelia.admin.RealTime.timersDue(1000); // the toolbar's save icon takes one tap a second
        ((EditText) setting.findViewById(R.id.password2)).setText("123456");
        ((EditText) setting.findViewById(R.id.password3)).setText("123456");
        // Six matching digits are accepted, and the setting screen finishes.
        TestViews.click(setting.findViewById(R.id.iv_right));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());

        // The gate is started directly with action "delete_goods" and the goods title, which its
        // confirmation dialog repeats.
        Intent delete = new Intent(security, DeleteCheckActivity.class).setAction("delete_goods").putExtra("title", "Blue Shirt");
        DeleteCheckActivity gate = Robolectric.buildActivity(DeleteCheckActivity.class, delete).setup().get();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogMessage().contains("Blue Shirt"));
        // Here the confirmation's negative button leads on to the password dialog.
        TestViews.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edit_text)).setText("654321");
        // "654321" differs from the stored password, so the gate stays open; "123456" then
        // finishes it with RESULT_OK.
        TestViews.click(password.findViewById(R.id.btn_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gate.isFinishing());
        ((EditText) password.findViewById(R.id.edit_text)).setText("123456");
        TestViews.click(password.findViewById(R.id.btn_confirm));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gate.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gate).getResultCode());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String cell(Activity pad) {
        // Reads the first PIN cell; an empty cell means the pad has been cleared.
        return ((MyPasswordTextView) pad.findViewById(R.id.tv_pwd1)).getTextContent();
    }

    /** Taps the digits on the screen's numeric keyboard. */
    private static void type(Activity pad, String digits) {
        // Each digit's key is found by its text, then the main looper is idled once so the pad
        // handles the whole entry.
        ViewGroup keyboard = pad.findViewById(R.id.numeric_kb);
        for (char c : digits.toCharArray()) {
            TestViews.click(key(keyboard, String.valueOf(c)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View key(ViewGroup group, String digit) {
        // Searches depth first: nested groups are searched before later siblings, and the first
        // TextView leaf whose text equals the digit wins; returns null if none does.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, digit);
                if (found != null) {
                    return found;
                }
            } else if (child instanceof TextView && digit.contentEquals(((TextView) child).getText())) {
                return child;
            }
        }
        return null;
    }
}
