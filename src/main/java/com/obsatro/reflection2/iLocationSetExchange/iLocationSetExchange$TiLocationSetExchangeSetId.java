/*
 * Identifies one location set as a tagged value. type holds the tag, the two static factories
 * build the track or itinerary subclass, and each getter throws ReflectionBadParameterException
 * unless the subclass for its kind overrides it. Callers read type first and call only the
 * matching getter, as the proxies do when marshalling.
 */
package com.obsatro.reflection2.iLocationSetExchange;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iLocationSetExchange$TiLocationSetExchangeSetId {
    /**
     * Package-private, so code outside the package gets instances only through the factories.
     */
    iLocationSetExchange$TiLocationSetExchangeSetId(short type) {
        this.type = type;
    }
    
    public static final iLocationSetExchange$TiLocationSetExchangeSetId EiLocationSetExchangeSetTypeTrack(int value) {
        return new iLocationSetExchange$TiLocationSetExchangeSetId$TrackSetId(value);
    }
    
    public static final iLocationSetExchange$TiLocationSetExchangeSetId EiLocationSetExchangeSetTypeItinerary(String value) {
        return new iLocationSetExchange$TiLocationSetExchangeSetId$ItinerarySetId(value);
    }
    
    public int /* int32 */ getEiLocationSetExchangeSetTypeTrack() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public String /* utf8[KiLocationSetExchangeMaxItineraryNameLength] */ getEiLocationSetExchangeSetTypeItinerary() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    
    public final short /* uint8 */ type;
}
