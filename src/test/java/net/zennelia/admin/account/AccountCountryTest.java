/*
 * Drives the login form's area-code picking end to end under Robolectric. loginForm hands five
 * countries to DataCenterManager as "country_array", starts StartActivity and builds the
 * LoginActivity it launches; openCountries builds the country list that the area code opens. The
 * first two tests pick a code from the sorted list or from the search screen. They check the code
 * on the form, in the SMS code screen's phone number and in DataManager. The third test starts
 * with a ready SIM, where the form offers the local-number login, and checks that a refused
 * sign-in switches the form to the SMS code login.
 */
package net.zennelia.admin.account;

import static net.zennelia.admin.TestViews.click;
import static net.zennelia.admin.TestViews.inList;
import static net.zennelia.admin.TestViews.shownDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solriro.common.letterSearch.comment.SortModel;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.R;
import net.zennelia.admin.TestApp;
import net.zennelia.admin.TestScreens;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.CaptchaActivity;
import net.zennelia.admin.module.account.CountrySearchActivity;
import net.zennelia.admin.module.account.CountrySelectActivity;
import net.zennelia.admin.module.account.LoginActivity;
import net.zennelia.admin.module.start.StartActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The login form's area code: the country list and its search (from the Dart side's country_array), and the one-click login's fall-back. */
@RunWith(RobolectricTestRunner.class)
public class AccountCountryTest {

    /**
     * A number without its area code; the form joins the two, so the captcha extra reads
     * "+33-612345678".
     */
    private static final String FR_PHONE = "612345678";

    @After
    public void tearDown() {
        // Runs after every test, so each test starts its own server, either through loginForm or
        // through TestApp.startServer.
        TestApp.stop();
    }

    @Test
    public void areaCodeChosenFromTheSortedListIsUsedForTheSmsCode() {
        LoginActivity login = loginForm();
        CountrySelectActivity select = openCountries(login);
        ListView list = select.findViewById(R.id.listView);
        // Collects the adapter's names in display order; the country with code "86" was handed
        // over first but is expected last, so the list sorts its entries rather than keeping the
        // input order.
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.add(((SortModel<?>) list.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("法国", "芬兰", "西班牙", "意大利", "中国"), order);
        // row() climbs to the whole list row, so the letter header and the area code of that same
        // row can be read; the first row carries the header "F".
        View france = row(inList(list, "法国"));
        assertEquals("F", ((TextView) france.findViewById(R.id.item_letter)).getText().toString());
        assertEquals("+33", ((TextView) france.findViewById(R.id.item_area_code)).getText().toString());

        // Clicking the row's content closes the list screen; idling the main looper lets the
        // finish and the hand-back to the form run before the checks.
        click(france.findViewById(R.id.item_content));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(select.isFinishing());
        assertEquals("+33", area(login));

        ((EditText) login.findViewById(R.id.et_phone)).setText(FR_PHONE);
        // TestApp.await polls for the captcha screen's intent, because its start may follow
        // asynchronous work after the tap.
        click(login.findViewById(R.id.btn_login));
        Intent captcha = TestApp.await(() -> TestScreens.nextStarted(CaptchaActivity.class), "the SMS code screen");
        assertEquals("+33-" + FR_PHONE, captcha.getStringExtra("phone_number"));
        // DataManager keeps the code without the plus sign, and the assertion message says the
        // next start shows it.
        assertEquals("the next start shows the chosen code", "33", DataManager.getInstance().getAreaCode());
    }

    @Test
    public void searchMatchesNamesOrCodesHidesTheListWithoutMatchAndThePickReachesTheLoginForm() {
        LoginActivity login = loginForm();
        CountrySelectActivity select = openCountries(login);
        // iv_right is the list screen's search icon; nextStarted returns the intent it started,
        // which is built by hand into a CountrySearchActivity.
        click(select.findViewById(R.id.iv_right));
        Intent started = TestScreens.nextStarted(CountrySearchActivity.class);
        assertNotNull("the search icon opens the search", started);
        CountrySearchActivity search = Robolectric.buildActivity(CountrySearchActivity.class, started).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.listView);

        // Matching follows each text change. "国" occurs in two of the five names, so two rows
        // show. "3" occurs in the codes 33, 34, 39 and 358 but not in 86, so four rows show, with
        // "+358" among them.
        field.setText("国");
        assertEquals(2, results.getAdapter().getCount());
        field.setText("3");
        assertEquals(4, results.getAdapter().getCount());
        assertNotNull(inList(results, "+358"));
        // No name or code contains this text, so the result list is hidden rather than shown
        // empty.
        field.setText("Atlantis");
        assertEquals(View.GONE, results.getVisibility());

        // A text that matches again makes the list visible again.
        field.setText("西");
        assertEquals(View.VISIBLE, results.getVisibility());
        View spain = row(inList(results, "西班牙"));
        // performItemClick with the row's own position picks the row; the idle lets both screens
        // finish and the pick reach the form as "+34".
        results.performItemClick(spain, results.getPositionForView(spain), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
        assertTrue("the list screen closes with the pick", select.isFinishing());
        assertEquals("+34", area(login));
    }

    @Test
    public void refusedOneClickLoginFallsBackToTheSmsCodeLogin() {
        // This test does not use loginForm, so it starts the server and prepares StartActivity's
        // inputs itself.
        TestApp.startServer();
        // With a ready SIM the form opens in local-number mode: the area code is hidden and the
        // login button reads local_number_login.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        // The privacy page's agreement, as the Dart side stores it (GMSP_PULL).
        HashMap<String, String> agreed = new HashMap<>();
        agreed.put("key", "privacy");
        agreed.put("value", "1");
        // Saved before StartActivity is built, so its setup already sees the privacy agreement.
        DataManager.getInstance().saveFlutterKey(agreed);
        Robolectric.buildActivity(StartActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestScreens.nextStarted(LoginActivity.class)).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.tv_area).getVisibility());
        assertEquals(login.getString(R.string.local_number_login), text(login, R.id.btn_login));

