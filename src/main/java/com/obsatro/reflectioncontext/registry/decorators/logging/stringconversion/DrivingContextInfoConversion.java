/*
 * Converts iDrivingContextInfo values into readable text for log messages, using static, stateless
 * methods. Numeric codes are mapped to names by tableIdName and replyStatusName. Query parameters
 * and nested attribute values are rendered as bracketed, comma-separated lists. Nesting is handled
 * by chained calls: attributeValues3DToString calls attributeValuesToString for each plane, that
 * calls attributeValueArrayToString for each row, and that calls attributeValueToString for each
 * cell, which goes on through roadShieldsToString and roadShieldAffixesToString for road-shield
 * values. A null array or value makes a method return Java null, and when such a null is appended
 * inside an enclosing list, StringBuilder writes it as the text "null".
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoAttributeValue;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoQueryParameters;
import com.obsatro.reflection2.iDrivingContextInfo.iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

import java.util.Arrays;

/**
 * iDrivingContextInfo log messages string conversion utilities.
 */
public class DrivingContextInfoConversion {

    /**
     * Converts a table ID value to a string.
     *
     * @param aTableId The table ID value to convert.
     * @return The name of the corresponding value.
     */
    public static String tableIdName(
        final short aTableId) {

        final String name;
        // Table IDs 0 to 5 have names; any other value, including a negative short, falls to the
        // default text.
        switch (aTableId) {
            case 0:
                name = "Nil";
                break;
            case 1:
                name = "DrivingStatus";
                break;
            case 2:
                name = "AdasPaths";
                break;
            case 3:
                name = "AdasSegments";
                break;
            case 4:
                name = "AdasStubs";
                break;
            case 5:
                name = "SafetyLocations";
                break;
            default:
                // For example, 9 yields the text Unknown table ID: "9", which keeps unexpected
                // values visible in the log.
                name = "Unknown table ID: \"" + aTableId + "\"";
                break;
        }
        return name;
    }

