package com.obsatro.navui.util;

import android.os.Debug;
import android.os.SystemClock;

/**
 * A utility class for highly informative marking of code in an activity.
 * 
 */
public final class Prof
{
    /** Whether time-stamping is enabled or not. */
    @SuppressWarnings("MS_SHOULD_BE_FINAL")
    public static boolean timingEnabled = false;
    /** Whether memory-stamping is enabled or not. */
    @SuppressWarnings("MS_SHOULD_BE_FINAL")
    public static boolean memoryEnabled = false;

    /**
     * Takes a timestamp. Throws an {@link IllegalStateException} if timing is disabled.
     * 
     * @param activity - simple name of activity (for tag and note).
     * @param note - the note to take with the marker.
     */
    public static final void timestamp(final String activity, final String note)
    {
        // Callers must check timingEnabled first, because a disabled flag throws rather than doing
        // nothing.
        if (timingEnabled)
        {
            // This is milliseconds since boot, including deep sleep.
            long time = SystemClock.elapsedRealtime();
            if (Log.infoEnabled) {
                Log.i(Prof.class, String.format("%s : %s - %8d ms", activity, note, time));
            }
        }
        else
        {
            throw new IllegalStateException("Trying to timestamp when TIMING is disabled");
        }
    }

    /**
     * Takes a memory dump. Throws an {@link IllegalStateException} if memory-stamping is disabled.
     * 
     * @param activity - simple name of activity (for tag and note).
     * @param note - the note to take with the marker.
     */
    public static final void memstamp(final String activity, final String note)
    {
        if (memoryEnabled)
        {
            // This holds the total native heap size, which is logged as "available". The allocated
            // part is logged as "used".
            long memFree = Debug.getNativeHeapSize();
            long memAllocated = Debug.getNativeHeapAllocatedSize();
            if (Log.infoEnabled) {
                // The note comes before the activity here, unlike in timestamp.
                Log.i(Prof.class, String.format("%s  : %s - %8d used of %8d available", note, activity, memAllocated, memFree));
            }
        }
        else
        {
            throw new IllegalStateException("Trying to memstamp when MEMORY is disabled");
        }
    }

    /**
     * Prevent instantiation.
     */
    private Prof()
    {
        throw new AssertionError();
    }
}
