package com.obsatro.reflection2.iLocationSetExchange;

/**
 * readSetIds rejects any type byte other than 1 or 2.
 */
public final class iLocationSetExchange$TiLocationSetExchangeSetType {
    /**
     * The id is an int of a track id.
     */
    public static final short /* uint8 */ EiLocationSetExchangeSetTypeTrack = 0x01;

    /**
     * The id is an utf8 string of the itinerary name.
     */
    public static final short /* uint8 */ EiLocationSetExchangeSetTypeItinerary = 0x02;
}
