package com.obsatro.reflection2.iPersonalNetwork;

/**
 * Result codes travel as one unsigned byte in DataCleared and in the track and route result
 * messages; 1 means OK.
 */
public final class iPersonalNetwork$TiPersonalNetworkResult
{
    // Operation executed correctly
    static public final short EiPersonalNetworkResultOK = (short) 1;
    
    static public final short EiPersonalNetworkResultNotFound = (short) 2;
    
    static public final short EiPersonalNetworkResultFull = (short) 3;
    
    // Request was ignored
    static public final short EiPersonalNetworkResultIgnored = (short) 4;
    
    // Unspecified error
    static public final short EiPersonalNetworkResultError = (short) 5;
    
    // No active map
    static public final short EiPersonalNetworkResultNoActiveMap = (short) 6;
    
};
