/*
 * Immutable point stored as two signed 32-bit integers, latitude then longitude; both proxies
 * write and read them in that same order.
 */
package com.obsatro.reflection2.iSearchLogging;

public final class iSearchLogging$TiSearchLoggingCoordinates {

    public final int latitudeMicroDegrees;
    public final int longitudeMicroDegrees;

    public iSearchLogging$TiSearchLoggingCoordinates (
            int latitudeMicroDegrees,
            int longitudeMicroDegrees)
    {
        this.latitudeMicroDegrees = latitudeMicroDegrees;
        this.longitudeMicroDegrees = longitudeMicroDegrees;
    }
}
