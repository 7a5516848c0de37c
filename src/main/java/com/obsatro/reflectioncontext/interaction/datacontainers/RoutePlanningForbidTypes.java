/*
 * Encodes the route flags inherited from RoutePlanningAvoidTypes as one byte, replacing the
 * parent's toByte.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

public class RoutePlanningForbidTypes extends RoutePlanningAvoidTypes {

	/**
	 * Converts the settings to a byte.
	 *
	 * @return The settings converted to a byte.
	 */
	@Override
	public final byte toByte() {
		// Each set flag adds its own power of two, so the sums act as bit ORs: highway plus ferry
		// gives 1 + 8 = 9.
		byte returnValue = 0x0;
	
		if (getHighway()) {
			returnValue++;
		}
		
		if (getTollRoads()) {
			returnValue = (byte) (returnValue + 2);
		}
		
		if (getUnpavedRoads()) {
			returnValue = (byte) (returnValue + 4);
		}

		if (getFerry()) {
			returnValue = (byte) (returnValue + 8);
		}

		if (getTunnels()) {
			returnValue = (byte) (returnValue + 64);
		}

		// Adding 128 sets the sign bit, so the byte is negative from here on, e.g. -128 when only
		// border crossings is set.
		if (getBorderCrossings()) {
			returnValue = (byte) (returnValue + 128);
		}

		return returnValue;
	}

	public static RoutePlanningForbidTypes create() {
		return new RoutePlanningForbidTypes();
	}
}