        // The privacy checkbox is ticked before the login button is tapped, as loginForm also
        // does.
        net.zennelia.admin.TestViews.click(login.findViewById(R.id.layout_server_privacy).findViewById(R.id.checkbox));
        click(login.findViewById(R.id.btn_login));
        // The refusal arrives as a toast; await polls until one exists.
        TestApp.await(() -> ShadowToast.getTextOfLatestToast(), "the sign-in's refusal");
        // After the refusal no dialog remains, and the area code, phone field and button texts
        // switch to the SMS code login.
        assertNull("the progress ends", shownDialog());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_area).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone).getVisibility());
        assertEquals(login.getString(R.string.Login_login), text(login, R.id.btn_login));
        assertEquals(login.getString(R.string.switch_local_number_login), text(login, R.id.login_mode));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the double-tap guard
        ((EditText) login.findViewById(R.id.et_phone)).setText(TestApp.PHONE);
        click(login.findViewById(R.id.btn_login));
        Intent captcha = TestApp.await(() -> TestScreens.nextStarted(CaptchaActivity.class), "the SMS code screen");
        assertEquals("+86-" + TestApp.PHONE, captcha.getStringExtra("phone_number"));
    }

    /** The login form of a new user (StartActivity's), with the countries handed over as the Dart side does. */
    private static LoginActivity loginForm() {
        TestApp.startServer();
        // Each country is a map with area_code, name and key; the LinkedHashMap keeps the keys in
        // insertion order.
        List<Map<String, Object>> countries = new ArrayList<>();
        for (String[] c : new String[][]{{"86", "中国", "CN"}, {"33", "法国", "FR"}, {"34", "西班牙", "ES"},
                {"39", "意大利", "IT"}, {"358", "芬兰", "FI"}}) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("area_code", c[0]);
            country.put("name", c[1]);
            country.put("key", c[2]);
            countries.add(country);
        }
        Map<String, Object> data = new HashMap<>();
        // The list sits under "data" of the object stored as "country_array", and it is stored
        // before StartActivity and the form are built.
        data.put("data", countries);
        DataCenterManager.INSTANCE.updateObject("country_array", data);
        Robolectric.buildActivity(StartActivity.class).setup();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, TestScreens.nextStarted(LoginActivity.class)).setup().get();
        // Ticks the privacy agreement for the tests that follow; "+86" is the code the form starts
        // with.
        net.zennelia.admin.TestViews.click(login.findViewById(R.id.layout_server_privacy).findViewById(R.id.checkbox));
        assertEquals("+86", area(login));
        return login;
    }

    /** Taps the login form's area code; builds the country list it opens. */
    private static CountrySelectActivity openCountries(LoginActivity login) {
        // Tapping the area code only records a started intent under Robolectric; the test builds
        // and sets up the list screen from that intent itself.
        click(login.findViewById(R.id.tv_area));
        Intent started = TestScreens.nextStarted(CountrySelectActivity.class);
        assertNotNull("the area code opens the country list", started);
        return Robolectric.buildActivity(CountrySelectActivity.class, started).setup().get();
    }

    private static String area(LoginActivity login) {
        return text(login, R.id.tv_area);
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }

    /** The list row (the ListView's child) that holds the view. */
    private static View row(View inRow) {
        // The view must lie inside a ListView; the loop climbs parents until the next parent is
        // the list, so the result is the list's direct child.
        assertNotNull(inRow);
        View row = inRow;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
