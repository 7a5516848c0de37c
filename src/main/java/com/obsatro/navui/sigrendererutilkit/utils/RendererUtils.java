package com.obsatro.navui.sigrendererutilkit.utils;

/**
 * Utility class for renderer module
 *
 */
public final class RendererUtils {

    /** Client thread's id. */
    private static volatile long clientThreadId;

    /** Rendering thread's id. */
    private static volatile long renderingThreadId;

    /** Private constructor. */
    private RendererUtils() {
        // Utility class
    }

    /** Set the id of the current thread as the client thread. */
    public static void setClientThread() {

         clientThreadId = Thread.currentThread().getId();

    }

    /** Set the id of the current thread as the rendering thread. */
    public static void setRenderingThread() {

         renderingThreadId = Thread.currentThread().getId();

    }

    /**
     *  Checks that the code is executing on the client thread:
     *  - clientThreadId should be initiated
     *  - current thread id should be equal to clientThreadId
     *
     *  @throws IllegalStateException if above mentioned conditions are not met
     */
    public static void assertClientThread() {
        // Zero means "not set". Java thread ids are positive, so a real thread never has id 0.
        if (clientThreadId == 0) {
            throw new IllegalStateException("Assert on client thread before it has been set");
        }
        final long assertedThreadId = Thread.currentThread().getId();
        if (assertedThreadId != clientThreadId) {
            throw new IllegalStateException("Assertion on client thread id: " + assertedThreadId
                    + ", should be: " + clientThreadId);
        }
    }

    /**
     *  Checks that the code is executing on the rendering thread:
     *  - renderingThreadId should be initiated
     *  - current thread id should be equal to renderingThreadId
     *
     *  @throws IllegalStateException if above mentioned conditions are not met
     */
    public static void assertRenderingThread() {
        // As with the client thread, zero means the rendering thread has not been set yet.
        if (renderingThreadId == 0) {
            throw new IllegalStateException("Assert on rendering thread before it has been set");
        }
        final long assertedThreadId = Thread.currentThread().getId();
        if (assertedThreadId != renderingThreadId) {
            throw new IllegalStateException("Assertion on rendering thread id: "
                    + assertedThreadId   + ", should be: " + renderingThreadId);
        }
    }

    /**
     * Given a WGS84 longitude this method will wrap the value such that the result
     * is in the range [-180000000, 180000000].
     *
     * @param longitude A WGS84 longitude.
     * @return Wrapped WGS84 longitude in the range [-180000000, 180000000].
     */
    public static int wrapWgs84Longitude(final int longitude) {
        int normalizedLongitude = longitude;
        // Values already in range, including both endpoints, are returned unchanged.
        if (longitude < -180000000
                || longitude > 180000000) {

            // The remainder keeps the sign of the input, so the result here lies in (-360000000,
            // 360000000) and may still be out of range.
            normalizedLongitude %= 360000000;

            if (normalizedLongitude < -180000000) {
                // For example, -190000000 becomes 180000000 - 10000000 = 170000000.
                normalizedLongitude =  180000000  -
                                      (Math.abs(normalizedLongitude) % 180000000);
            }
            else if (normalizedLongitude > 180000000) {
                // For example, 540000001 % 360000000 = 180000001, which becomes -180000000 + 1 =
                // -179999999.
                normalizedLongitude = -180000000  +
                                               (normalizedLongitude % 180000000);
            }

        }

        return normalizedLongitude;
    }
    
    /**
     * Checks if two doubles are equal. Two doubles are assumed to be equal if they are less than 1E-6 different from each other.
     * @param a doubles to be equality-checked
     * @param b doubles to be equality-checked
     * @return boolean true if two doubles are equal
     */
    public static boolean equals(double a, double b) {
        // This is an absolute tolerance, not a relative one. If either value is NaN, the result is
        // false.
        if(Math.abs(a - b) < 1E-6){
            return true;
        }
        return false;
    }

}
