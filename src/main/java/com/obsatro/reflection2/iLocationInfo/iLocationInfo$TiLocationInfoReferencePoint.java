/*
 * Tagged union for a reference point holding either a coordinate pair or a long location handle.
 * Each of the two static factories builds a package-private subclass that sets the public type tag
 * and overrides one getter; both base getters throw ReflectionBadParameterException, so a
 * mismatched call fails. With no nil factory, every instance carries a payload.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iLocationInfo$TiLocationInfoReferencePoint {
    public final short type;

    private iLocationInfo$TiLocationInfoReferencePoint(final short type) {
        this.type = type;
    }

    // Used by the typed subclasses; the byte argument is ignored.
    iLocationInfo$TiLocationInfoReferencePoint(final short type, final byte marker) {
        this(type);
    }

    public static final iLocationInfo$TiLocationInfoReferencePoint EiLocationInfoReferencePointTypeCoordinatePair(
            final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair) {
        return new iLocationInfo$TiLocationInfoReferencePoint$CoordinatePairReferencePoint(pair);
    }

    public static final iLocationInfo$TiLocationInfoReferencePoint EiLocationInfoReferencePointTypeLocationHandle(
            final long handle) {
        return new iLocationInfo$TiLocationInfoReferencePoint$LocationHandleReferencePoint(handle);
    }

    public iLocationInfo$TiLocationInfoWGS84CoordinatePair getEiLocationInfoReferencePointTypeCoordinatePair()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Succeeds only on a point with type 0x0002; a coordinate-pair point reaches this body and
     * throws.
     */
    public long getEiLocationInfoReferencePointTypeLocationHandle() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
