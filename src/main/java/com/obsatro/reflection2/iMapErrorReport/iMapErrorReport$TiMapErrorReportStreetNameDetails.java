package com.obsatro.reflection2.iMapErrorReport;

/***
 * This type is used to provide information about a street/road name selection.
 */
public final class iMapErrorReport$TiMapErrorReportStreetNameDetails {

    /**
     * ID for the selection (an unique number for this selection)
     */
    public final int selectionId;

    /**
     * bounding box and middle point of all selected map elements
     */
    public final iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails;

    /**
     * all street names of the selected map elements
     */
    public final iMapErrorReport$TiMapErrorReportLocalizedStreetName[] streetNames;

    /**
     * the current locale in use by the navigation system
     */
    public final String currentLocale;

    /**
     * coordinates for a click point or centers for one selected road per set of streets
     */
    public final iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints;

    /**
     * The arrays are stored by reference. Nothing here enforces KiMapErrorReportMaxStreetNames
     * (255), KiMapErrorReportMaxLocaleLength (255) on currentLocale, or the duplicate-name rule
     * that ReportStreetNameError applies.
     */
    public iMapErrorReport$TiMapErrorReportStreetNameDetails(int selectionId,
            iMapErrorReport$TiMapErrorReportBoundingBoxDetails boundingBoxDetails,
            iMapErrorReport$TiMapErrorReportLocalizedStreetName[] streetNames,
            String currentLocale,
            iMapErrorReport$TiMapErrorReportControlPoint[] controlPoints) {
        this.selectionId = selectionId;
        this.boundingBoxDetails = boundingBoxDetails;
        this.streetNames = streetNames;
        this.currentLocale = currentLocale;
        this.controlPoints = controlPoints;
    }

}
