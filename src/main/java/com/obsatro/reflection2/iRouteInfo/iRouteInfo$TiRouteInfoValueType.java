package com.obsatro.reflection2.iRouteInfo;

/**
 * Codes 1 to 7 held in TiRouteInfoValue.type. They differ from the attribute codes: for example,
 * String is 1 here but 2 there.
 */
public final class iRouteInfo$TiRouteInfoValueType {
	/** RouteInfo Array Int32 */
	public static final short EiRouteInfoValueTypeArrayInt32 = 4;
	/** RouteInfo Array String */
	public static final short EiRouteInfoValueTypeArrayString = 7;
	/** RouteInfo Array Unsigned32 */
	public static final short EiRouteInfoValueTypeArrayUnsignedInt32 = 5;
	/** RouteInfo Boolean */
	public static final short EiRouteInfoValueTypeBoolean = 6;
	/** RouteInfo Int32 */
	public static final short EiRouteInfoValueTypeInt32 = 2;
	/** RouteInfo String */
	public static final short EiRouteInfoValueTypeString = 1;
	/** RouteInfo Unsigned32 */
	public static final short EiRouteInfoValueTypeUnsignedInt32 = 3;
}
