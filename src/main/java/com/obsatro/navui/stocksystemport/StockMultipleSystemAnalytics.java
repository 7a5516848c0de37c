/*
 * Fans every SystemAnalytics call out to a fixed list of other implementations, in the order they
 * were passed to the constructor. Each method loops over that list and makes the same call on each
 * entry, so an exception from one entry stops the loop and later entries miss that call.
 */
package com.obsatro.navui.stocksystemport;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.SystemAnalytics;

import java.util.Arrays;
import java.util.List;

/**
 * Implementation of {@link SystemAnalytics} that forwards all calls to a list of other
 * {@linkplain SystemAnalytics} implementations.
 *
 */
class StockMultipleSystemAnalytics implements SystemAnalytics {
    /**
     * Arrays.asList wraps the varargs array as a fixed-size list; with no arguments the list is
     * empty and every call does nothing.
     */
    private final List<SystemAnalytics> analyticsServices;

    /**
     * Constructor.
     *
     * @param systemAnalytics Analytics services to forward all calls to.
     */
    public StockMultipleSystemAnalytics(SystemAnalytics... systemAnalytics) {
        if (Log.debugEnabled) {
            new StringBuilder("Instantiated with ").append(systemAnalytics.length).append(" analytics services");
        }
        analyticsServices = Arrays.asList(systemAnalytics);
    }

    @Override
    public boolean initialize(SystemContext context) {
        for (SystemAnalytics systemAnalytics : analyticsServices) {
            systemAnalytics.initialize(context);
        }
        // Results from the individual services are ignored, so this returns true even if some of
        // them return false.
        return true;
    }

    @Override
    public void release() {
        for (SystemAnalytics systemAnalytics : analyticsServices) {
            systemAnalytics.release();
        }
    }

    @Override
    public void sendEvent(AnalyticsEvent eventType, String target, long relevance) {
        for (SystemAnalytics systemAnalytics : analyticsServices) {
            systemAnalytics.sendEvent(eventType, target, relevance);
        }
    }

    @Override
    public void stopAnalyticsDispatch() {
        for (SystemAnalytics systemAnalytics : analyticsServices) {
            systemAnalytics.stopAnalyticsDispatch();
        }
    }

    @Override
    public void startAnalyticsDispatch() {
        for (SystemAnalytics systemAnalytics : analyticsServices) {
            systemAnalytics.startAnalyticsDispatch();
        }
    }
}
