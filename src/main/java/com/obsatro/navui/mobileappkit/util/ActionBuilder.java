package com.obsatro.navui.mobileappkit.util;
import com.obsatro.navui.appkit.SearchScreen$SearchMode;

import android.net.Uri;

import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.appkit.SearchScreen;

/**
 * Builders of action URIs.
 */
public final class ActionBuilder {

    private ActionBuilder() {
    }

    /**
     * Builds the URI of the action that launches the search screen.
     */
    public static class LaunchSearchScreen {
        private final Uri.Builder builder = new Uri.Builder().scheme("action").authority("LaunchScreen")
                .appendPath(SearchScreen.class.getSimpleName());

        /**
         * The area the search starts in.
         */
        public LaunchSearchScreen withSearchLocation(final SearchScreen$SearchMode searchMode) {
            builder.appendQueryParameter("navui-search-screen-search-location", searchMode.name());
            return this;
        }

        /**
         * When the search screen closes, the home screen is shown with the screen history
         * cleared.
         */
        public LaunchSearchScreen withForwardToHomeScreen() {
            final Uri forward = new Uri.Builder().scheme("action").authority("LaunchScreen")
                    .appendPath(HomeScreen.class.getSimpleName())
                    .appendQueryParameter("history", "clear").build();
            builder.appendQueryParameter("forwardsTo", forward.toString());
            return this;
        }

        /**
         * The text searched for when the screen starts.
         */
        public LaunchSearchScreen withSearchQuery(final String query) {
            builder.appendQueryParameter("navui-search-screen-startup-search-string", query);
            return this;
        }

        public Uri build() {
            return builder.build();
        }
    }
}
