package com.obsatro.reflection2.iRouteInfo;

/**
 * Codes held in TiRouteInfoAttribute.type. Values 1 to 14 are each used once and are listed out of
 * numeric order. Each subclass passes its own code to the base, so changing a value changes what
 * callers read from type. Nil is 1, and no code is 0.
 */
public final class iRouteInfo$TiRouteInfoAttributeType {
	/** RouteInfo Attribute Hyper Array */
	public static final short EiRouteInfoAttributeTypeArrayHyper = 9;
	/** RouteInfo Attribute Int32 Array */
	public static final short EiRouteInfoAttributeTypeArrayInt32 = 7;
	/** RouteInfo Attribute String Array */
	public static final short EiRouteInfoAttributeTypeArrayString = 11;
	/** RouteInfo Unsigned32 Array */
	public static final short EiRouteInfoAttributeTypeArrayUnsignedInt32 = 8;
	/** RouteInfo Attribute Boolean */
	public static final short EiRouteInfoAttributeTypeBoolean = 10;
	/** RouteInfo Attribute BoundingBox */
	public static final short EiRouteInfoAttributeTypeBoundingBox = 13;
	/** RouteInfo Attribute Hyper */
	public static final short EiRouteInfoAttributeTypeHyper = 6;
	/** RouteInfo Attribute Int32 */
	public static final short EiRouteInfoAttributeTypeInt32 = 4;
	/** RouteInfo A list of Key-Value-Pairs */
	public static final short EiRouteInfoAttributeTypeKeyValuePairs = 14;
	/** RouteInfo Attribute LocationHandle */
	public static final short EiRouteInfoAttributeTypeLocationHandle = 3;
	/** RouteInfo Attribute Nil */
	public static final short EiRouteInfoAttributeTypeNil = 1;
	/** RouteInfo Road Shield Info */
	public static final short EiRouteInfoAttributeTypeRoadShieldInfo = 12;
	/** RouteInfo Attribute String */
	public static final short EiRouteInfoAttributeTypeString = 2;
	/** RouteInfo Unsigned32 */
	public static final short EiRouteInfoAttributeTypeUnsignedInt32 = 5;
}
