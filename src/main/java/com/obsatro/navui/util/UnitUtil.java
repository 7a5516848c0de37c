package com.obsatro.navui.util;

public class UnitUtil {

    private static final long SECOND_IN_MINUTE = 60;    
    
    
    /**
     * Rounds half away from zero: 90 gives 2, -90 gives -2, 29 gives 0.
     */
    public static long roundSecondsToMinutes(long seconds) {
        return seconds < 0 ? (seconds - SECOND_IN_MINUTE / 2) / SECOND_IN_MINUTE : (seconds + SECOND_IN_MINUTE / 2)
                / SECOND_IN_MINUTE;
    }

    /*
     * Fast, low precision approximation of x raised to the power y,
     * computed on the bit representation of IEEE 754 doubles.
     */
    public static double pow(double x, double y) {
        double exponent = (Double.doubleToLongBits(x) - 0x3fef127f00000000L) * y;
        long longDouble = ((long)exponent) + 0x3fef127f00000000L;
        return Double.longBitsToDouble(longDouble);
    }

}
