/*
 * Makes Robolectric tests wait on real threads and wall-clock time rather than on the paused main
 * looper. timersDue puts a marker task on each RxJava computation thread and waits for all of
 * them, networkIdle polls the app's OkHttp dispatcher through TestApp.await, and clearOfMidnight
 * sleeps past a change of day that is under two minutes away.
 */
package net.zennelia.admin;

import static org.junit.Assert.assertTrue;

import io.reactivex.internal.schedulers.SchedulerMultiWorkerSupport;
import net.zennelia.admin.core.Zennelia;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.util.ReflectionHelpers;
import io.reactivex.schedulers.Schedulers;

import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: waits out the app's real-time click throttles (RxJava's throttleFirst/throttleLast run their
 * timers on its computation threads, not on the looper's clock). A fixed sleep races those threads on a loaded
 * machine; this waits for them.
 */
public final class RealTime {

    private RealTime() {
    }

    /**
     * Returns once each computation thread has run every timer it had due within ms from now (each thread
     * runs its timers in due order), e.g. the end of the throttleFirst(ms) window an earlier click opened.
     */
    public static void timersDue(long ms) {
        // One worker per processor, which matches the computation pool's default size; a marker
        // running on a thread after ms means that thread's earlier timers due by then have run.
        int threads = Runtime.getRuntime().availableProcessors();
        CountDownLatch done = new CountDownLatch(threads);
        // One worker on each of the computation threads (they are handed out in turn).
        ((SchedulerMultiWorkerSupport) Schedulers.computation()).createWorkers(threads, (i, w) ->
                w.schedule(() -> {
                    done.countDown();
                    w.dispose();
                }, ms, TimeUnit.MILLISECONDS));
        try {
            // The 10 s margin over ms allows for busy threads, and a false result from await fails
            // the test instead of letting it hang.
            assertTrue("the computation threads' timers ran", done.await(ms + 10_000, TimeUnit.MILLISECONDS));
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Waits until the app has no request to the server in flight (its OkHttp client idle at three looks in a
     * row, the main looper run between them), e.g. the loads a screen starts as it opens, so that a late
     * answer does not land in the middle of the test's next step.
     */
    public static void networkIdle() {
        Dispatcher calls = ((OkHttpClient) ReflectionHelpers.callInstanceMethod(Zennelia.getInstance(), "getClient")).dispatcher();
        // An array lets the lambda keep the count between polls; any look that finds a running or
        // queued call resets it to 0.
        int[] quiet = {0};
        TestApp.await(() -> {
            quiet[0] = calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0 ? quiet[0] + 1 : 0;
            return quiet[0] >= 3 ? Boolean.TRUE : null;
        }, "the app's requests answered");
    }

    /**
     * For a test that sets dates from today's while the app reads today's date again: if the day turns within
     * two minutes, waits until it has turned, so that the test does not run across midnight.
     */
    public static void clearOfMidnight() {
        // Milliseconds left until LocalTime.MAX, and the extra second of sleep lands past
        // midnight: at 23:59:00, left is about 60 000, so the test sleeps about 61 s.
        long left = LocalTime.now().until(LocalTime.MAX, ChronoUnit.MILLIS);
        if (left < 120_000) {
            try {
                Thread.sleep(left + 1_000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
