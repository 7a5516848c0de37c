/*
 * Converts driving-context attribute values into Java and navigation types by dispatching on each
 * value's numeric type tag. Every converter treats tag 1 as nil and returns a fixed fallback for
 * it, reads the payload through the matching typed getter, and throws IllegalArgumentException for
 * any other tag. The road type and road form converters share one private unsigned-int reader,
 * which lets them substitute -1 for nil so that nil falls through to their default enum constant.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.route.SigRoad$RoadForm;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair;
import com.obsatro.navui.taskkit.route.Road;

/**
 * Contains utility methods for driving context attribute handling.
 */
public class DrivingContextUtils {

    /**
     * Returns the empty string for nil, so callers cannot tell a nil attribute from an empty
     * string payload; any tag other than 1 or 2 raises IllegalArgumentException.
     */
    static final String getStringAttribute(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
        throws ReflectionBadParameterException {
        String result;
        if (value.type == 1) { // nil
            result = "";
        } else if (value.type == 2) { // string
            result = value.getEiDrivingContextInfoAttributeTypeString();
        } else {
            throw new IllegalArgumentException("Expected String or Nil result but got " + (int) value.type);
        }
        return result;
    }

    /**
     * Nil reads as false; only tag 10 yields the stored boolean, and every other tag throws.
     */
    static final boolean getBooleanAttribute(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
            throws ReflectionBadParameterException {
        boolean result;
        switch (value.type) {
            case 1: // nil
                result = false;
                break;

            case 10: // boolean
                result = value.getEiDrivingContextInfoAttributeTypeBoolean();
                break;

            default:
                throw new IllegalArgumentException("Expected unsigned Int or Nil result but got " + (int) value.type);
        }
        return result;
    }

    /**
     * Delegates with a default of 0, so a nil attribute and a stored zero give the same result.
     */
    static final long getUnsignedInt32Attribute(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
            throws ReflectionBadParameterException {
        return getUnsignedInt32OrDefault(value, 0);
    }

    /**
     * Shared by the unsigned and road converters; the caller-supplied default is returned for nil,
     * which lets the road methods pass -1, a value none of their switch cases match.
     */
    private static long getUnsignedInt32OrDefault(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value,
                                                  final long defaultValue)
        throws ReflectionBadParameterException {

        long result;
        switch (value.type) {
            case 1: // nil
                result = defaultValue;
                break;

            case 5: // unsigned int32
                result = value.getEiDrivingContextInfoAttributeTypeUnsignedInt32();
                break;

            default:
                throw new IllegalArgumentException("Expected unsigned Int or Nil result but got " + (int) value.type);
        }
        return result;
    }

    /**
     * Nil gives 0 and tag 4 gives the signed 32-bit payload; other tags throw.
     */
    static final int getIntAttribute(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
        throws ReflectionBadParameterException {
        int result;
        switch (value.type) {
            case 1: // nil
                result = 0;
                break;

            case 4: // int32
                result = value.getEiDrivingContextInfoAttributeTypeInt32();
                break;

            default:
                throw new IllegalArgumentException("Expected Int or Nil result but got " + (int) value.type);
        }
        return result;
    }

    /**
     * Nil produces a coordinate built from (0, 0), which looks the same as a real pair with both
     * micro-degree fields zero; tag 11 copies the pair's latitude and longitude micro-degrees into
     * a new Wgs84CoordinateImpl.
     */
    static final Wgs84Coordinate getCoordinateAttribute(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
        throws ReflectionBadParameterException {
        Wgs84CoordinateImpl result;
        switch (value.type) {
            case 1: // nil
                result = new Wgs84CoordinateImpl(0, 0);
                break;

            case 11: // coordinate pair
                iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coord =
                    value.getEiDrivingContextInfoAttributeTypeCoordinatePair();
                result = new Wgs84CoordinateImpl(coord.latitudeMicroDegrees, coord.longitudeMicroDegrees);
                break;

            default:
                throw new IllegalArgumentException("Expected Coord or Nil result but got " + (int) value.type);
        }
        return result;
    }

    static final Road.RoadType getRoadType(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
            throws ReflectionBadParameterException {
        // if the road type attribute is not available, then assume it's a regular road
        final int UNDEFINED_ROAD_TYPE = -1;

        // Starts as REGULAR so that nil (read as -1) and every unlisted code keep it; only 0
        // becomes FREEWAY and 7 becomes FERRY, so a stored 3 yields REGULAR.
        Road.RoadType result = Road.RoadType.REGULAR;
        // The long is narrowed to int; a stored value above Integer.MAX_VALUE wraps to a negative
        // int and falls through to the default.
        int type = (int) getUnsignedInt32OrDefault(value, UNDEFINED_ROAD_TYPE);
        switch (type) {
            case 0:
                result = Road.RoadType.FREEWAY;
                break;

            case 7:
                result = Road.RoadType.FERRY;
                break;
            default:
        }
        return result;
    }

    static final SigRoad$RoadForm getRoadForm(final iDrivingContextInfo$TiDrivingContextInfoAttributeValue value)
            throws ReflectionBadParameterException {
        // if the road form is not available, then assume it's other
        final int UNDEFINED_ROAD_FORM = -1;

        // OTHER survives nil and any code outside 0 to 8; codes 0 through 8 each map to one listed
        // form, so a stored 3 becomes ROUNDABOUT.
        SigRoad$RoadForm result = SigRoad$RoadForm.OTHER;
        final int type = (int) getUnsignedInt32OrDefault(value, UNDEFINED_ROAD_FORM);
        switch (type) {
            case 0:
                result = SigRoad$RoadForm.FREEWAY;
                break;

            case 1:
                result = SigRoad$RoadForm.DUAL_CARRIAGEWAY;
                break;

            case 2:
                result = SigRoad$RoadForm.SINGLE_CARRIAGEWAY;
                break;

            case 3:
                result = SigRoad$RoadForm.ROUNDABOUT;
                break;

            case 4:
                result = SigRoad$RoadForm.MAJOR_SLIP_ROAD;
                break;

            case 5:
                result = SigRoad$RoadForm.PARALLEL_ROAD;
                break;

            case 6:
                result = SigRoad$RoadForm.MINOR_SLIP_ROAD;
                break;

            case 7:
                result = SigRoad$RoadForm.FERRY;
                break;

            case 8:
                result = SigRoad$RoadForm.CAR_TRAIN;
                break;

            default:
        }
        return result;
    }
}
