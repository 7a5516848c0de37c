/*
 * Collects named state properties and, on each error report, writes them as one error log line
 * together with the kind of report and the application's package name. Nothing is written while
 * reporting is disabled or error logging is off.
 */
package com.obsatro.navui.mobilesystemport;

import android.app.Application;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;
import com.obsatro.navui.systemport.SystemContext$ErrorReporter;

/**
 * The error reporter of the mobile application. It records the properties of the state of the
 * application and writes them, with the reported error, to the log while reporting is enabled.
 */
public class MobileAppStateErrorReporter implements SystemContext$ErrorReporter, AppStatusReporter {

    private static final String TAG = "MobileAppStateErrorReporter";

    /**
     * Insertion order is kept, so properties print in the order they were first set; setting a
     * name again replaces its value in place.
     */
    private final Map<String, String> properties = new LinkedHashMap<String, String>();

    private Application application;

    private boolean enabled = true;

    public MobileAppStateErrorReporter(final Application application) {
        init(application);
    }

    @Override
    public final void init(final Application app) {
        this.application = app;
    }

    @Override
    public synchronized void setProperty(final String name, final String value) {
        properties.put(name, value);
    }

    @Override
    public void sendUserErrorReport(final String errorDescription) {
        report("user report: " + errorDescription);
    }

    @Override
    public void sendNavKitErrorReport() {
        report("NavKit report");
    }

    @Override
    public void sendUserErrorReport() {
        report("user report");
    }

    @Override
    public synchronized void setDisabled() {
        enabled = false;
    }

    @Override
    public synchronized void setEnabled() {
        enabled = true;
    }

    /**
     * Synchronized with setProperty so the map does not change while it is printed. For example,
     * after setProperty("screen", "map"), sendUserErrorReport() logs "user report from <package>
     * state {screen=map}", with "?" as the package when no application is set.
     */
    private synchronized void report(final String kind) {
        if (enabled && Log.errorEnabled) {
            Log.e(TAG, kind + " from " + ((application != null) ? application.getPackageName() : "?")
                    + " state " + properties);
        }
    }
}
