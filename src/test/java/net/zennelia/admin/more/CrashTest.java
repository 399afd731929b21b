/*
 * Exercises the default uncaught-exception handler the app installs, by calling it directly on the
 * test thread inside crash(). A temporary SecurityManager allows every permission except exits,
 * which it records in exits and then refuses by throwing, so the JVM survives. Robolectric's
 * ShadowProcess records killProcess calls instead of killing anything. Each test logs in, clears
 * the recorded kills, crashes, and then reads the finishing state, the started-activity queue, the
 * kills and the exits. tearDown resets CrashHandler's static isKillingApp flag; otherwise it would
 * stay set within the JVM and the next test's crash would be ignored.
 */
package net.zennelia.admin.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;

import com.idlefish.flutterboost.FlutterBoost;
import com.tencent.bugly.crashreport.CrashReport;

import java.security.Permission;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.TestApp;
import net.zennelia.admin.exception.CrashHandler;
import net.zennelia.admin.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

/**
 * Crash capture: the handler App installs for uncaught exceptions closes every screen, goes to
 * the home screen and ends the process. The end of the process is kept from ending the test JVM:
 * System.exit is refused (and recorded) while the handler runs; Process.killProcess is Robolectric's
 * recording shadow.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** The exit statuses the handler asked for; each exit is refused. */
    private final List<Integer> exits = new ArrayList<>();

    @After
    public void tearDown() {
        TestApp.stop();
        // A new process starts with no shutdown under way.
        ReflectionHelpers.setStaticField(CrashHandler.class, "isKillingApp", false);
    }

    /** Calls the app's installed default handler as the runtime does for an uncaught exception. */
    @SuppressWarnings("removal")
    private void crash(Throwable e) {
        // Kept so the finally block can put it back, leaving later code under the manager it had
        // before.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so only exits are affected while the handler
            // runs.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The status is recorded before refusing, so the test can compare it afterwards.
                exits.add(status);
                // Throwing here is what stops the exit from ending the JVM.
                throw new SecurityException("exit refused in the test");
            }
        });
        try {
            // Called directly rather than by letting a thread die, so it runs on the test thread
            // and its effects can be checked as soon as it returns.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        } finally {
            // Restored even if the handler throws.
            System.setSecurityManager(previous);
        }
    }

    /**
     * Drains the application's started-activity queue until it finds a MAIN intent with the HOME
     * category, and returns null once the queue is empty. Intents passed over on the way are
     * consumed.
     */
    private static Intent nextHome() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_MAIN.equals(next.getAction()) && next.hasCategory(Intent.CATEGORY_HOME)) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void uncaughtExceptionClosesTheScreensGoesHomeAndEndsTheProcess() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // Clears kills recorded during login, so wasKilled below reflects only the crash.
        ShadowProcess.clearKilledProcesses();

        crash(new IllegalStateException("boom"));

        assertTrue("every screen is closed", main.isFinishing());
        assertNotNull("the home screen is brought up", nextHome());
        assertTrue("the process is killed", ShadowProcess.wasKilled(Process.myPid()));
        // The expected list holds -1 twice, one for each refused exit.
        assertEquals("then exits with -1 (twice: exitProcess, then System.exit)", List.of(-1, -1), exits);
    }

    @Test
    public void aSecondCrashDuringTheShutdownIsIgnored() {
        TestApp.main(TestApp.logIn());
        crash(new IllegalStateException("first"));
        // Drains the first crash's trip home, so only a second one could be found below.
        nextHome();
        // Clears the first crash's exits and kills, so only what the second crash does is counted.
        exits.clear();
        ShadowProcess.clearKilledProcesses();

        // The first crash left CrashHandler's isKillingApp set, and it is reset only in tearDown,
        // so this crash arrives while the shutdown is still under way.
        crash(new IllegalStateException("second, on another thread"));

        assertNull("no second trip home", nextHome());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue("no second exit", exits.isEmpty());
    }

    @Test
    public void agreeingToThePrivacyPolicyStartsTheCrashReportAndCrashesStillEndTheProcess() {
        MainActivity main = TestApp.main(TestApp.logIn()).get();
        // Sends the same Dart-to-native call the privacy agreement makes, which starts crash
        // reporting before the crash.
        FlutterBoost.instance().getEngine().getDartExecutor()
                .callFromDart("com.solriro.flutter/system", "clickAgree", new HashMap<String, Object>());
        // The crash report's user id must be the logged-in account's company name.
        assertEquals("crash reports carry the company", "Lakeside Fashion Wholesale", CrashReport.getUserId());
        // With crash reporting running, the same crash must still close the screen and kill the
        // process.
        ShadowProcess.clearKilledProcesses();

        crash(new IllegalStateException("boom"));

        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
