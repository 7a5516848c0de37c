/*
 * Search-location variant holding a coordinate pair, returned by the base class's
 * EiMapErrorReportSearchTypeCoordinatePair factory.
 */
package com.obsatro.reflection2.iMapErrorReport;

final class iMapErrorReport$TiMapErrorReportSearchLocation$CoordinatePairSearchLocation extends iMapErrorReport$TiMapErrorReportSearchLocation {

    private final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinatePair;

    protected iMapErrorReport$TiMapErrorReportSearchLocation$CoordinatePairSearchLocation(iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinatePair) {
        // Sets type to the coordinate-pair search type; the byte only selects the package-visible
        // base constructor.
        super(iMapErrorReport$TiMapErrorReportSearchType.EiMapErrorReportSearchTypeCoordinatePair, (byte) 0);
        this.coordinatePair = coordinatePair;
    }

    /**
     * Overrides the throwing base getter; the location-handle getter still throws
     * ReflectionBadParameterException on this variant.
     */
    @Override
    public final iMapErrorReport$TiMapErrorReportWGS84CoordinatePair getEiMapErrorReportSearchTypeCoordinatePair() {
        return coordinatePair;
    }

}
