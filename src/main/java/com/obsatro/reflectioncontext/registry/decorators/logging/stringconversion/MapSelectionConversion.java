/*
 * Renders map-selection maps and their attribute values as log text. mapsToString walks an array
 * and hands each non-null map to mapToString. mapToString prints the handle and every key/value
 * pair, calling attributeValueToString to format each value by its type tag. No state is shared. A
 * null array or map yields null, and a null element inside an array prints as null.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import app.log.Logger2;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionAttributePair;
import com.obsatro.reflection2.iMapSelection.iMapSelection$TiMapSelectionAttributeValue;
import com.obsatro.reflection2.iMapSelection.iMapSelection.TiMapSelectionMap;

import java.util.Arrays;
import com.obsatro.reflection2.iMapSelection.iMapSelection;

/**
 * Utility class to convert iMapSelection data types to human-readable strings.
 */
public class MapSelectionConversion {

    /**
     * Stringify a TiMapSelectionMap.
     */
    //CHECKSTYLE:OFF
    public static String mapToString(final iMapSelection.TiMapSelectionMap aStruct) {
        // Returns null for a null map. The attributes array is not checked, so a null attributes
        // array makes the loop below throw NullPointerException.
        if (aStruct == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("(");
        sb.append("handle=").append(aStruct.handle);
        sb.append(", ");
        // The pairs follow attributes= directly, with no enclosing brackets, separated by commas,
        // e.g. (handle=H, attributes=(key=k1, value=v1), (key=k2, value=v2)). An empty attributes
        // array leaves nothing after attributes=.
        sb.append("attributes=");
        String sep1 = "";
        for (iMapSelection.TiMapSelectionAttributePair item1 : aStruct.attributes) {
            sb.append(sep1);
            sep1 = ", ";
            if (item1 == null) {
                sb.append("null");
            } else {
                sb.append("(");
                sb.append("key=").append(item1.key);
                sb.append(", ");
                // attributeValueToString returns null for a nil value or a failed getter, and
                // StringBuilder prints that as value=null.
                sb.append("value=").append(attributeValueToString(item1.value));
                sb.append(")");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    /**
     * Stringify an array of TiMapSelectionMap.
     * @param aArray The array of TiMapSelectionMaps.
     * @return Textual representation of all aArray elements.
     */
    public static String mapsToString(final iMapSelection.TiMapSelectionMap[] aArray) {
        // Returns null for a null array. Each map is delegated to mapToString and joined with ",
        // ", so a null second map gives [(handle=...), null].
        if (aArray == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        String sep = "";
        for (iMapSelection.TiMapSelectionMap item : aArray) {
            sb.append(sep);
            sep = ", ";
            if (item == null) {
                sb.append("null");
            } else {
                sb.append(mapToString(item));
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Converts iMapSelection::iMapSelection$TiMapSelectionAttributeValue to a string representation.
     * @param aValue The iMapSelection::iMapSelection$TiMapSelectionAttributeValue input parameter.
     * @return Textual representation of aValue.
     */
    static String attributeValueToString(
            final iMapSelection$TiMapSelectionAttributeValue aValue) {

        // aValue is not null-checked. A null value throws NullPointerException at the switch,
        // which the catch below does not handle because it only takes
        // ReflectionBadParameterException.
        final StringBuilder sb = new StringBuilder();
        try {
            // Dispatches on the type tag and calls only the getter that matches it. Scalars are
            // appended directly and arrays go through Arrays.toString, so an Int32 array holding 1
            // and 2 prints as [1, 2].
            switch (aValue.type) {
                case 1:
                    // A nil value returns null at once rather than an empty string.
                    return null;
                case 2:
                    sb.append(aValue.getEiMapSelectionAttributeTypeString());
                    break;
                case 3:
                    sb.append(aValue.getEiMapSelectionAttributeTypeInt32());
                    break;
                case 4:
                    sb.append(aValue.getEiMapSelectionAttributeTypeUnsignedInt32());
                    break;
                case 5:
                    sb.append(aValue.getEiMapSelectionAttributeTypeHyper());
                    break;
                case 6:
                    sb.append(Arrays.toString(aValue.getEiMapSelectionAttributeTypeArrayInt32()));
                    break;
                case 7:
                    sb.append(Arrays.toString(aValue.getEiMapSelectionAttributeTypeArrayUnsignedInt32()));
                    break;
                case 8:
                    sb.append(Arrays.toString(aValue.getEiMapSelectionAttributeTypeArrayHyper()));
                    break;
                case 9:
                    sb.append(Arrays.toString(aValue.getEiMapSelectionAttributeTypeArrayString()));
                    break;
                case 11:
                    sb.append(aValue.getEiMapSelectionAttributeTypeBoolean());
                    break;
                case 10:
                    // The bounding box getter is called once for each corner coordinate, four
                    // times in all. The text ends with a space after the closing bracket.
                    sb.append("[");

                    sb.append("(");
                    sb.append("bottomLeft.latitudeMicroDegrees=");
                    sb.append(aValue.getEiMapSelectionAttributeTypeBoundingBox().bottomLeft.latitudeMicroDegrees);
                    sb.append(", ");
                    sb.append("bottomLeft.longitudeMicroDegrees=");
                    sb.append(aValue.getEiMapSelectionAttributeTypeBoundingBox().bottomLeft.longitudeMicroDegrees);
                    sb.append(")");
                    sb.append(", ");

                    sb.append("topRight.latitudeMicroDegrees=");
                    sb.append(aValue.getEiMapSelectionAttributeTypeBoundingBox().topRight.latitudeMicroDegrees);
                    sb.append(", ");
                    sb.append("topRight.longitudeMicroDegrees=");
                    sb.append(aValue.getEiMapSelectionAttributeTypeBoundingBox().topRight.longitudeMicroDegrees);
                    sb.append(")");

                    sb.append("] ");
                    break;
                // An unrecognised type tag appends nothing, so the result is an empty string and
                // the caller prints value= with no text after it.
                default:
                    break;
            }
        } catch (ReflectionBadParameterException e) {
            // A getter failure is logged with its exception and turned into null, so one bad
            // attribute does not stop the rest of the map from printing.
            Logger2.error(e, "ReflectionBadParameterException: ");
            return null;
        }
        return sb.toString();
    }
    //CHECKSTYLE:ON
}
