package com.obsatro.reflection2.iRouteInfo;

/**
 * Upper bounds for attribute and value array sizes, string lengths and attribute counts; all fit
 * their declared short or int types.
 */
public interface iRouteInfo {
    public short KiRouteInfoMaxAttributeArray = 255;
    public int KiRouteInfoMaxAttributeString = 65535;
    public short KiRouteInfoMaxAttributes = 255;
    /** The maximum length of a column list */  
    public int KiRouteInfoMaxColumnListLength = 65535;
    /** The maximum length of a query part */  
    public int KiRouteInfoMaxQueryPartLength = 65535;
    public short KiRouteInfoMaxValueArray = 255;
}
