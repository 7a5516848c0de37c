/*
 * Supplies a default value for each route-planning option and turns planning criteria from the
 * reflection interface into readable text. Static SparseArray tables, filled once in static
 * initializers, map integer codes to names: criterion keys to key names, and update and planning
 * type codes to words. criterionToString switches on the same criterion keys and reads each value
 * through the accessor that matches that key's type. It renders enums through their toString, and
 * numbers and arrays as text. Every lookup returns null for an unknown code, so callers must
 * handle null.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import android.util.SparseArray;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningConsiderTraffic;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningCustomNetwork;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningInDriveAlternatives;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningIqRoutes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingHillinessPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingRoadClassPreference;

import java.util.Arrays;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRoutePlanningCriterion;

public class RoutePlanningDefaults {
    /**
     * One default enum choice per planning option, each a shared static final constant.
     */
    public static final RoutePlanningPreference defaultPreference = RoutePlanningPreference.FASTEST;
    public static final RoutePlanningIqRoutes defaultIqRoutes = RoutePlanningIqRoutes.USED;
    public static final RoutePlanningAlternative defaultAlternative = RoutePlanningAlternative.ORIGINAL;
    public static final RoutePlanningConsiderTraffic defaultConsiderTraffic = RoutePlanningConsiderTraffic.ALWAYS;
    public static final RoutePlanningCustomNetwork defaultCustomNetwork = RoutePlanningCustomNetwork.NONE;
    public static final RoutePlanningInDriveAlternatives defaultInDriveAlternatives = RoutePlanningInDriveAlternatives.DISABLED;
    public static final RoutePlanningThrillingRoadClassPreference defaultThrillingRoadClassPreference = RoutePlanningThrillingRoadClassPreference.MEDIUM;
    public static final RoutePlanningAvoidRoadsOfPreviousLegs defaultAvoidRoadsOfPreviousLegs = RoutePlanningAvoidRoadsOfPreviousLegs.DISABLED;
    public static final RoutePlanningThrillingHillinessPreference defaultThrillingHillinessPreference = RoutePlanningThrillingHillinessPreference.IGNORE;

    /**
     * The keys are not contiguous: 3, 11 to 19, 24, 26 and 27 have no entry. SparseArray keeps its
     * keys sorted and finds them by binary search.
     */
    private static final SparseArray<String> criterionKeyNames = new SparseArray<String>();
    static {
        // This table is filled at class load. The same numbers are the case labels in
        // criterionToString, so a new key needs an entry in both places.
        criterionKeyNames.put(1, "PreferenceKey");
        criterionKeyNames.put(2, "IqRoutesKey");
        criterionKeyNames.put(4, "AlternativeKey");
        criterionKeyNames.put(5, "RouteHandleKey");
        criterionKeyNames.put(6, "AvoidRouteOffsetKey");
        criterionKeyNames.put(7, "AvoidRouteLengthKey");
        criterionKeyNames.put(8, "AvoidRoadTypesKey");
        criterionKeyNames.put(9, "DepartureTimeKey");
        criterionKeyNames.put(10, "DepartureDateKey");
        criterionKeyNames.put(20, "ConsiderTrafficKey");
        criterionKeyNames.put(21, "LengthPenaltyKey");
        criterionKeyNames.put(22, "ForbidRoadTypesKey");
        criterionKeyNames.put(23, "AttractingPolylineKey");
        criterionKeyNames.put(25, "PlanningTrackIdKey");
        criterionKeyNames.put(28, "CustomNetworkKey");
        criterionKeyNames.put(29, "InDriveAlternativesKey");
        criterionKeyNames.put(30, "ThrillingRoadClassPreferenceKey");
        criterionKeyNames.put(31, "AvoidRoadsOfPreviousLegsKey");
        criterionKeyNames.put(32, "ThrillingHillinessPreferenceKey");
        criterionKeyNames.put(33, "VehicleProfileHandle");
        criterionKeyNames.put(34, "AvoidTrafficEventIdsKey");
    }

    /**
     * Returns null for any key not put in the table above; for example, 3 gives null.
     */
    public static final String getCriterionKeyName(int criterionKey) {
        return criterionKeyNames.get(criterionKey);
    }

    private static final SparseArray<String> routeUpdateTypeNames = new SparseArray<String>();
    static {
        // Only codes 1 and 2 are named. Insertion order does not matter because SparseArray sorts
        // its keys.
        routeUpdateTypeNames.put(2, "Deviation");
        routeUpdateTypeNames.put(1, "Requested");
    }

    /**
     * The short argument is widened to int for the lookup, and any code other than 1 or 2 gives
     * null.
     */
    public static final String getRouteUpdateTypeName(short routeUpdateType) {
        return routeUpdateTypeNames.get(routeUpdateType);
    }

    private static final SparseArray<String> routePlanningTypeNames = new SparseArray<String>();
    static {
        routePlanningTypeNames.put(2, "Forced");
        routePlanningTypeNames.put(1, "Proposal");
    }

    /**
     * The same rule applies here: 1 gives "Proposal", 2 gives "Forced", and anything else gives
     * null.
     */
    public static final String getRoutePlanningTypeName(short routePlanningType) {
        return routePlanningTypeNames.get(routePlanningType);
    }

    /**
     * The criterion must not be null, because criterion.key is read at once.
     * ReflectionBadParameterException is declared and not caught here, so it passes to the caller.
     */
    public static final String criterionToString(final iRouteCommonTypes$TiRoutePlanningCriterion criterion)
            throws ReflectionBadParameterException {

        String descriptionStr = null;

        // criterion keys as listed in criterionKeyNames
        switch (criterion.key) {
        case 1: {
            // Enum-valued keys read the int32 value and cast it to byte before the lookup, so only
            // the low 8 bits count: 257 becomes 1 and 255 becomes -1.
            descriptionStr = RoutePlanningPreference.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 2: {
            descriptionStr = RoutePlanningIqRoutes.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 4: {
            // This is the only enum here looked up with fromCode rather than fromValue.
            descriptionStr = RoutePlanningAlternative.fromCode(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 5: {
            // Key 5 reads the unsigned 32-bit accessor, not the int32 one used by the plain
            // numeric keys, and prints the result in decimal with Long.toString.
            descriptionStr = Long.toString(criterion.value.getEiRoutePlanningCriterionTypeUnsignedInt32());
            break;
        }
        case 6: {
            // Keys 6 to 10, 21, 22 and 25 print the signed int32 value in decimal, so a value of
            // -1 becomes "-1".
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 7: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 8: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 9: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 10: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 20: {
            descriptionStr = RoutePlanningConsiderTraffic.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 21: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 22: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 23: {
            // Arrays.toString gives "[a, b]" using each element's toString, and "null" if the
            // accessor returns a null array.
            descriptionStr = Arrays.toString(criterion.value.getEiRoutePlanningCriterionTypeArrayCoordinatePairs());
            break;
        }
        case 25: {
            descriptionStr = Integer.toString(criterion.value.getEiRoutePlanningCriterionTypeInt32());
            break;
        }
        case 28: {
            descriptionStr = RoutePlanningCustomNetwork.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 29: {
            descriptionStr = RoutePlanningInDriveAlternatives.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 30: {
            descriptionStr = RoutePlanningThrillingRoadClassPreference.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 31: {
            descriptionStr = RoutePlanningAvoidRoadsOfPreviousLegs.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 32: {
            descriptionStr = RoutePlanningThrillingHillinessPreference.fromValue(
                    (byte) criterion.value.getEiRoutePlanningCriterionTypeInt32()).toString();
            break;
        }
        case 33: {
            // Key 33 has its own accessor for the vehicle profile handle, and the value is printed
            // with Long.toString.
            descriptionStr = Long.toString(criterion.value.getEiRoutePlanningCriterionTypeVehicleProfileHandle());
            break;
        }
        case 34: {
            // As with key 23, a null array from the accessor prints as "null".
            descriptionStr = Arrays.toString(criterion.value.getEiRoutePlanningCriterionTypeArrayTrafficEventIds());
            break;
        }
        default: {
            // Keys without a case, such as 3 or 24, end here, and the method returns null.
            descriptionStr = null;
        }
        }

        return descriptionStr;
    }

}
