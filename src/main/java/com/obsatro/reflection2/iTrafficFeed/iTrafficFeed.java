package com.obsatro.reflection2.iTrafficFeed;


/**
 * Traffic Feed interface
 */
public interface iTrafficFeed {

    /* Maximum number of list entries. */
    public static final short KiTrafficFeedMaxListEntries = 1024;

    /* Maximum length of a short text. */
    public static final short KiTrafficFeedShortStringLength = 1024;

    /* Maximum number of causes per incident. */
    public static final byte KiTrafficFeedMaxCauses = 5;

    /* Maximum number of advices per incident. */
    public static final byte KiTrafficFeedMaxAdvices = 5;

    /* Maximum number of applicabilities. */
    public static final byte KiTrafficFeedMaxApplicabilities = 10;

    /* Maximum number of description entries per incident. */
    public static final byte KiTrafficFeedMaxDescriptionEntries = 4;

    /* Maximum number localized string entries */
    public static final byte KiTrafficFeedMaxLocalizedStringEntries = 20;

    /* Maximum number of applicability restrictions. */
    public static final byte KiTrafficFeedApplicabilityMaxRestrictions = 10;

    /* Maximum number of supported countries. */
    public static final short KiTrafficFeedMaxSupportedCountries = 300;

    /* Maximum number of interest areas. */
    public static final short KiTrafficFeedMaxInterestAreas = 1024;

    /* Maximum number of TMC location tables. */
    public static final short KiTrafficFeedMaxTmcLocationTables = 1024;

    /* Maximum data size of a TiTrafficFeedLocationReference. */
    public static final short KiTrafficFeedLocationReferenceMaxDataSize =  1024;

    /* Maximum size of a traffic incident identifier. */
    public static final byte TiTrafficFeedIncidentIdMaxSize = 64;

    /* Detailed status codes. */
    public static final byte KiTrafficFeedDetailedStatusCodeNoError  = 0;
    /**
     * These codes are bytes, while TiTrafficFeedStatus.detailedStatusCode is a long, so they widen
     * there without a cast. The value-class constructors store arrays and strings unchecked, so
     * callers must keep them within the limits above.
     */
    public static final byte KiTrafficFeedDetailedStatusCodeServerError = 1;
    public static final byte KiTrafficFeedDetailedStatusCodeCommunicationError = 2;
    public static final byte KiTrafficFeedDetailedStatusCodeInternalError = 3;
    public static final byte KiTrafficFeedDetailedStatusCodeRequestError = 4;
    /**
     * No constant names the values 5 to 99. LocaleCodeSize is a short because 255 does not fit in
     * a byte, whose maximum is 127.
     */
    public static final byte KiTrafficFeedDetailedStatusCodeProviderErrorBase = 100;

    /* Maximum size of a locale code. */
    public static final short KiTrafficFeedLocaleCodeSize =  255;

    /**
     * ISO 3166-1 alpha 2 country code.
     */
    public static final byte KiTrafficFeedISOCountryCodeSize = 2;

    /**
     * Length of a version string.
     */
    public static final byte KiTrafficFeedVersionStringLength = 8;
}
