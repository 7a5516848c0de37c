/*
 * Pairs a session with the elapsed-realtime moment it was wrapped, so that
 * RequestManager.cleanup() can drop sessions kept in the recently-finished list for over a minute.
 */
package com.obsatro.navui.mobilecontentkit.internals;

import android.os.SystemClock;

class RequestManager$RequestSessionWrapper<CT extends RequestExecutionContext> {

    private static final long MAX_FINISHED_LINGER_TIME_MILLIS = 60 * 1000L;

    private final RequestSession<?, ?, CT> session;

    private final long createdAt;

    public RequestManager$RequestSessionWrapper(final RequestSession<?, ?, CT> session) {
        this.createdAt = SystemClock.elapsedRealtime();
        this.session = session;
    }

    public boolean isExpired() {

        // elapsedRealtime is monotonic, so wall-clock changes do not affect expiry; the test is
        // strictly greater, so at exactly 60000 ms the wrapper is not yet expired.
        return (SystemClock.elapsedRealtime() - this.createdAt) > MAX_FINISHED_LINGER_TIME_MILLIS;
    }

    public RequestSession<?, ?, CT> getSession() {
        return this.session;
    }
}
