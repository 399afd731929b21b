/*
 * Runs a one-second CountDownTimer that disables the button and rewrites its text on each tick,
 * then re-enables it and shows finishText. Only one timer is held at a time: starting calls stop
 * first, and both stop and detaching cancel the running one.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that counts down before it can be pressed again: while counting it is disabled and
 * reads "countingText (Ns)"; at the end it reads finishText again and is enabled.
 */
public class TimeButton extends AppCompatButton {

    private int countDownSeconds = 60;
    private String countingText = "";
    private String finishText = "";
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCountDown(int seconds) {
        countDownSeconds = seconds;
    }

    /**
     * The texts while counting, when done, and before the first count.
     */
    public void set(String countingText, String finishText, String normalText) {
        this.countingText = countingText;
        this.finishText = finishText;
        setText(normalText);
    }

    public void startCountdown() {
        stop();
        setEnabled(false);
        // The long multiply keeps large second counts from overflowing int milliseconds.
        timer = new CountDownTimer(countDownSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up: with 59,001 ms left it shows 60s, and 1s stays
                // until onFinish instead of 0s appearing.
                setText(countingText + " (" + ((millisUntilFinished + 999) / 1000) + "s)");
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(finishText);
                timer = null;
            }
        }.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // stop always re-enables the button but leaves its text as the last tick wrote it.
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only cancels; the enabled state and the text stay as they were.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
