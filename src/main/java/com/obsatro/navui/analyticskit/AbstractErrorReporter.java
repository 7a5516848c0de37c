/*
 * Shared base for error reporters that turn errors and events into analytics events. reportError
 * and reportEvent differ only in the category, "Error" or "Event". Both go through report, which
 * prefixes the action with namePrefix and sends it at once through the analytics kit registered in
 * the AppContext.
 */
package com.obsatro.navui.analyticskit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.util.Log;

/**
 * Base class for error reporters
 */
public abstract class AbstractErrorReporter implements ErrorReporter {
    private final String namePrefix;
    protected final AppContext appContext;

    /**
     * Constructor of AbstractErrorReporter.
     * 
     * @param appContext The AppContext that allows error logging
     * @param namePrefix A name prefix to recognise where this error originated
     */
    public AbstractErrorReporter(final AppContext appContext, final String namePrefix) {
        this.appContext = appContext;
        this.namePrefix = namePrefix;
    }

    @Override
    public void reportError(final String errorName, final String errorString, final long errorValue) {
        report("Error", errorName, errorString, errorValue);
    }

    @Override
    public void reportEvent(final String eventName, final String eventString, final long eventValue) {
        report("Event", eventName, eventString, eventValue);
    }

    private void report(final String category, final String actionName, final String label, final long value) {
        // The kit is looked up on every call rather than cached. When it is absent or not ready,
        // the report is dropped with no retry.
        AnalyticsContext analyticsKit = (AnalyticsContext) appContext
            .getKit(AnalyticsContext.className);
        if (analyticsKit != null && analyticsKit.isReady()) {
            StringBuilder action = new StringBuilder();
            // For example, namePrefix "Map" and actionName "Crash" give the action "Map.Crash".
            action.append(namePrefix).append(".").append(actionName);
            analyticsKit.sendEvent(category, action.toString(), label, value);
            // Forces batched data out right away so a report is not held back until the next
            // dispatch.
            analyticsKit.dispatchStoredData();

            if (Log.debugEnabled) {
                new StringBuilder("report : ").append(category).append(", action: ").append(action.toString())
                    .append(", label: ").append(label);
            }
        }
    }
}
