/*
 * Itinerary variant of the set id. The constructor tags it with the itinerary type, and the
 * override returns the stored name in place of the base class's exception.
 */
package com.obsatro.reflection2.iLocationSetExchange;

final class iLocationSetExchange$TiLocationSetExchangeSetId$ItinerarySetId extends iLocationSetExchange$TiLocationSetExchangeSetId {

    protected iLocationSetExchange$TiLocationSetExchangeSetId$ItinerarySetId(String itineraryName) {
        super(iLocationSetExchange$TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeItinerary);
        this.itineraryName = itineraryName;
    }
    
    @Override
    public String getEiLocationSetExchangeSetTypeItinerary() {
        return itineraryName;
    }
    
    private final String itineraryName;
}
