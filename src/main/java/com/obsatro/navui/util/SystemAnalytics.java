package com.obsatro.navui.util;

import com.obsatro.navui.systemport.SystemContext;

/**
 * Collects and sends analytics events.
 */
public interface SystemAnalytics {

    /** Category for start of the application. */
    public static final AnalyticsEvent APPLICATION_START = new AnalyticsEvent("APPLICATION", "START");

    /** Category for screen start screen. */
    public static final AnalyticsEvent SCREEN_START = new AnalyticsEvent("SCREEN", "START");

    /**
     * Initialize analytics.
     * @param systemContext Application context.
     * @return true upon successful initialization.
     */
    boolean initialize(SystemContext systemContext);

    /** Start sending events to analytics backend. */
    void startAnalyticsDispatch();

    /** Stop sending events to analytics backend. */
    void stopAnalyticsDispatch();

    /** Release analytics. */
    void release();

    /**
     * Send a system analytic event.
     * @param eventCategory The event category.
     * @param eventAction The event action.
     * @param value The value.
     */
    void sendEvent(AnalyticsEvent eventCategory, String eventAction, long value);

    /**
     * A class that encapsulates an analytics event.
     */
    public static final class AnalyticsEvent {
        /**
         * Both fields are final, so an event cannot change after construction. There is no equals
         * override, so events compare by identity.
         */
        private final String category;
        private final String action;

        /**
         * Creates a new Analytics event.
         * @param category - the category of the event, e.g. "USAGE".
         * @param action - the action of the event, e.g. "STARTED".
         */
        public AnalyticsEvent(final String category, final String action) {
            this.category = category;
            this.action = action;
        }

        /**
         * Gets the category of this event.
         * @return the eventCategory
         */
        public final String getCategory() {
            return category;
        }

        /**
         * Gets the action of the event.
         * @return the eventAction
         */
        public final String getAction() {
            return action;
        }

    }

}
