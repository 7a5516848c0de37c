/*
 * Computes a fixed reference instant in milliseconds from UTC calendar fields, using
 * android.text.format.Time.
 */
package com.obsatro.reflectioncontext.utils;

import android.text.format.Time;

public class TimeStamp {

    // reference time computed in UTC
    public static long getReferenceTimeMillis() {
        Time time = new Time("UTC");
        time.set(0, 0, 0, 0, 0, 2000);

        // normalize brings the fields, including the zero day of month, into range before toMillis
        // converts them.
        time.normalize(false);

        return time.toMillis(false);
    }
}
