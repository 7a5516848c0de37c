package com.obsatro.reflection2.iTrafficFeed;

/**
 * RDS-TMC location table.
 */
public final class iTrafficFeed$TiTrafficFeedTmcLocationTable {

    /**
     * RDS-TMC Location table country code.
     */
    public final short countryCode;

    /**
     * RDS-TMC Extended Country Code.
     */
    public final Short extendedCountryCode;

    /**
     * RDS-TMC Location Table number.
     */
    public final short locationTableNumber;

    /**
     * Location table version.
     */
    public final String version;

    /**
     * The bounding rectangle in WGS84 coordinates of the TMC location table.
     */
    public final iTrafficFeed$TiTrafficFeedInterestAreaRectangle boundingBox;

    /**
     * countryCode and locationTableNumber are primitives and always set, while extendedCountryCode
     * is boxed and may be null. version is limited to KiTrafficFeedVersionStringLength (8)
     * characters.
     */
    public iTrafficFeed$TiTrafficFeedTmcLocationTable(short countryCode, Short extendedCountryCode, short locationTableNumber, String version, iTrafficFeed$TiTrafficFeedInterestAreaRectangle boundingBox) {
        super();
        this.countryCode = countryCode;
        this.extendedCountryCode = extendedCountryCode;
        this.locationTableNumber = locationTableNumber;
        this.version = version;
        this.boundingBox = boundingBox;
    }
}
