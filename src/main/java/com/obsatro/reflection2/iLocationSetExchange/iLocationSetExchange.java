package com.obsatro.reflection2.iLocationSetExchange;

/**
 * Exchange sets of locations in different file formats.
 */
public interface iLocationSetExchange {
    
    public static final short KiLocationSetExchangeMaxFileUriLength       = 4096; 
    
    public static final short KiLocationSetExchangeMaxItineraryNameLength = 16383; 
    
    /**
     * 255 is the most a uint8 length prefix can count, so id lists are capped there.
     */
    public static final short KiLocationSetExchangeMaxIds                 = 255; 
}
