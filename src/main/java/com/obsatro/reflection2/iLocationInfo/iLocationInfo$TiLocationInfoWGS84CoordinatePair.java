/*
 * Immutable latitude and longitude pair stored as ints; if the values are micro-degrees as named,
 * 12.5 degrees is 12500000, and ±180 degrees fits well inside int range.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoWGS84CoordinatePair {
    public final int latitudeMicroDegrees;
    public final int longitudeMicroDegrees;

    public iLocationInfo$TiLocationInfoWGS84CoordinatePair(final int latitudeMicroDegrees, final int longitudeMicroDegrees) {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
}
