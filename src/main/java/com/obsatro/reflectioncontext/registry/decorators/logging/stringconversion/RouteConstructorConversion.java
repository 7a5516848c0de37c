/*
 * Formats route planning criteria, and the planning and update type codes, for logs, looking up
 * names through RoutePlanningDefaults. When a lookup returns a name, the name is shown with its
 * raw code in parentheses. When it returns null, an Unknown ... message carrying the code is shown
 * instead. criteriaToString puts each criterion on its own line.
 */
package com.obsatro.reflectioncontext.registry.decorators.logging.stringconversion;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningDefaults;

/**
 * Utility class to convert iRouteConstructor data types to human-readable strings.
 */
//CHECKSTYLE:OFF
public class RouteConstructorConversion {

    /**
     * Stringify a TiRoutePlanningCriteria struct.
     * @param aArray The criteria to stringify.
     * @return String representation of the struct.
     * @throws ReflectionBadParameterException RE
     */
    public static String criteriaToString(final iRouteCommonTypes$TiRoutePlanningCriterion[] aArray) throws
            ReflectionBadParameterException {
        // Returns null for a null array. A null element prints as null in its slot.
        if (aArray == null) {
            return null;
        }
        final StringBuilder sb = new StringBuilder();
        // Entries are separated by a comma and a newline. The opening bracket sits on its own line
        // and the closing bracket follows the last entry on that entry's line. An empty array
        // gives [ and a newline, then ].
        sb.append("[\n");
        String sep = "";
        for (iRouteCommonTypes$TiRoutePlanningCriterion item : aArray) {
            sb.append(sep);
            sep = ",\n";
            if (item == null) {
                sb.append("null");
            } else {
                sb.append("(");

                sb.append("key=");
                // Try to resolve the name of the criterion's key.
                final int criterionKey = item.key;
                // A known key prints as its name followed by the code, e.g. NAME (3). An unknown
                // key prints Unknown criterion key: "3".
                String criterionKeyString = RoutePlanningDefaults.getCriterionKeyName(criterionKey);

                final StringBuilder tmpStringBuilder = new StringBuilder();
                if (criterionKeyString == null) {
                    tmpStringBuilder.append("Unknown criterion key: \"" + item.key + "\"");
                } else {
                    tmpStringBuilder.append(criterionKeyString);
                    tmpStringBuilder.append(" (" + criterionKey + ")");
                }
                sb.append(tmpStringBuilder.toString());

                sb.append(", ");

                sb.append("value=");

                final StringBuilder tmpStringBuilder2 = new StringBuilder();
                // The value text comes from passing the whole criterion to
                // RoutePlanningDefaults.criterionToString. If that returns null, the value slot
                // repeats the unknown-key message with the key, not the value.
                String value = RoutePlanningDefaults.criterionToString(item);
                if (value == null) {
                    tmpStringBuilder2.append("Unknown criterion key: \"" + item.key + "\"");
                } else {
                    tmpStringBuilder2.append(value);
                }
                sb.append(tmpStringBuilder2.toString());

                sb.append(")");
            }
        }
        sb.append("]");
        return sb.toString();
    }

    public static String planningTypeToString(final short aType) {
        // A known type prints as its name plus the code, e.g. NAME (2). An unknown code prints
        // Unknown planning type: "2".
        final String planningTypeName = RoutePlanningDefaults.getRoutePlanningTypeName(aType);
        final StringBuilder tmpStringBuilder = new StringBuilder();
        if (planningTypeName == null) {
            tmpStringBuilder.append("Unknown planning type: \"" + aType + "\"");
        } else {
            tmpStringBuilder.append(planningTypeName);
            tmpStringBuilder.append(" (" + aType + ")");
        }

        return tmpStringBuilder.toString();
    }


    public static String updateTypeToString(final short aType) {
        // Follows the same pattern as planningTypeToString but looks up route update type names,
        // so an unknown code 4 prints Unknown update type: "4".
        final String updateTypeName = RoutePlanningDefaults.getRouteUpdateTypeName(aType);
        final StringBuilder tmpStringBuilder = new StringBuilder();

        if (updateTypeName == null) {
            tmpStringBuilder.append("Unknown update type: \"" + aType + "\"");
        } else {
            tmpStringBuilder.append(updateTypeName);
            tmpStringBuilder.append(" (" + aType + ")");
        }

        return tmpStringBuilder.toString();
    }
}
//CHECKSTYLE:ON
