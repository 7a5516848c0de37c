/*
 * Defines the short tags stored in the type field of each attribute value. Each tag marks which
 * typed getter will succeed on that value.
 */
package com.obsatro.reflection2.iDrivingContextInfo;

public final class iDrivingContextInfo$TiDrivingContextInfoAttributeType {
	/**
	 * Numbering starts at 1 for the nil kind and rises by one per kind up to 11. It then jumps to
	 * 13 for road shield information, so no constant has the value 12.
	 */
	public static final short EiDrivingContextInfoAttributeTypeNil = 1;
	public static final short EiDrivingContextInfoAttributeTypeString = 2;
	public static final short EiDrivingContextInfoAttributeTypeRouteHandle = 3;
	public static final short EiDrivingContextInfoAttributeTypeInt32 = 4;
	public static final short EiDrivingContextInfoAttributeTypeUnsignedInt32 = 5;
	public static final short EiDrivingContextInfoAttributeTypeHyper = 6;
	public static final short EiDrivingContextInfoAttributeTypeArrayInt32 = 7;
	public static final short EiDrivingContextInfoAttributeTypeArrayUnsignedInt32 = 8;
	public static final short EiDrivingContextInfoAttributeTypeArrayHyper = 9;
	public static final short EiDrivingContextInfoAttributeTypeBoolean = 10;
	public static final short EiDrivingContextInfoAttributeTypeCoordinatePair = 11;
	public static final short EiDrivingContextInfoAttributeTypeRoadShieldInformation = 13;
}
