package com.obsatro.reflection2.iMapErrorReport;

/**
 * Shared limits and sentinels. The 255 limits are typed short because a Java byte stops at 127.
 * KiMapErrorReportNoMaxLegalSpeed equals Integer.MAX_VALUE, which is far above any km/h value.
 */
public interface iMapErrorReport {
    /* If the upper limit of legal speed is not available this value will be returned */
    int KiMapErrorReportNoMaxLegalSpeed = 2147483647;

    /* Maximum number of street names in one error report */
    short KiMapErrorReportMaxStreetNames = 255;

    /* Maximum length of a locale (e.g. "en" for English or "de" for German) */
    short KiMapErrorReportMaxLocaleLength = 255;

    /* Maximum number of entry roads in an error report for an intersection */
    short KiMapErrorReportMaxEntryRoads = 255;

    /* Maximum number of turns per entry road */
    short KiMapErrorReportMaxTurns = 255;

    /* Maximum number of returned snap points */
    short KiMapErrorReportMaxControlPoints = 255;

    /* Maximum length of a country code (e.g. "NLD" for the Netherlands) */
    byte KiMapErrorReportMaxCountryCodeLength = 3;

    /***
     * This is a generic string length
     */
    short KiMapErrorReportMaxStringLength = 16383;

}
