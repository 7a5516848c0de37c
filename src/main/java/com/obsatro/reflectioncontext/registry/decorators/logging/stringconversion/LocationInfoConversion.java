/*
 * Static helpers that read iLocationInfo attribute values as plain Java values and write
 * iLocationInfo values as text for log messages. Each reader checks the value's type field and
 * calls only the matching typed getter. A value of another type gets a neutral default ("", 0 or
 * an empty array), usually with a warning. A ReflectionBadParameterException from a getter is
 * logged and swallowed rather than thrown. The text writers build bracketed lists, and each
 * element goes through attributeValueToString, which hands integer types to toLongValue. They
 * return null for null input or when a getter fails. Nothing is shared between calls, and the getX
 * methods only delegate to the toX readers.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttribute;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoAttributeValue;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoKeyValuePair;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoReferencePoint;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoSearchArea;
import com.obsatro.reflection2.iLocationInfo.iLocationInfo$TiLocationInfoWGS84CoordinatePair;

import java.util.Arrays;

/**
 * iLocationInfo values: read as Java values, and written as text for the log messages.
 */
public final class LocationInfoConversion {

    /**
     * @param aTable a table id
     * @return its text, e.g. table ID: "16"
     */
    public static String tableToString(final int aTable) {
        return "table ID: \"" + aTable + "\"";
    }

    /**
     * The type of a query is the table it reads from.
     */
    public static String typeToString(final int aType) {
        // Uses the same format as a table id, so 7 gives table ID: "7".
        return tableToString(aType);
    }

    /**
     * @param aReplyStatus an iLocationInfo reply status
     * @return its name; an unknown status gives its number, e.g. Unknown reply status: "9"
     */
    public static String replyStatusToString(final short aReplyStatus) {
        switch (aReplyStatus) {
            case 0: return "Success";
            case 1: return "EndOfResults";
            case 2: return "Closed";
            case 3: return "BadParameters";
            case 4: return "ProcessingProblem";
            default: return "Unknown reply status: \"" + aReplyStatus + "\"";
        }
    }

    /**
     * @param aResult the result of AddLocation; 0 is success
     * @return a readable text of the result
     */
    public static String resultToString(final short aResult) {
        // Any nonzero result, negative ones too, is reported with its number; for example -1 gives
        // AddLocation failed with result "-1".
        if (aResult == 0) {
            return "Success";
        }
        return "AddLocation failed with result \"" + aResult + "\"";
    }

    /**
     * @return the string of a String value, "" for any other value; never null
     */
    public static String toStringValue(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        // Only type 2 carries a string. Type 1 falls through to "" with no warning, while every
        // other type is logged as a mismatch.
        if (aValue != null && aValue.type == 2) {
            try {
                return aValue.getEiLocationInfoAttributeTypeString();
            } catch (ReflectionBadParameterException e) {
                // After the warning, control falls through to the final return, so a failing
                // getter also gives "".
                Logger2.warning(e, "ReflectionBadParameterException: ");
            }
        } else if (aValue != null && aValue.type != 1) {
            Logger2.warning("toStringValue: Wrong type [%d]", aValue.type);
        }
        // Reached for a null value, for type 1, for any other non-string type and after a getter
        // failure.
        return "";
    }

    /**
     * @return any integer value as a long; 0 for Nil, null or a value of another type
     */
    public static long toLongValue(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        if (aValue == null) {
            return 0;
        }
        try {
            // Types 4, 5, 6, 13 and 14 each have their own getter, and the result is returned as a
            // long.
            switch (aValue.type) {
                case 4: return aValue.getEiLocationInfoAttributeTypeInt32();
                case 5: return aValue.getEiLocationInfoAttributeTypeUnsignedInt32();
                case 6: return aValue.getEiLocationInfoAttributeTypeHyper();
                case 13: return aValue.getEiLocationInfoAttributeTypeUnsignedInt8();
                case 14: return aValue.getEiLocationInfoAttributeTypeUnsignedInt16();
                // Type 1 gives 0 silently, while the default branch also gives 0 but logs the type
                // first.
                case 1: return 0;
                default:
                    Logger2.warning("toLongValue: Wrong type [%d]", aValue.type);
                    return 0;
            }
        } catch (ReflectionBadParameterException e) {
            Logger2.warning(e, "ReflectionBadParameterException: ");
            // A failing getter ends in 0 as well, so 0 cannot tell a real zero apart from a read
            // error.
            return 0;
        }
    }

