package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.iPositionSimulation.iPositionSimulation$TiPositionSimulationWGS84CoordinatePair;

/**
 * Stringification methods for PositionSimulation support classes.
 */
//CHECKSTYLE:OFF
public class PositionSimulationConversion {

    /**
     * Stringify a position simulation status.
     * @param aStatus The simulation status
     * @return String representation of the enum.
     */
    public static String simulationStatusToString(final short aStatus) {
        // Value 0 and any value above 4 give the fallback, for example 0 gives Unknown status:
        // "0".
        String name = null;
        switch (aStatus) {
            case 1:
                name = "NoSimulation";
                break;
            case 2:
                name = "Running";
                break;
            case 3:
                name = "Paused";
                break;
            case 4:
                name = "FixedPosition";
                break;
            default:
                name = "Unknown status: \"" + aStatus + "\"";
        }

        return name;
    }

    /**
     * Stringify a Struct iPositionSimulation$TiPositionSimulationWGS84CoordinatePair.
     * @param aStruct The struct to stringify.
     * @return String representation of the struct.
     */
    public static String coordinatePairToString(
            final iPositionSimulation$TiPositionSimulationWGS84CoordinatePair aStruct) {

        // A null struct gives null. For example: "(latitude=52, longitude=4)".
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("latitude=").append(aStruct.latitude);
        sb.append(", ");
        sb.append("longitude=").append(aStruct.longitude);
        sb.append(")");
        return sb.toString();
    }
}
//CHECKSTYLE:ON
