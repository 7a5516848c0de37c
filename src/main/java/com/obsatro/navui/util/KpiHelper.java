/*
 * Keeps a static map from KPI name to whether tracking is active, and gates timestamp events on
 * it. startTracking marks a name active, stopTracking marks it inactive, and trackTimestamp
 * accepts events only while the name is active. Calls made out of that order, such as a second
 * start or a timestamp before start, fall to a warning branch and change no state. The map is
 * shared by every caller in the process.
 */
package com.obsatro.navui.util;

import java.util.HashMap;

public class KpiHelper {
    /**
     * A stopped KPI keeps its key with value false, and no entry is ever removed. The containsKey
     * check before get keeps the unboxing clear of missing keys.
     */
    private static final HashMap<String, Boolean> trackedStates = new HashMap<>();

    /**
     * Starting an already active KPI leaves it active and takes the warning branch.
     */
    public static void startTracking(String kpi) {
        if (trackedStates.containsKey(kpi) && trackedStates.get(kpi).booleanValue()) {
            if (Log.warningEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("Tracking of [");
                builder.append(kpi);
                builder.append("] already started!");
            }
        } else {
            if (Log.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("[START][");
                builder.append(kpi);
                builder.append("]");
            }

            trackedStates.put(kpi, Boolean.valueOf(true));
        }

    }

    /**
     * Stopping a KPI that is unknown or already stopped does nothing.
     */
    public static void stopTracking(String kpi) {
        if (trackedStates.containsKey(kpi) && trackedStates.get(kpi).booleanValue()) {
            if (Log.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("[STOP][");
                builder.append(kpi);
                builder.append("]");
            }

            trackedStates.put(kpi, Boolean.valueOf(false));
        }

    }

    public static void trackTimestamp(String kpi, String event, long timestamp) {
        if (trackedStates.containsKey(kpi) && trackedStates.get(kpi).booleanValue()) {
            if (Log.debugEnabled) {
                StringBuilder builder = new StringBuilder();
                builder.append("[");
                builder.append(kpi);
                builder.append("][");
                builder.append(timestamp);
                builder.append("][");
                builder.append(event);
                builder.append("]");
            }
        } else if (Log.warningEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("Tracking of [");
            builder.append(kpi);
            builder.append("] not started!");
        }

    }

    public static void trackTimestamp(String kpi, String event) {
        // System.nanoTime has no fixed origin, so these timestamps only make sense compared with
        // each other in the same run.
        trackTimestamp(kpi, event, System.nanoTime());
    }
}
