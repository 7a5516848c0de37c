// Stand-in for the Adjust analytics SDK (com.adjust.sdk.Adjust), an attribution service that is not
// rebuilt: it keeps whether tracking is on and hands each tracked event to the logger set through
// AdjustFactory, and sends nothing anywhere.
package com.adjust.sdk;

public final class Adjust {
    private static boolean enabled = true;
    private static AdjustConfig config;

    private Adjust() {
    }

    public static synchronized void onCreate(final AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (AdjustFactory.logger != null) {
            AdjustFactory.logger.info("Adjust stand-in created for environment %s", adjustConfig.environment);
        }
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(final boolean isEnabled) {
        enabled = isEnabled;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static synchronized void trackEvent(final AdjustEvent event) {
        if (enabled && config != null && AdjustFactory.logger != null) {
            AdjustFactory.logger.debug("Event %s with revenue %s %s not sent", event.eventToken, event.revenue,
                    event.currency);
        }
    }
}
