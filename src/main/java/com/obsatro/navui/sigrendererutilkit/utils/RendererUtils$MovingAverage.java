package com.obsatro.navui.sigrendererutilkit.utils;

/**
 * Helper class which gets the average of last timeStampCount time stamps.
 */
public class RendererUtils$MovingAverage {

    /**
     * This is a ring buffer of the last samples.length values, and sum always equals their total.
     * A length of 0 makes average() throw ArrayIndexOutOfBoundsException.
     */
    private final long[] samples;
    private long sum = 0;
    private int index = 0;

    public RendererUtils$MovingAverage(final int timeStampCount) {

        samples = new long[timeStampCount];
    }

    /**
     * Adds a non-negative time stamp and returns the average; until the buffer
     * has been filled once, the given time stamp itself is returned.
     */
    public long average(final long newTimeStamp) {

        long old = samples[index];
        // A negative value is not stored and leaves the buffer unchanged.
        if (newTimeStamp >= 0) {
            samples[index] = newTimeStamp;
            sum -= old;
            sum += newTimeStamp;
            index = (index + 1) % samples.length;
        }
        // A zero in the slot about to be overwritten is treated as not yet filled, so a stored
        // sample of 0 also triggers this branch. The division is integer division and truncates.
        return old != 0 ? sum / samples.length : newTimeStamp;
    }
}