    /**
     * @return the handle of a LocationHandle value; 0 for any other value
     */
    public static long toHandleValue(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        // Same pattern as toStringValue: only type 3 is read, type 1 is silent, and other types
        // are logged; every path that does not read a handle ends in 0.
        if (aValue != null && aValue.type == 3) {
            try {
                return aValue.getEiLocationInfoAttributeTypeLocationHandle();
            } catch (ReflectionBadParameterException e) {
                Logger2.warning(e, "ReflectionBadParameterException: ");
            }
        } else if (aValue != null && aValue.type != 1) {
            Logger2.warning("toHandleValue: Wrong type [%d]", aValue.type);
        }
        return 0;
    }

    /**
     * @return the pairs of a KeyValuePairs value; an empty array for any other value
     */
    public static iLocationInfo$TiLocationInfoKeyValuePair[] toKeyValuePairs(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        // Unlike the other readers, this one logs no warning for a wrong type. It only logs a
        // getter failure, then falls through to a new empty array.
        if (aValue != null && aValue.type == 12) {
            try {
                return aValue.getEiLocationInfoAttributeTypeKeyValuePairs();
            } catch (ReflectionBadParameterException e) {
                Logger2.warning(e, "ReflectionBadParameterException: ");
            }
        }
        return new iLocationInfo$TiLocationInfoKeyValuePair[0];
    }

    /**
     * Delegates to toStringValue and gives the same result for every input.
     */
    public static String getString(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        return toStringValue(aValue);
    }

    /**
     * Delegates to toLongValue.
     */
    public static long getLong(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        return toLongValue(aValue);
    }

    /**
     * Delegates to toHandleValue.
     */
    public static long getLocationHandle(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        return toHandleValue(aValue);
    }

    /**
     * @return the value as text: a string as it is, "" for Nil, any other value in its usual
     *         text form; null for a null value
     */
    public static String attributeValueToString(final iLocationInfo$TiLocationInfoAttributeValue aValue) {
        if (aValue == null) {
            return null;
        }
        try {
            // Array types are written with Arrays.toString, so an Int32 array of 1 and 2 gives
            // "[1, 2]". A coordinate pair is written as (lat, lon). Key-value pairs become a
            // bracketed key=value list.
            switch (aValue.type) {
                case 1: return "";
                case 2: return aValue.getEiLocationInfoAttributeTypeString();
                case 3: return String.valueOf(aValue.getEiLocationInfoAttributeTypeLocationHandle());
                case 7: return Arrays.toString(aValue.getEiLocationInfoAttributeTypeArrayInt32());
                case 8: return Arrays.toString(aValue.getEiLocationInfoAttributeTypeArrayUnsignedInt32());
                case 9: return Arrays.toString(aValue.getEiLocationInfoAttributeTypeArrayHyper());
                case 10: return String.valueOf(aValue.getEiLocationInfoAttributeTypeBoolean());
                case 11: return coordinateToString(aValue.getEiLocationInfoAttributeTypeCoordinatePair());
                case 12: return keyValuePairsToString(aValue.getEiLocationInfoAttributeTypeKeyValuePairs());
                case 15: return Arrays.toString(aValue.getEiLocationInfoAttributeTypeArrayString());
                case 16: return String.valueOf(aValue.getEiLocationInfoAttributeTypeRoadShieldInformation());
                // Every unlisted type lands here, including the integer types 4, 5, 6, 13 and 14.
                // An unknown type is logged by toLongValue and printed as "0".
                default: return String.valueOf(toLongValue(aValue));
            }
        } catch (ReflectionBadParameterException e) {
            Logger2.warning(e, "ReflectionBadParameterException: ");
            // A null result shows up as the text "null" when rowResultToString or
            // attributesToString append it.
            return null;
        }
    }

