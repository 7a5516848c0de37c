package com.obsatro.navui.mobileappkit.util;

import android.os.Bundle;

import com.google.common.base.Optional;
import com.obsatro.navui.contentkit.ContentContext;

/**
 * Helpers for content kit requests.
 */
public final class ContentRequestsUtils {

    private ContentRequestsUtils() {
    }

    /**
     * Keeps a running content request across a saved instance state: the listener is detached and
     * the session id saved, and later the listener is attached to the saved session again.
     */
    public static final class RequestPreserver {

        private static final String SESSION_ID_KEY = "ContentRequestsUtils.RequestPreserver.session_id";

        private RequestPreserver() {
        }

        /**
         * Attaches the listener to the session saved in the bundle.
         *
         * @return the session id, or absent when none was saved or the session no longer runs
         */
        public static Optional<Long> attachToSession(final ContentContext contentContext,
                final ContentContext.RequestListener<?, ?> listener, final Bundle in) {
            if (in != null && in.containsKey(SESSION_ID_KEY)) {
                final long sessionId = in.getLong(SESSION_ID_KEY);
                if (contentContext.attachToSession(sessionId, listener)) {
                    return Optional.of(sessionId);
                }
            }
            return Optional.absent();
        }

        /**
         * Detaches the listener from the session and saves the session id in the bundle.
         */
        public static void detachFromSession(final ContentContext contentContext, final long sessionId,
                final ContentContext.RequestListener<?, ?> listener, final Bundle out) {
            contentContext.detachFromSession(sessionId, listener);
            out.putLong(SESSION_ID_KEY, sessionId);
        }
    }
}
