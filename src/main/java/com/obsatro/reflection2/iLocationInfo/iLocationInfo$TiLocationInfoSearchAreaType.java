/*
 * Tag codes stored in a search area's type field, one per subclass, numbered 0x0001 through
 * 0x0004.
 */
package com.obsatro.reflection2.iLocationInfo;

public final class iLocationInfo$TiLocationInfoSearchAreaType {
    public static final short EiLocationInfoSearchAreaTypeAroundLocation = 0x0001;
    public static final short EiLocationInfoSearchAreaTypeAroundCoordinatePair = 0x0002;
    public static final short EiLocationInfoSearchAreaTypeAroundRoute = 0x0003;
    public static final short EiLocationInfoSearchAreaTypePolygon = 0x0004;
}
