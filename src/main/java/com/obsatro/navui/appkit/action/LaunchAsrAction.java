package com.obsatro.navui.appkit.action;

import android.net.Uri;

/**
 * Starts speech recognition.
 */
public interface LaunchAsrAction extends Action {

    /**
     * The kind of speech session the action starts.
     */
    enum SessionType {
        REGULAR_SESSION
    }

    /**
     * Builds the URI of the action, "action://LaunchAsr?sessionType=NAME", for
     * {@link com.obsatro.navui.appkit.AppContext#newAction(Uri)}.
     */
    final class UriBuilder {
        private final SessionType sessionType;

        public UriBuilder(final SessionType sessionType) {
            this.sessionType = sessionType;
        }

        public Uri build() {
            return new Uri.Builder().scheme("action").authority("LaunchAsr")
                    .appendQueryParameter("sessionType", sessionType.name()).build();
        }
    }
}
