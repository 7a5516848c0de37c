/*
 * Track variant of the set id. The constructor tags it with the track type, and the override
 * returns the stored track id instead of throwing like the base getter.
 */
package com.obsatro.reflection2.iLocationSetExchange;

final class iLocationSetExchange$TiLocationSetExchangeSetId$TrackSetId extends iLocationSetExchange$TiLocationSetExchangeSetId {

    protected iLocationSetExchange$TiLocationSetExchangeSetId$TrackSetId(int trackId) {
        super(iLocationSetExchange$TiLocationSetExchangeSetType.EiLocationSetExchangeSetTypeTrack);
        this.trackId = trackId;
    }
    
    @Override
    public int getEiLocationSetExchangeSetTypeTrack() {
        return trackId;
    }
    
    private final int trackId;
}