    /**
     * @return the values of a result row, e.g. [Main Street, 12]; null for a null row
     */
    public static String rowResultToString(final iLocationInfo$TiLocationInfoAttributeValue[] aRow) {
        if (aRow == null) {
            return null;
        }
        // The separator ", " goes before every element except the first. For example, a string
        // value and a Nil value give "[Main Street, ]", because Nil is written as "".
        final StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < aRow.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(attributeValueToString(aRow[i]));
        }
        return sb.append("]").toString();
    }

    /**
     * @return the attributes as name=value pairs, e.g. [(name=Home), (locationType=3)]; null for
     *         a null array
     */
    public static String attributesToString(final iLocationInfo$TiLocationInfoAttribute[] aAttributes) {
        if (aAttributes == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < aAttributes.length; i++) {
            sb.append(i == 0 ? "" : ", ");
            // A null attribute is written as "null" rather than skipped, so each entry keeps its
            // position in the output.
            if (aAttributes[i] == null) {
                sb.append("null");
            } else {
                sb.append("(").append(aAttributes[i].name).append("=").append(attributeValueToString(aAttributes[i].value)).append(")");
            }
        }
        return sb.append("]").toString();
    }

    public static String searchAreaToString(final iLocationInfo$TiLocationInfoSearchArea aArea) {
        if (aArea == null) {
            return null;
        }
        try {
            // Each of the cases 1 to 3 calls its getter twice, once for each field it prints.
            switch (aArea.type) {
                case 1:
                    return "(aroundLocation=" + aArea.getEiLocationInfoSearchAreaTypeAroundLocation().location
                            + ", maximumDistanceMeters=" + aArea.getEiLocationInfoSearchAreaTypeAroundLocation().maximumDistanceMeters + ")";
                case 2:
                    return "(aroundCoordinatePair=" + coordinateToString(aArea.getEiLocationInfoSearchAreaTypeAroundCoordinatePair().coordinatePair)
                            + ", maximumDistanceMeters=" + aArea.getEiLocationInfoSearchAreaTypeAroundCoordinatePair().maximumDistanceMeters + ")";
                case 3:
                    return "(aroundRoute=" + aArea.getEiLocationInfoSearchAreaTypeAroundRoute().routeHandle
                            + ", maximumDistanceMeters=" + aArea.getEiLocationInfoSearchAreaTypeAroundRoute().maximumDistanceMeters + ")";
                case 4:
                    final iLocationInfo$TiLocationInfoWGS84CoordinatePair[] polygon = aArea.getEiLocationInfoSearchAreaTypePolygon();
                    final StringBuilder sb = new StringBuilder("(polygon=[");
                    // A null polygon is not an error: the loop never runs and the result is
                    // "(polygon=[])".
                    for (int i = 0; polygon != null && i < polygon.length; i++) {
                        sb.append(i == 0 ? "" : ", ").append(coordinateToString(polygon[i]));
                    }
                    return sb.append("])").toString();
                default:
                    // An unknown area type gives a descriptive text rather than null, so the log
                    // line still shows the type number.
                    return "Unknown search area type: \"" + aArea.type + "\"";
            }
        } catch (ReflectionBadParameterException e) {
            Logger2.warning(e, "ReflectionBadParameterException: ");
            return null;
        }
    }

    public static String referencePointToString(final iLocationInfo$TiLocationInfoReferencePoint aPoint) {
        if (aPoint == null) {
            return null;
        }
        try {
            switch (aPoint.type) {
                case 1: return "(coordinatePair=" + coordinateToString(aPoint.getEiLocationInfoReferencePointTypeCoordinatePair()) + ")";
                case 2: return "(locationHandle=" + aPoint.getEiLocationInfoReferencePointTypeLocationHandle() + ")";
                // As with search areas, an unknown type is described by its number instead of
                // giving null.
                default: return "Unknown reference point type: \"" + aPoint.type + "\"";
            }
        } catch (ReflectionBadParameterException e) {
            Logger2.warning(e, "ReflectionBadParameterException: ");
            return null;
        }
    }

    private static String coordinateToString(final iLocationInfo$TiLocationInfoWGS84CoordinatePair aPair) {
        // Latitude and longitude are printed as the raw micro degree integers, for example
        // (52370000, 4890000).
        return aPair == null ? "null" : "(" + aPair.latitudeMicroDegrees + ", " + aPair.longitudeMicroDegrees + ")";
    }

    private static String keyValuePairsToString(final iLocationInfo$TiLocationInfoKeyValuePair[] aPairs) {
        if (aPairs == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < aPairs.length; i++) {
            // A null pair inside the array is written as "null", and the remaining pairs are still
            // listed.
            sb.append(i == 0 ? "" : ", ").append(aPairs[i] == null ? "null" : aPairs[i].key + "=" + aPairs[i].value);
        }
        return sb.append("]").toString();
    }
}
