/*
 * Runs a seconds countdown on a send button from the main thread. start stores a ResendCountdown
 * measured against SystemClock.elapsedRealtime, and every state change goes through refresh.
 * refresh redraws the button and, while time is left, queues the tick runnable to call refresh
 * again a second later. reset and stop both drop the countdown, but only reset redraws the button;
 * stop just cancels the queued tick.
 */
package net.zennelia.admin.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import net.zennelia.lib.core.email.ResendCountdown;

/**
 * Drives an e-mail code's "send / resend" button: while a countdown runs the button is disabled
 * and shows the seconds left; when it ends the button shows its ready text and is enabled as far
 * as setReadyEnabled allows.
 */
public class EmailResendCountdown {

    private final TextView button;
    private final int readyTextRes;
    private final int countdownTextRes;
    /**
     * Bound to the main looper, so ticks and the button updates they make run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResendCountdown countdown;
    private boolean readyEnabled = true;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public EmailResendCountdown(TextView button, int readyTextRes) {
        this(button, readyTextRes, 0);
    }

    /** countdownTextRes formats the seconds left (e.g. "Resend in %d s"); 0 shows "text (n s)". */
    public EmailResendCountdown(TextView button, int readyTextRes, int countdownTextRes) {
        this.button = button;
        this.readyTextRes = readyTextRes;
        this.countdownTextRes = countdownTextRes;
        // Runs with no countdown yet, so a new button starts out showing its ready text.
        refresh();
    }

    public void start(int seconds) {
        countdown = ResendCountdown.start(seconds, SystemClock.elapsedRealtime());
        refresh();
    }

    /** Ends the countdown: the button is ready again. */
    public void reset() {
        countdown = null;
        refresh();
    }

    /** Stops the ticking for good (the screen is going away). */
    public void stop() {
        countdown = null;
        handler.removeCallbacks(tick);
    }

    public void setReadyEnabled(boolean enabled) {
        readyEnabled = enabled;
        refresh();
    }

    public boolean isCountingDown() {
        return countdown != null && countdown.remainingSeconds(SystemClock.elapsedRealtime()) > 0;
    }

    private void refresh() {
        // Drops any queued tick first, so however often refresh is called only one tick is ever
        // pending.
        handler.removeCallbacks(tick);
        int left = countdown == null ? 0 : countdown.remainingSeconds(SystemClock.elapsedRealtime());
        if (left > 0) {
            button.setEnabled(false);
            if (countdownTextRes != 0) {
                button.setText(button.getContext().getString(countdownTextRes, left));
            } else {
                // Without a countdown format the ready text is reused: ready text "Send" with 42
                // seconds left shows "Send (42s)".
                button.setText(button.getContext().getString(readyTextRes) + " (" + left + "s)");
            }
            handler.postDelayed(tick, 1000);
        } else {
            // Clearing here means isCountingDown and later refreshes treat an expired countdown
            // like no countdown.
            countdown = null;
            button.setEnabled(readyEnabled);
            button.setText(readyTextRes);
        }
    }
}
