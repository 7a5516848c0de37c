/*
 * Analytics implementation that does no work. Initialisation reports false, start, stop and
 * release do nothing, and sending an event only builds a description string when debug logging is
 * on.
 */
package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SystemAnalytics;


class StockUXSuiteSystemAnalytics implements SystemAnalytics {

    @Override
    public boolean initialize(final SystemContext context) {
        // Returning false reports that analytics did not initialise.
        return false;
    }

    @Override
    public void release() {
    }

    @Override
    public void stopAnalyticsDispatch() {
    }

    @Override
    public void startAnalyticsDispatch() {
    }

    @Override
    public void sendEvent(final SystemAnalytics.AnalyticsEvent event, final String label, final long value) {
        if (Log.debugEnabled) {
            new StringBuilder("SendEvent: category=[").append(event.getCategory()).append("] action=[")
                    .append(event.getAction()).append("] label=[").append(label).append("] value=[").append(value)
                    .append("]");
        }
    }
}
