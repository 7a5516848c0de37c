/*
 * Road classification codes as short constants from 0 for motorway to 8 for other road; unlike the
 * attribute type codes, numbering starts at zero. Nothing else in this code reads them.
 */
package com.obsatro.reflection2.iCommonAttributeTypes;

public final class iCommonAttributeTypes$TiCommonAttributeRoadType {
	public static final short EiCommonAttributeMotorway = 0;
	public static final short EiCommonAttributeMajorRoadOfHighImportance = 1;
	public static final short EiCommonAttributeOtherMajorRoad = 2;
	public static final short EiCommonAttributeSecondaryRoad = 3;
	public static final short EiCommonAttributeConnectingRoad = 4;
	public static final short EiCommonAttributeLocalRoadOfMajorImportance = 5;
	public static final short EiCommonAttributeLocalRoad = 6;
	public static final short EiCommonAttributeDestinationRoad = 7;
	public static final short EiCommonAttributeOtherRoad = 8;
}
