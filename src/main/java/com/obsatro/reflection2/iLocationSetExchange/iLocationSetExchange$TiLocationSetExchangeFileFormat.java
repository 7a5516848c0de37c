package com.obsatro.reflection2.iLocationSetExchange;

/**
 * Codes travel as one uint8; only GPX (0) has an export payload.
 */
public final class iLocationSetExchange$TiLocationSetExchangeFileFormat {
    /**
     * GPX file format. GPS eXchange format.
     */
    public static final short /* uint8 */ EiLocationSetExchangeFileFormatGPX = 0x00;

    /**
     * ITN itinerary file format.
     */
    public static final short /* uint8 */ EiLocationSetExchangeFileFormatITN = 0x01;
}
