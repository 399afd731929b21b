/*
 * Immutable resend timer: start fixes an absolute deadline from a clock value the caller supplies,
 * and remainingSeconds reports the whole seconds left at a later clock reading.
 */
package net.zennelia.lib.core.email;

public final class ResendCountdown {

    private static final long MILLIS_PER_SECOND = 1000L;

    private final long deadlineMillis;

    private ResendCountdown(long deadlineMillis) {
        this.deadlineMillis = deadlineMillis;
    }

    public static ResendCountdown start(int seconds, long nowMillis) {
        // Negative seconds clamp to 0, so the deadline is never before nowMillis.
        return new ResendCountdown(nowMillis + Math.max(0, seconds) * MILLIS_PER_SECOND);
    }

    public int remainingSeconds(long nowMillis) {
        // Clamps to 0 past the deadline; with 1 ms left the result is 1, with 1000 ms it is 1, and
        // with 1001 ms it is 2.
        long remainingMillis = Math.max(0L, deadlineMillis - nowMillis);
        // round up to whole seconds
        return (int) ((remainingMillis + MILLIS_PER_SECOND - 1L) / MILLIS_PER_SECOND);
    }
}