    /**
     * Converts an array of <code>iDrivingContextInfo$TiDrivingContextInfoQueryParameters</code> instances to a string.
     *
     * @param aParams The <code>iDrivingContextInfo$TiDrivingContextInfoQueryParameters</code> array to
     * convert.
     * @return A string representation of the given query parameters.
     */
    public static String queryParametersToString(
        final iDrivingContextInfo$TiDrivingContextInfoQueryParameters[] aParams) {

        final String result;
        // A null array gives a null result rather than the text "null", leaving its presentation
        // to the caller's log formatting.
        if (aParams == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            // The separator starts empty and becomes ", " after the first element, so two entries
            // render as "[a, b]" with no leading comma.
            String sep1 = "";
            for (final iDrivingContextInfo$TiDrivingContextInfoQueryParameters params : aParams) {
                builder1.append(sep1);
                sep1 = ", ";
                if (params == null) {
                    // A null element inside the array is written as "null" without parentheses,
                    // and its neighbours are still listed.
                    builder1.append("null");
                } else {
                    builder1.append("(");

                    // The table code is shown by name through tableIdName, so a value of 2 appears
                    // as aTable=AdasPaths.
                    builder1.append("aTable=").append(tableIdName(params.aTable));
                    builder1.append(", ");
                    // The string fields are wrapped in quotes, so a null field shows as "null" in
                    // quotes and cannot be told apart from the literal string null.
                    builder1.append("aSelect=\"").append(params.aSelect).append("\"");
                    builder1.append(", ");
                    builder1.append("aWhere=\"").append(params.aWhere).append("\"");
                    builder1.append(", ");
                    builder1.append("aOrderBy=\"").append(params.aOrderBy).append("\"");
                    builder1.append(", ");
                    // aMaxResults is appended as a plain number, with no quotes.
                    builder1.append("aMaxResults=").append(params.aMaxResults);
                    builder1.append(")");
                }
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts a two-dimensional array of <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> instances
     * to a string.
     *
     * @param aAttributeValues The <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array to
     * convert.
     * @return A string representation of the given two-dimensional
     * <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array.
     */
    public static String attributeValuesToString(
        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] aAttributeValues) {

        final String result;
        if (aAttributeValues == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            String sep1 = "";
            // Each row is rendered by attributeValueArrayToString; a null row comes back as null
            // and appears as "null", giving for example "[[5, 7], null]".
            for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] attrValues :
                aAttributeValues) {

                builder1.append(sep1);
                sep1 = ", ";
                builder1.append(attributeValueArrayToString(attrValues));
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts an array of <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> instances to a string.
     *
     * @param aAttributeValues The <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array to
     * convert.
     * @return A string representation of the given
     * <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array.
     */
    private static String attributeValueArrayToString(
        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[] aAttributeValues) {

        final String result;
        if (aAttributeValues == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            String sep1 = "";
            // Each cell goes through attributeValueToString, and a null cell is written as "null"
            // by the append below.
            for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue attrValue :
                aAttributeValues) {

                builder1.append(sep1);
                sep1 = ", ";
                builder1.append(attributeValueToString(attrValue));
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts a <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> instance to a string.
     *
     * @param aAttributeValue The <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> to convert.
     * @return A string representation of the given
     * <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> instance.
     */
    private static String attributeValueToString(
        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue aAttributeValue) {

        final String result;
        if (aAttributeValue == null) {
            result = null;
        } else {
            String temp;
            try {
                // The type code selects which typed getter is read; the getters declare
                // ReflectionBadParameterException, which is handled by the catch below.
                switch (aAttributeValue.type) {
                    case 1:
                        // This type carries no payload, so the result is null and the enclosing
                        // list shows "null".
                        temp = null;
                        break;
                    case 2:
                        // String values are quoted so that leading or trailing spaces and empty
                        // strings stay visible in the log.
                        temp = "\"" + aAttributeValue.getEiDrivingContextInfoAttributeTypeString() + "\"";
                        break;
                    case 3:
                        temp = Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeRouteHandle());
                        break;
                    case 4:
                        temp = Integer.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeInt32());
                        break;
                    case 5:
                        temp = Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeUnsignedInt32());
                        break;
                    case 6:
                        temp = Long.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeHyper());
                        break;
                    case 7:
                        // The array-valued types render through Arrays.toString, for example "[1,
                        // 2, 3]", or "null" for a null array.
                        temp = Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayInt32());
                        break;
                    case 8:
                        temp =
                            Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayUnsignedInt32());
                        break;
                    case 9:
                        temp = Arrays.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeArrayHyper());
                        break;
                    case 10:
                        temp = Boolean.toString(aAttributeValue.getEiDrivingContextInfoAttributeTypeBoolean());
                        break;
                    case 11: {
                        final iDrivingContextInfo$TiDrivingContextInfoWGS84CoordinatePair coordinatePair =
                            aAttributeValue.getEiDrivingContextInfoAttributeTypeCoordinatePair();
                        // A missing coordinate pair gives null; otherwise both micro-degree values
                        // are printed raw, without conversion to degrees.
                        if (coordinatePair == null) {
                            temp = null;
                        } else {
                            final StringBuilder builder1 = new StringBuilder();
                            builder1.append("(");
                            builder1.append("latitudeMicroDegrees=").append(coordinatePair.latitudeMicroDegrees);
                            builder1.append(", ");
                            builder1.append("longitudeMicroDegrees=").append(coordinatePair.longitudeMicroDegrees);
                            builder1.append(")");
                            temp = builder1.toString();
                        }
                        break;
                    }
                    case 13: {
                        final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo roadShieldInfo =
                            aAttributeValue.getEiDrivingContextInfoAttributeTypeRoadShieldInformation();
                        if (roadShieldInfo == null) {
                            temp = null;
                        } else {
                            final StringBuilder builder1 = new StringBuilder();
                            builder1.append("(");
                            builder1.append("country=").append(roadShieldInfo.country);
                            builder1.append(", ");
                            // Road-shield info nests its shield array, which is rendered by
                            // roadShieldsToString.
                            builder1.append("roadShields=").append(roadShieldsToString(roadShieldInfo.roadShields));
                            builder1.append(")");
                            temp = builder1.toString();
                        }
                        break;
                    }
                    default:
                        // A code with no case, such as 20, yields Unknown attribute type: "20";
                        // the int cast makes the code print as a number.
                        temp = "Unknown attribute type: \"" + (int) aAttributeValue.type + "\"";
                        break;
                }
            } catch (final ReflectionBadParameterException e) {
                // A getter failure is logged with its exception and turns this value into an empty
                // string, so the enclosing list shows a gap such as "[5, , 7]".
                Logger2.error(e, "ReflectionBadParameterException: ");
                temp = "";
            }
            result = temp;
        }
        return result;
    }

    /**
     * Converts {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield} instances to a string.
     *
     * @param aRoadShields The {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield}
     * instances to convert.
     * @return A string representation of the given
     * {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield} instances.
     */
    private static String roadShieldsToString(
        final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield[] aRoadShields) {

        final String result;
        // Same null and separator rules as the other list builders; each shield is shown as a
        // parenthesised group that embeds its affix list.
        if (aRoadShields == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            String sep1 = "";
            for (final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShield roadShield : aRoadShields) {
                builder1.append(sep1);
                sep1 = ", ";
                if (roadShield == null) {
                    builder1.append("null");
                } else {
                    builder1.append("(");
                    builder1.append("roadNumber=").append(roadShield.roadNumber);
                    builder1.append(", ");
                    builder1.append("roadType=").append(roadShield.roadType);
                    builder1.append(", ");
                    // The affixes are rendered by roadShieldAffixesToString, which yields null,
                    // shown here as "null", when the array is null.
                    builder1.append("affixes=").append(roadShieldAffixesToString(roadShield.affixes));
                    builder1.append(")");
                }
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts a {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix} instances to a
     * string.
     *
     * @param aAffixs The {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix}
     * instances to convert.
     * @return A string representation of the given
     * {@link iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix} instances.
     */
    private static String roadShieldAffixesToString(
        final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix[] aAffixs) {

        final String result;
        if (aAffixs == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            String sep1 = "";
            for (final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldAffix affix : aAffixs) {
                builder1.append(sep1);
                sep1 = ", ";
                if (affix == null) {
                    builder1.append("null");
                } else {
                    // Affix fields are not wrapped in parentheses, so two affixes appear flat, as
                    // "[affixType=1, affixContent=A, affixType=2, affixContent=B]".
                    builder1.append("affixType=").append(affix.affixType);
                    builder1.append(", ");
                    builder1.append("affixContent=").append(affix.affixContent);
                }
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts a three-dimensional array of <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code>
     * instances to a string.
     *
     * @param aAttributeValues The <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array to
     * convert.
     * @return A string representation of the given three-dimensional
     * <code>iDrivingContextInfo$TiDrivingContextInfoAttributeValue</code> array.
     */
    public static String attributeValues3DToString(
        final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][][] aAttributeValues) {

        final String result;
        if (aAttributeValues == null) {
            result = null;
        } else {
            final StringBuilder builder1 = new StringBuilder();
            builder1.append("[");
            String sep1 = "";
            for (final iDrivingContextInfo$TiDrivingContextInfoAttributeValue[][] attrValues :
                aAttributeValues) {

                builder1.append(sep1);
                sep1 = ", ";
                builder1.append(attributeValuesToString(attrValues));
            }
            builder1.append("]");
            result = builder1.toString();
        }
        return result;
    }

    /**
     * Converts a reply status value to a string.
     *
     * @param aReplyStatus The reply status value to convert.
     * @return A string representation of the given
     * reply status value.
     */
    public static String replyStatusName(
        final short aReplyStatus) {

        final String name;
        // Reply statuses 0 to 3 have names; any other value is shown with its number in the
        // default text, for example Unknown reply status: "7".
        switch (aReplyStatus) {
            case 0:
                name = "Success";
                break;
            case 1:
                name = "Closed";
                break;
            case 2:
                name = "BadParameters";
                break;
            case 3:
                name = "ProcessingProblem";
                break;
            default:
                name = "Unknown reply status: \"" + aReplyStatus + "\"";
                break;
        }
        return name;
    }
}
