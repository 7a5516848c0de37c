/*
 * Formats POI category reply statuses and two-dimensional tables of attribute values for logs.
 * poiValuesToString labels each row with its index and passes it to poiValueRowToString, which
 * converts each value according to its type tag. Both use appendSeparator to put commas between
 * entries. Getter exceptions are not caught here; they go to the caller through the throws
 * clauses.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;

import java.util.Arrays;

/**
 * Conversion methods to log iPoiCategoryInfo information.
 */
//CHECKSTYLE:OFF
public class PoiCategoryInfoConversion {
    /**
     * Stringify a POI category info reply status.
     * @param aStatus The reply status value.
     * @return The name of this reply status value.
     */
    public static String poiReplyStatusToString(final short aStatus) {
        // Codes 0 to 3 each have a name. Any other code is echoed, e.g. 9 gives Unknown reply
        // status: "9".
        String name;
        switch (aStatus) {
            case 0:
                name = "Success";
                break;
            case 1:
                name = "EndOfResults";
                break;
            case 2:
                name = "BadParameters";
                break;
            case 3:
                name = "ProcessingProblem";
                break;
            default:
                name = "Unknown reply status: \"" + aStatus + "\"";
        }

        return name;
    }

    /**
     * Stringify rows of TiPoiCategoryInfoAttributeValues.
     * @param aArray The rows of attribute values.
     * @return Stringified attribute value rows.
     * @throws ReflectionBadParameterException
     */
    public static String poiValuesToString(final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[][] aArray)
            throws ReflectionBadParameterException {
        // A null table returns the text null rather than a null reference, so this method never
        // returns null.
        if (aArray == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (int r = 0; r < aArray.length; r++) {
            // sb2 is the same builder as sb. The call adds ", " only once something follows the
            // opening parenthesis, so two rows give (aResults[0]=(...), aResults[1]=(...)).
            final StringBuilder sb2 = appendSeparator(sb);
            sb2.append("aResults[").append(r).append("]=");
            sb2.append(poiValueRowToString(aArray[r]));
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stringify a row of TiPoiCategoryInfoAttributeValues.
     * @param aArray The attribute values.
     * @return Stringified attribute values.
     * @throws ReflectionBadParameterException
     */
    private static String poiValueRowToString(final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] aArray)
            throws ReflectionBadParameterException {
        // A null row prints as the text null in its slot, e.g. aResults[1]=null.
        if (aArray == null) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        for (iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue v : aArray) {
            final StringBuilder sb2 = appendSeparator(sb);
            Object value;
            if (v == null) {
                value = "null";
            } else {
                // Uses the getter that matches the type tag. Numbers go through String.valueOf and
                // the array through Arrays.toString, while a boolean stays boxed and is printed by
                // append. Tag 1 prints nil, and any unlisted tag prints unknown instead of
                // throwing.
                switch (v.type) {
                    case 2:
                        value = v.getEiPoiCategoryInfoAttributeTypeString();
                        break;
                    case 3:
                        value = v.getEiPoiCategoryInfoAttributeTypeBoolean();
                        break;
                    case 4:
                        value = String.valueOf(v.getEiPoiCategoryInfoAttributeTypeUnsignedInt16());
                        break;
                    case 5:
                        value = String.valueOf(v.getEiPoiCategoryInfoAttributeTypeUnsignedInt32());
                        break;
                    case 6:
                        value = Arrays.toString(v.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32());
                        break;
                    case 1:
                        value = "nil";
                        break;
                    default:
                        value = "unknown";
                }
            }
            sb2.append(value);
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Uses the builder's length as the first-entry test. A length of 1 means only "(" is present,
     * so the first entry gets no comma. It returns the same builder so callers can keep appending.
     */
    private static StringBuilder appendSeparator(final StringBuilder sb) {
        if (sb.length() > 1) {
            sb.append(", ");
        }
        return sb;
    }
}
//CHECKSTYLE:ON
