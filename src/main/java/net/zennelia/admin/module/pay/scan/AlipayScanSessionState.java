/*
 * Tracks one scan-payment session at a time, plus a separate guard for create requests. start()
 * opens a session with a new id tied to a pos number, with a 60-second auto-query window polled
 * every 5 seconds. Callers gate each status query through tryStartManualQuery or tryStartAutoQuery
 * and call finishQuery with the session id and pos number when it returns, so replies for an older
 * session leave the state untouched. markSuccess accepts success once and closes the session.
 */
package net.zennelia.admin.module.pay.scan;

import java.util.Objects;

public final class AlipayScanSessionState {
    private static final long AUTO_QUERY_INTERVAL_MS = 5000L;
    private static final long AUTO_QUERY_WINDOW_MS = 60000L;

    /**
     * Ids are pre-incremented from zero, so 0 is never issued. isCurrentCreateRequest uses this by
     * rejecting ids of 0 or less.
     */
    private long nextSessionId;
    private long sessionId;
    private String posNum;
    private long autoQueryDeadlineMs;
    private long nextAutoQueryAtMs;
    private boolean active;
    private boolean autoQueryEnabled;
    private boolean queryInFlight;
    private long nextCreateRequestId;
    private long createRequestId;
    private boolean createRequestInFlight;
    private boolean successHandled;

    /**
     * Clears queryInFlight, so a query left over from the previous session cannot block this one.
     * That query's later finishQuery is ignored because the session id differs. For example, nowMs
     * = 1000 gives a first auto query at 6000 and a deadline of 61000. Create-request state is not
     * touched.
     */
    public long start(String posNum, long nowMs) {
        long sessionId = ++nextSessionId;
        this.sessionId = sessionId;
        this.posNum = posNum;
        this.autoQueryDeadlineMs = nowMs + AUTO_QUERY_WINDOW_MS;
        this.nextAutoQueryAtMs = nowMs + AUTO_QUERY_INTERVAL_MS;
        this.active = true;
        this.autoQueryEnabled = true;
        this.queryInFlight = false;
        this.successHandled = false;
        return sessionId;
    }

    public void cancel() {
        active = false;
        autoQueryEnabled = false;
        queryInFlight = false;
        posNum = null;
    }

    /**
     * Returns 0 while a create request is already in flight, and callers can treat 0 as "not
     * started".
     */
    public long tryStartCreateRequest() {
        if (createRequestInFlight) {
            return 0L;
        }
        long requestId = ++nextCreateRequestId;
        createRequestId = requestId;
        createRequestInFlight = true;
        return requestId;
    }

    public boolean finishCreateRequest(long requestId) {
        if (!isCurrentCreateRequest(requestId)) {
            return false;
        }
        createRequestInFlight = false;
        return true;
    }

    /**
     * Resetting the id to 0 makes any later finishCreateRequest for the abandoned request return
     * false.
     */
    public void cancelCreateRequest() {
        createRequestInFlight = false;
        createRequestId = 0L;
    }

    public boolean tryStartManualQuery() {
        if (!active || queryInFlight) {
            return false;
        }
        queryInFlight = true;
        return true;
    }

    /**
     * A query is allowed up to and including the deadline. The schedule advances past nowMs even
     * when a query is in flight, so a busy slot is used up rather than retried. For example, with
     * the next slot at 6000 and nowMs = 17500, the slot moves to 11000, 16000 and then 21000, and
     * the missed slots are not replayed.
     */
    public boolean tryStartAutoQuery(long nowMs) {
        if (!active || !autoQueryEnabled || nowMs > autoQueryDeadlineMs || nowMs < nextAutoQueryAtMs) {
            return false;
        }
        while (nextAutoQueryAtMs <= nowMs) {
            nextAutoQueryAtMs += AUTO_QUERY_INTERVAL_MS;
        }
        if (queryInFlight) {
            return false;
        }
        queryInFlight = true;
        return true;
    }

    public void finishQuery(long sessionId, String posNum) {
        if (isCurrent(sessionId, posNum)) {
            queryInFlight = false;
        }
    }

    public void stopAutoQueries() {
        autoQueryEnabled = false;
    }

    /**
     * Returns true at most once per session, because successHandled is reset only by start().
     * Clearing active also makes isCurrent fail for that session afterwards.
     */
    public boolean markSuccess(long sessionId, String posNum) {
        if (!isCurrent(sessionId, posNum) || successHandled) {
            return false;
        }
        successHandled = true;
        active = false;
        autoQueryEnabled = false;
        queryInFlight = false;
        return true;
    }

    /**
     * Only the "wait" status, for the current session while the cashier is active, shows the
     * pending tip.
     */
    public boolean shouldShowPendingTip(boolean cashierActive, long sessionId, String posNum, String status) {
        return cashierActive && "wait".equals(status) && isCurrent(sessionId, posNum);
    }

    public boolean isQueryInFlight() {
        return queryInFlight;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isCreateRequestInFlight() {
        return createRequestInFlight;
    }

    public boolean isCurrentCreateRequest(long requestId) {
        return createRequestInFlight && requestId > 0 && createRequestId == requestId;
    }

    /**
     * Requires active, so after cancel() or markSuccess every check with the old id and pos number
     * fails.
     */
    public boolean isCurrent(long sessionId, String posNum) {
        return active && this.sessionId == sessionId && Objects.equals(this.posNum, posNum);
    }
}
