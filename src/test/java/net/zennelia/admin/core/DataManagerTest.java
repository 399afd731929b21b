/*
 * Checks the settings DataManager keeps, all through its singleton. It covers the base domain and
 * the video environment derived from it, which keys each onLogout level clears, the app and
 * security passwords, and the per-operation delete locks. The locks include an older preferences
 * file that is still read. Session keys are written straight into DataCenterManager's user data
 * object, and the tests show DataManager returning them from there.
 */
package net.zennelia.admin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solriro.alivideo.manager.ENVIRONMENT;

import net.selderix.mcxd.gmbase.DataCenterManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** DataManager's stored settings: the server domain, what a logout keeps, passwords and delete locks. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * This is the process-wide singleton, so every test here works on the same instance.
     */
    private final DataManager dm = DataManager.getInstance();

    @Test
    public void switchingTheBaseDomainStoresItAndTellsListenersOnlyOnAChange() {
        List<String> changes = new ArrayList<>();
        dm.addListener(new DataManager.OnConfigChangeListener() {
            @Override
            public void onDomainChange(String domain) {
                changes.add(domain);
            }
        });
        // Setting the same domain twice and then null produces a single notification: a repeated
        // value and null are both ignored, and null leaves the stored domain in place.
        dm.setBaseDomain("https://test.example/index.php/");
        dm.setBaseDomain("https://test.example/index.php/");
        dm.setBaseDomain(null);
        assertEquals(Collections.singletonList("https://test.example/index.php/"), changes);
        assertEquals("https://test.example/index.php", dm.getBaseDomainWithOutSeparator());
        // The environment follows the host: test.example gives TEST, dev.example gives DEV and
        // api.example gives ONLINE.
        assertEquals(ENVIRONMENT.TEST, dm.getVideoEnvironment());
        dm.setBaseDomain("https://dev.example/");
        assertEquals(ENVIRONMENT.DEV, dm.getVideoEnvironment());
        dm.setBaseDomain("https://api.example/");
        assertEquals(ENVIRONMENT.ONLINE, dm.getVideoEnvironment());
    }

    @Test
    public void logoutDropsTheSessionButKeepsDomainAndSecurityPassword() {
        dm.setBaseDomain("https://test.example/");
        dm.setSecurityPassword("6688");
        dm.setLoginPhone("13800000000");
        DataCenterManager.INSTANCE.getUserDataObject().set("token", "user-1");
        DataCenterManager.INSTANCE.getUserDataObject().set("account_token", "acc-1");

        // onLogout(false) clears the user key and the login phone but keeps the account key;
        // onLogout(true) then clears the account key as well.
        dm.onLogout(false);
        assertEquals("", dm.getUserKey());
        assertEquals("acc-1", dm.getAccountKey());
        assertEquals("", dm.getLoginPhone());

        dm.onLogout(true);
        assertEquals("", dm.getAccountKey());
        // Neither logout level touches the base domain or the security password.
        assertEquals("https://test.example/", dm.getBaseDomain());
        assertTrue(dm.validateSecurityPassword("6688"));
        assertFalse(dm.validateSecurityPassword("0000"));
    }

    @Test
    public void appPasswordChecksOnlyOnceOneIsSet() {
        assertTrue(dm.isAppPasswordEmpty());
        // While no app password is set, any input passes validation; setting null empties a
        // password that was set before.
        assertTrue(dm.validateAppPassword("anything"));
        dm.setAppPassword("1234");
        assertTrue(dm.validateAppPassword("1234"));
        assertFalse(dm.validateAppPassword("4321"));
        dm.setAppPassword(null);
        assertTrue(dm.isAppPasswordEmpty());
    }

    @Test
    public void deleteLocksAreKeptPerOperationAndOldUnlocksAreCarriedOver() {
        // Every operation starts out locked, and unlocking one leaves the others locked.
        assertTrue(dm.isLock(DataManager.OPERATION.DELETE_GOODS));
        dm.unlock(DataManager.OPERATION.DELETE_GOODS);
        assertFalse(dm.isLock(DataManager.OPERATION.DELETE_GOODS));
        assertTrue(dm.isLock(DataManager.OPERATION.DELETE_ORDER));
        dm.lock(DataManager.OPERATION.DELETE_GOODS);
        assertTrue(dm.isLock(DataManager.OPERATION.DELETE_GOODS));

        // Unlocks stored by older versions under the company settings still count.
        RuntimeEnvironment.getApplication().getSharedPreferences("zennelia.subtract", Context.MODE_PRIVATE).edit()
                .putStringSet(DataManager.SUB.UNLOCKED, Collections.singleton(DataManager.OPERATION.DELETE_FLOW)).commit();
        // An operation listed under SUB.UNLOCKED in the zennelia.subtract preferences reads as
        // unlocked, even though unlock was never called for it.
        assertFalse(dm.isLock(DataManager.OPERATION.DELETE_FLOW));
    }
}
