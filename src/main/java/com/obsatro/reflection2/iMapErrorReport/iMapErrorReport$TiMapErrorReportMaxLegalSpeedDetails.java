package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type defines a selected part of the map
 */
public final class iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails {

    /**
     * ID for the selection (an unique number for this selection)
     */
    public final int selectionId;

    /**
     * bounding box and middle point of the selected segment(s)
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails;

    /**
     * the current max. legal speed in km/h (KiMapErrorReportNoMaxLegalSpeed if not available)
     */
    public final Integer currentMaxLegalSpeed;

    /**
     * [ISO-3166-1 3-letter country code] of the country that is indicated by the navigation
     * system's global position
     */
    public final String countryCode;

    /**
     * the heading of the current position (heading of the segment currently underneath the current
     * global position)
     */
    public final Integer actualHeading;

    /**
     * coordinates for a click point or centers for a round circle
     */
    public final iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints;

    /**
     * currentMaxLegalSpeed and actualHeading are boxed Integer values. They can be null as well as
     * KiMapErrorReportNoMaxLegalSpeed (2147483647), and unboxing a null into an int throws
     * NullPointerException. The countryCode length against KiMapErrorReportMaxCountryCodeLength
     * (3) and the controlPoints count are not checked here.
     */
    public iMapErrorReport$TiMapErrorReportMaxLegalSpeedDetails(int selectionId,
            iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails,
            Integer currentMaxLegalSpeed,
            String countryCode,
            Integer actualHeading,
            iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints) {
        this.selectionId = selectionId;
        this.boundingBoxDetails = boundingBoxDetails;
        this.currentMaxLegalSpeed = currentMaxLegalSpeed;
        this.countryCode = countryCode;
        this.actualHeading = actualHeading;
        this.controlPoints = controlPoints;
    }

}
