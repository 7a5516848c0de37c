/*
 * Tag codes stored in a reference point's type field: 0x0001 for a coordinate pair, 0x0002 for a
 * location handle.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoReferencePointType {
    public static final short EiLocationInfoReferencePointTypeCoordinatePair = 0x0001;
    public static final short EiLocationInfoReferencePointTypeLocationHandle = 0x0002;
}
