package com.obsatro.navui.util;

/**
 * Marks points of the speech flows for the profiler. A mark is logged while profiling is on.
 */
public final class StreamlineAnnotator {

    private StreamlineAnnotator() {
    }

    /**
     * Mark a point of a flow.
     *
     * @param tag The part of the application.
     * @param annotation What happened.
     */
    public static void annotate_prof(final String tag, final String annotation) {
        if (Prof.timingEnabled) {
            Prof.timestamp(tag, annotation);
        }
    }
}
