/*
 * Tagged union for the area a search covers, holding one of four payloads: an around-location
 * area, an around-coordinate-pair area, an around-route area or a polygon. Each static factory
 * builds a package-private subclass that fixes the public type tag and overrides its one getter,
 * while all four getters here throw ReflectionBadParameterException. Callers switch on type using
 * the search-area-type constants, then call the matching getter.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * With only private and package-private constructors, every instance comes from a factory here,
 * and no nil variant exists, so type is always one of 0x0001 to 0x0004.
 */
public class iLocationInfo$TiLocationInfoSearchArea {
    public final short type;

    private iLocationInfo$TiLocationInfoSearchArea(final short type) {
        this.type = type;
    }

    // Used by the typed subclasses; the byte argument is ignored.
    iLocationInfo$TiLocationInfoSearchArea(final short type, final byte marker) {
        this(type);
    }

    public static final iLocationInfo$TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundCoordinatePair(
            final iLocationInfo$TiLocationInfoAreaTypeCoordinatePair area) {
        return new iLocationInfo$TiLocationInfoSearchArea$AroundCoordinatePairSearchArea(area);
    }

    public static final iLocationInfo$TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundLocation(
            final iLocationInfo$TiLocationInfoAreaTypeLocation location) {
        return new iLocationInfo$TiLocationInfoSearchArea$AroundLocationSearchArea(location);
    }

    public static final iLocationInfo$TiLocationInfoSearchArea EiLocationInfoSearchAreaTypeAroundRoute(
            final iLocationInfo$TiLocationInfoAreaTypeRoute route) {
        return new iLocationInfo$TiLocationInfoSearchArea$AroundRouteSearchArea(route);
    }

    public static final iLocationInfo$TiLocationInfoSearchArea EiLocationInfoSearchAreaTypePolygon(
            final iLocationInfo$TiLocationInfoWGS84CoordinatePair[] polygon) {
        return new iLocationInfo$TiLocationInfoSearchArea$PolygonSearchArea(polygon);
    }

    /**
     * For example, a polygon area (type 0x0004) makes this call throw, while its
     * getEiLocationInfoSearchAreaTypePolygon returns the array.
     */
    public iLocationInfo$TiLocationInfoAreaTypeCoordinatePair getEiLocationInfoSearchAreaTypeAroundCoordinatePair()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iLocationInfo$TiLocationInfoAreaTypeLocation getEiLocationInfoSearchAreaTypeAroundLocation()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iLocationInfo$TiLocationInfoAreaTypeRoute getEiLocationInfoSearchAreaTypeAroundRoute()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iLocationInfo$TiLocationInfoWGS84CoordinatePair[] getEiLocationInfoSearchAreaTypePolygon()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
