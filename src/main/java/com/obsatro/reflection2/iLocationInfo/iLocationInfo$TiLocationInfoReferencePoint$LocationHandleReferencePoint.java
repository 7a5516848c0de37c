/*
 * Reference-point variant tagged 0x0002 storing a long handle; its getter returns it, while asking
 * this object for a coordinate pair throws ReflectionBadParameterException.
 */
package com.obsatro.reflection2.iLocationInfo;

final class iLocationInfo$TiLocationInfoReferencePoint$LocationHandleReferencePoint extends iLocationInfo$TiLocationInfoReferencePoint {
    private final long handle;

    protected iLocationInfo$TiLocationInfoReferencePoint$LocationHandleReferencePoint(final long handle) {
        super(iLocationInfo$TiLocationInfoReferencePointType.EiLocationInfoReferencePointTypeLocationHandle, (byte) 0);
        this.handle = handle;
    }

    @Override
    public final long getEiLocationInfoReferencePointTypeLocationHandle() {
        return handle;
    }
}
