/*
 * Search-location variant holding a long location handle, returned by the base class's
 * EiMapErrorReportSearchTypeLocationHandle factory.
 */
package com.obsatro.reflection2.iMapErrorReport;

final class iMapErrorReport$TiMapErrorReportSearchLocation$LocationHandleSearchLocation extends iMapErrorReport$TiMapErrorReportSearchLocation {

    private final long locationHandle;

    protected iMapErrorReport$TiMapErrorReportSearchLocation$LocationHandleSearchLocation(long locationHandle) {
        super(iMapErrorReport$TiMapErrorReportSearchType.EiMapErrorReportSearchTypeLocationHandle, (byte) 0);
        this.locationHandle = locationHandle;
    }

    /**
     * Only this getter is overridden, so asking this variant for a coordinate pair throws
     * ReflectionBadParameterException.
     */
    @Override
    public final long getEiMapErrorReportSearchTypeLocationHandle() {
        return locationHandle;
    }

}
