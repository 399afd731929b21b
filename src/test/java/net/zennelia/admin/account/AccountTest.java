package net.zennelia.admin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.AccountCenterActivity;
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

/** The account center's company list and the app lock, logged in against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @After
    public void tearDown() {
        TestApp.stop();
    }

    @Test
    public void accountCenterListsTheCompanySeatAndEntersIt() {
        ActivityController<AccountCenterActivity> center = TestApp.toAccountCenter();
        Intent main = TestApp.await(() -> TestScreens.nextStarted(
                net.zennelia.admin.module.main.MainActivity.class), "the single seat is entered");
        assertEquals("first.launch", main.getAction());

        ListView list = center.get().findViewById(R.id.lv_account);
        ListAdapter adapter = list.getAdapter();
        assertEquals(1, adapter.getCount());
        View row = adapter.getView(0, null, list);
        assertEquals("Lakeside Fashion Wholesale", text(row, R.id.tv_account_username));
        assertEquals("Li Wei", text(row, R.id.tv_account_state));
        assertEquals("Administrator", text(row, R.id.tv_account_type));
    }

    @Test
    public void appLockIsSetFromTheSecurityCenterAndRefusesAWrongPin() {
        TestApp.logIn();
        SecurityActivity security = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        security.findViewById(R.id.switch_app_lock).performClick();
        Intent set = TestScreens.nextStarted(SetLockAppPassWordActivity.class);
        assertEquals(1, set.getIntExtra("type", 0));
        SetLockAppPassWordActivity pin = Robolectric.buildActivity(SetLockAppPassWordActivity.class, set).setup().get();
        type(pin, "1234");
        TestApp.await(() -> TextUtils.isEmpty(cell(pin)) ? Boolean.TRUE : null, "the PIN pad clears for the repeat");
        type(pin, "1234");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        assertFalse(DataManager.getInstance().isAppPasswordEmpty());

        AppInitHelper.showValidate(security);
        Intent lock = TestScreens.nextStarted(ValidateActivity.class);
        assertNotNull("a stored PIN opens the lock", lock);
        ValidateActivity validate = Robolectric.buildActivity(ValidateActivity.class, lock).setup().get();
        type(validate, "4321");
        TestApp.await(() -> TextUtils.isEmpty(cell(validate)) ? Boolean.TRUE : null, "the wrong PIN is cleared");
        assertFalse(validate.isFinishing());
        type(validate, "1234");
        assertTrue(validate.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String cell(Activity pad) {
        return ((MyPasswordTextView) pad.findViewById(R.id.tv_pwd1)).getTextContent();
    }

    /** Taps the digits on the screen's numeric keyboard. */
    private static void type(Activity pad, String digits) {
        ViewGroup keyboard = pad.findViewById(R.id.numeric_kb);
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View key(ViewGroup group, String digit) {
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
