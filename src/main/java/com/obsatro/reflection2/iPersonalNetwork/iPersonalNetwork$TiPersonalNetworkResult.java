/*
 * Result codes 1 through 6 for personal-network operations; each value fits the single unsigned
 * byte that the result arguments in this package's proxies are written and read as.
 */
package com.obsatro.reflection2.iPersonalNetwork;

public final class iPersonalNetwork$TiPersonalNetworkResult
{
    // Operation executed correctly
    static public final short EiPersonalNetworkResultOK = 1;
    
    static public final short EiPersonalNetworkResultNotFound = 2;
    
    static public final short EiPersonalNetworkResultFull = 3;
    
    // Request was ignored
    static public final short EiPersonalNetworkResultIgnored = 4;
    
    // Unspecified error
    static public final short EiPersonalNetworkResultError = 5;
    
    // No active map
    static public final short EiPersonalNetworkResultNoActiveMap = 6;
    
};
