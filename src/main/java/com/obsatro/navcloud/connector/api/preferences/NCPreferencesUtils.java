/*
 * Converts connector-side route planning preferences into the PlanningPreferences data container,
 * and compares two such containers value by value. The public convert copies each field that is
 * set on the source. Enum fields are mapped by constant name, avoid and forbid flags are copied
 * into fresh containers, and an NCLocation array becomes an array of WGS84 coordinate pairs. The
 * public equals walks the same fields, using private overloads for the flag containers, coordinate
 * arrays and single pairs. Everything is static and holds no state, so calls need no particular
 * order.
 */
package com.obsatro.navcloud.connector.api.preferences;

import com.google.common.base.Objects;
import com.obsatro.navcloud.connector.common.Utils;
import com.obsatro.navcloud.connector.domain.NCLocation;
import com.obsatro.navcloud.connector.domain.preferences.NCPlanningPreferences;
import com.obsatro.navcloud.connector.domain.preferences.NCRoutePlanningTypes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAlternative;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningConsiderTraffic;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningCustomNetwork;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningInDriveAlternatives;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningIqRoutes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingHillinessPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingRoadClassPreference;
import com.obsatro.reflection2.iRouteCommonTypes.iRouteCommonTypes$TiRouteWGS84CoordinatePair;
import com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningAvoidTypes;
import com.obsatro.reflectioncontext.interaction.datacontainers.RoutePlanningForbidTypes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAlternative;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningConsiderTraffic;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningCustomNetwork;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningInDriveAlternatives;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningIqRoutes;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingHillinessPreference;
import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningThrillingRoadClassPreference;

/**
 * The <code>NCPreferencesUtils</code> class provides helper methods for working with NCPlanningPreferences.
 */
public final class NCPreferencesUtils {

    /**
     * The first %s takes the simple name of the source enum class and the second the constant
     * name, so an unmapped constant A of NCRoutePlanningPreference yields "Unknown
     * NCRoutePlanningPreference type: A".
     */
    private static final String ERROR_MESSAGE = "Unknown %s type: %s";

    /**
     * The private constructor means the class is used only through its static methods.
     */
    private NCPreferencesUtils() {
    }

    /**
     * The target container is built first, and the Utils check on the argument runs before any
     * getter is read. If any enum constant has no same-named counterpart, the
     * IllegalArgumentException from the matching overload ends the whole conversion, and no partly
     * filled result is returned.
     */
    public static PlanningPreferences convert(final NCPlanningPreferences preferences) {
        final PlanningPreferences planningPreferences = new PlanningPreferences();
        Utils.checkNotNull(preferences, "NCPlanningPreferences shouldn't be null");
        // A field is set only when the source value is non-null, so an absent source value leaves
        // the target field as the PlanningPreferences constructor left it. This null check also
        // keeps the enum overloads from calling name() on null.
        if (preferences.getRoutePlanningPreference() != null) {
            // Java picks the convert overload from the static type of the argument, so each enum
            // field reaches its own name-based mapper.
            planningPreferences.setPlanningPreference(convert(preferences.getRoutePlanningPreference()));
        }
        if (preferences.getRoutePlanningIqRoutes() != null) {
            planningPreferences.setPlanningIqRoutes(convert(preferences.getRoutePlanningIqRoutes()));
        }
        if (preferences.getRoutePlanningAlternative() != null) {
            planningPreferences.setPlanningAlternative(convert(preferences.getRoutePlanningAlternative()));
        }
        if (preferences.getRoutePlanningConsiderTraffic() != null) {
            planningPreferences.setPlanningConsiderTraffic(convert(preferences.getRoutePlanningConsiderTraffic()));
        }
        if (preferences.getRoutePlanningCustomNetwork() != null) {
            planningPreferences.setPlanningCustomNetwork(convert(preferences.getRoutePlanningCustomNetwork()));
        }
        if (preferences.getRoutePlanningInDriveAlternatives() != null) {
            planningPreferences.setPlanningInDriveAlternatives(convert(preferences
                    .getRoutePlanningInDriveAlternatives()));
        }
        if (preferences.getRoutePlanningThrillingRoadClassPreference() != null) {
            planningPreferences.setPlanningThrillingRoadClassPreference(convert(preferences
                    .getRoutePlanningThrillingRoadClassPreference()));
        }
        if (preferences.getRoutePlanningAvoidRoadsOfPreviousLegs() != null) {
            planningPreferences.setPlanningAvoidRoadsOfPreviousLegs(convert(preferences
                    .getRoutePlanningAvoidRoadsOfPreviousLegs()));
        }
        if (preferences.getRoutePlanningThrillingHillinessPreference() != null) {
            planningPreferences.setPlanningThrillingHillinessPreference(convert(preferences
                    .getRoutePlanningThrillingHillinessPreference()));
        }
        // Handles, offsets, lengths, departure time and date, length penalty and track id are
        // passed to the setters as the same references, with no conversion.
        if (preferences.getRoutePlanningRouteHandle() != null) {
            planningPreferences.setPlanningRouteHandle(preferences.getRoutePlanningRouteHandle());
        }
        if (preferences.getRoutePlanningVehicleProfileHandle() != null) {
            planningPreferences.setPlanningVehicleProfileHandle(preferences.getRoutePlanningVehicleProfileHandle());
        }
        if (preferences.getRoutePlanningAvoidRouteOffset() != null) {
            planningPreferences.setPlanningAvoidRouteOffset(preferences.getRoutePlanningAvoidRouteOffset());
        }
        if (preferences.getRoutePlanningAvoidRouteLength() != null) {
            planningPreferences.setPlanningAvoidRouteLength(preferences.getRoutePlanningAvoidRouteLength());
        }
        if (preferences.getRoutePlanningDepartureTime() != null) {
            planningPreferences.setPlanningDepartureTime(preferences.getRoutePlanningDepartureTime());
        }
        if (preferences.getRoutePlanningDepartureDate() != null) {
            planningPreferences.setPlanningDepartureDate(preferences.getRoutePlanningDepartureDate());
        }
        if (preferences.getRoutePlanningLengthPenalty() != null) {
            planningPreferences.setPlanningLengthPenalty(preferences.getRoutePlanningLengthPenalty());
        }
        if (preferences.getRoutePlanningTrackId() != null) {
            planningPreferences.setPlanningTrackId(preferences.getRoutePlanningTrackId());
        }
        if (preferences.getRoutePlanningAvoidTypes() != null) {
            // Passing true makes the flag converter build a plain RoutePlanningAvoidTypes.
            planningPreferences.setPlanningAvoidTypes(convert(preferences.getRoutePlanningAvoidTypes(), true));
        }
        if (preferences.getRoutePlanningForbidTypes() != null) {
            // Passing false makes the converter instantiate RoutePlanningForbidTypes. The method's
            // declared return type is RoutePlanningAvoidTypes, so a cast is needed here, and it
            // holds because that branch always creates the forbid subclass.
            planningPreferences.setPlanningForbidTypes((RoutePlanningForbidTypes) convert(
                    preferences.getRoutePlanningForbidTypes(), false));
        }
        if (preferences.getRoutePlanningAttractingPolyline() != null) {
            // The attracting polyline becomes coordinate pairs in the same order and of the same
            // length as the source locations.
            planningPreferences.setPlanningAttractingPolyline(convert(preferences.getRoutePlanningAttractingPolyline()));
        }
        return planningPreferences;
    }

    /**
     * Mapping is by constant name through valueOf: source constant A maps to target constant A. If
     * the target enum has no A, valueOf throws, and the exception is rethrown with the formatted
     * message and the original as its cause. The same pattern repeats in every enum overload
     * below.
     */
    private static RoutePlanningPreference convert(final NCRoutePlanningPreference planningPreference) {
        try {
            return RoutePlanningPreference.valueOf(planningPreference.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE, NCRoutePlanningPreference.class.getSimpleName(),
                    planningPreference.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Same name-based mapping for the IQ routes setting. An unmatched name produces "Unknown
     * NCRoutePlanningIqRoutes type: <name>".
     */
    private static RoutePlanningIqRoutes convert(final NCRoutePlanningIqRoutes planningIqRoutes) {
        try {
            return RoutePlanningIqRoutes.valueOf(planningIqRoutes.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE, NCRoutePlanningIqRoutes.class.getSimpleName(),
                    planningIqRoutes.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Same name-based mapping for the alternative-route setting. It is private like the two above,
     * while the remaining enum overloads are public.
     */
    private static RoutePlanningAlternative convert(final NCRoutePlanningAlternative planningAlternative) {
        try {
            return RoutePlanningAlternative.valueOf(planningAlternative.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningAlternative.class.getSimpleName(), planningAlternative.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Public, so callers can map a single traffic setting outside the full conversion. A null
     * argument makes traffic.name() throw NullPointerException, which the catch does not intercept
     * because it handles only IllegalArgumentException.
     */
    public static RoutePlanningConsiderTraffic convert(final NCRoutePlanningConsiderTraffic traffic) {
        try {
            return RoutePlanningConsiderTraffic.valueOf(traffic.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningConsiderTraffic.class.getSimpleName(), traffic.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Name-based mapping for the custom network setting, with the same error wrapping and null
     * behaviour as the traffic overload.
     */
    public static RoutePlanningCustomNetwork convert(final NCRoutePlanningCustomNetwork customNetwork) {
        try {
            return RoutePlanningCustomNetwork.valueOf(customNetwork.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningCustomNetwork.class.getSimpleName(), customNetwork.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Name-based mapping for the in-drive alternatives setting. The source enum's simple name
     * appears in the error text.
     */
    public static RoutePlanningInDriveAlternatives convert(final NCRoutePlanningInDriveAlternatives inDriveAlternatives) {
        try {
            return RoutePlanningInDriveAlternatives.valueOf(inDriveAlternatives.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningInDriveAlternatives.class.getSimpleName(), inDriveAlternatives.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Name-based mapping for the thrilling road class preference. A name absent from the target
     * enum surfaces as a wrapped IllegalArgumentException.
     */
    public static RoutePlanningThrillingRoadClassPreference convert(
            final NCRoutePlanningThrillingRoadClassPreference roadClassPreference) {
        try {
            return RoutePlanningThrillingRoadClassPreference.valueOf(roadClassPreference.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningThrillingRoadClassPreference.class.getSimpleName(), roadClassPreference.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Name-based mapping for avoiding roads of previous legs, following the same valueOf and
     * rethrow pattern.
     */
    public static RoutePlanningAvoidRoadsOfPreviousLegs convert(
            final NCRoutePlanningAvoidRoadsOfPreviousLegs avoidRoadsOfPreviousLegs) {
        try {
            return RoutePlanningAvoidRoadsOfPreviousLegs.valueOf(avoidRoadsOfPreviousLegs.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningAvoidRoadsOfPreviousLegs.class.getSimpleName(), avoidRoadsOfPreviousLegs.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * Name-based mapping for the thrilling hilliness preference. It is the last of the enum
     * mappers that the main convert calls.
     */
    public static RoutePlanningThrillingHillinessPreference convert(
            final NCRoutePlanningThrillingHillinessPreference hillinessPreference) {
        try {
            return RoutePlanningThrillingHillinessPreference.valueOf(hillinessPreference.name());
        } catch (final IllegalArgumentException e) {
            final String errorMessage = String.format(ERROR_MESSAGE,
                    NCRoutePlanningThrillingHillinessPreference.class.getSimpleName(), hillinessPreference.name());
            throw new IllegalArgumentException(errorMessage, e);
        }
    }

    /**
     * The boolean only chooses the runtime class of the result; both kinds receive the same seven
     * flags. Because the variable is typed RoutePlanningAvoidTypes, the caller must cast when it
     * needs the forbid type.
     */
    private static RoutePlanningAvoidTypes convert(final NCRoutePlanningTypes types, final boolean isRoutePlanningAvoidType) {
        final RoutePlanningAvoidTypes planningAvoidTypes;
        if (isRoutePlanningAvoidType) {
            planningAvoidTypes = new RoutePlanningAvoidTypes();
        } else {
            planningAvoidTypes = new RoutePlanningForbidTypes();
        }


        // Each source flag is copied to the matching target flag, so the avoid and forbid
        // containers differ only in class, not in which flags they carry.
        planningAvoidTypes.setFerry(types.isTypeFerry());
        planningAvoidTypes.setHighway(types.isTypeHighway());
        planningAvoidTypes.setTollRoads(types.isTypeTollRoads());
        planningAvoidTypes.setUnpavedRoads(types.isTypeUnpavedRoads());
        planningAvoidTypes.setHighOccupancyVehiclesLane(types.isTypeHighOccupancyVehiclesLane());
        planningAvoidTypes.setTunnels(types.isTypeTunnels());
        planningAvoidTypes.setBorderCrossings(types.isTypeBorderCrossings());

        return planningAvoidTypes;
    }

    /**
     * The output array has exactly locations.length slots, so an empty input gives an empty array.
     * A null array, or a null element, throws NullPointerException when its length or getters are
     * read.
     */
    private static iRouteCommonTypes$TiRouteWGS84CoordinatePair[] convert(final NCLocation[] locations) {
        final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] pairs =
                new iRouteCommonTypes$TiRouteWGS84CoordinatePair[locations.length];
        for (int i = 0; i < locations.length; i++) {
            // Latitude goes first and longitude second, both passed as the E6 values from
            // NCLocation; equals later compares them as latitudeMicroDegrees and
            // longitudeMicroDegrees.
            pairs[i] = new iRouteCommonTypes$TiRouteWGS84CoordinatePair(locations[i].getLatitudeE6(),
                    locations[i].getLongitudeE6());
        }
        return pairs;
    }

    /**
     * Attempts to compare two {@link com.obsatro.reflectioncontext.interaction.datacontainers.PlanningPreferences}
     * objects
     *
     * @param planningPreferences
     *            first instance
     * @param planningPreferencesToCheck
     *            second instance
     * @return {@code true} if both objects are equal else {@code false}
     */
    public static boolean equals(final PlanningPreferences planningPreferences,
            final PlanningPreferences planningPreferencesToCheck) {
        // Starts as true so that the same reference, including both arguments being null, counts
        // as equal without reading any field.
        boolean result = true;

        if (planningPreferences != planningPreferencesToCheck) {
            // Exactly one null argument makes the pair unequal. This check also guards every
            // getter call in the branch that follows.
            if (planningPreferences == null || planningPreferencesToCheck == null) {
                result = false;
            } else if (planningPreferences.getPlanningPreference() != planningPreferencesToCheck
                    .getPlanningPreference()
                    || planningPreferences.getPlanningIqRoutes() != planningPreferencesToCheck
                            .getPlanningIqRoutes()
                    || planningPreferences.getPlanningAlternative() != planningPreferencesToCheck
                            .getPlanningAlternative()
                    || planningPreferences.getPlanningConsiderTraffic() != planningPreferencesToCheck
                            .getPlanningConsiderTraffic()
                    || planningPreferences.getPlanningCustomNetwork() != planningPreferencesToCheck
                            .getPlanningCustomNetwork()
                    || planningPreferences.getPlanningInDriveAlternatives() != planningPreferencesToCheck
                            .getPlanningInDriveAlternatives()
                    || planningPreferences.getPlanningThrillingRoadClassPreference() != planningPreferencesToCheck
                            .getPlanningThrillingRoadClassPreference()
                    || planningPreferences.getPlanningAvoidRoadsOfPreviousLegs() != planningPreferencesToCheck
                            .getPlanningAvoidRoadsOfPreviousLegs()
                    || planningPreferences.getPlanningThrillingHillinessPreference() != planningPreferencesToCheck
                            .getPlanningThrillingHillinessPreference()
                    || !Objects.equal(planningPreferences.getPlanningRouteHandle(),
                            planningPreferencesToCheck.getPlanningRouteHandle())
                    || !Objects.equal(planningPreferences.getPlanningVehicleProfileHandle(),
                            planningPreferencesToCheck.getPlanningVehicleProfileHandle())
                    || !Objects.equal(planningPreferences.getPlanningAvoidRouteOffset(),
                            planningPreferencesToCheck.getPlanningAvoidRouteOffset())
                    || !Objects.equal(planningPreferences.getPlanningAvoidRouteLength(),
                            planningPreferencesToCheck.getPlanningAvoidRouteLength())
                    || !Objects.equal(planningPreferences.getPlanningDepartureTime(),
                            planningPreferencesToCheck.getPlanningDepartureTime())
                    || !Objects.equal(planningPreferences.getPlanningDepartureDate(),
                            planningPreferencesToCheck.getPlanningDepartureDate())
                    || !Objects.equal(planningPreferences.getPlanningLengthPenalty(),
                            planningPreferencesToCheck.getPlanningLengthPenalty())
                    || !Objects.equal(planningPreferences.getPlanningTrackId(),
                            planningPreferencesToCheck.getPlanningTrackId())
                    || !equals(planningPreferences.getPlanningAvoidTypes(),
                            planningPreferencesToCheck.getPlanningAvoidTypes())
                    || !equals(planningPreferences.getPlanningForbidTypes(),
                            planningPreferencesToCheck.getPlanningForbidTypes())
                    || !equals(planningPreferences.getPlanningAttractingPolyline(),
                            planningPreferencesToCheck.getPlanningAttractingPolyline())) {
                // Reached when any enum field differs by reference, which is enough because enum
                // constants are singletons. It is also reached when any other value differs under
                // Objects.equal (two nulls count as equal), or when a nested flag, forbid or
                // polyline comparison fails. The || chain stops at the first mismatch.
                result = false;
            }
        }
        return result;
    }

    /**
     * Uses the same null handling as the public equals: the same reference is equal, and one null
     * is not. Only the seven flags are compared, not the runtime class, so a forbid container and
     * an avoid container with identical flags compare equal.
     */
    private static boolean equals(final RoutePlanningAvoidTypes types, final RoutePlanningAvoidTypes typesToCheck) {
        boolean result = true;

        if (types != typesToCheck) {
            if (types == null || typesToCheck == null) {
                result = false;
            } else {
                // Checks the same seven flags that the converter copies, so the two methods stay
                // in step when a flag is added to both.
                if (types.getFerry() != typesToCheck.getFerry()
                        || types.getHighOccupancyVehiclesLane() != typesToCheck.getHighOccupancyVehiclesLane()
                        || types.getHighway() != typesToCheck.getHighway()
                        || types.getTollRoads() != typesToCheck.getTollRoads()
                        || types.getUnpavedRoads() != typesToCheck.getUnpavedRoads()
                        || types.getTunnels() != typesToCheck.getTunnels()
                        || types.getBorderCrossings() != typesToCheck.getBorderCrossings()) {
                    result = false;
                }
            }
        }
        return result;
    }

    private static boolean equals(final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] coordinatePairs,
            final iRouteCommonTypes$TiRouteWGS84CoordinatePair[] coordinatePairsToCheck) {
        // Starts as false, so any case not proven equal returns false. Example: a null array
        // against a non-null one, or arrays of lengths 2 and 3, fail without any element being
        // compared.
        boolean result = false;

        if (coordinatePairs == coordinatePairsToCheck) {
            result = true;
        } else {
            if (coordinatePairs != null && coordinatePairsToCheck != null
                    && coordinatePairs.length == coordinatePairsToCheck.length) {
                // Pairs are compared position by position, so the same points in a different order
                // are unequal. Two empty arrays skip the loop and end up equal.
                for (int i = 0; i < coordinatePairs.length; i++) {
                    if (!equals(coordinatePairs[i], coordinatePairsToCheck[i])) {
                        // Returns early with result still false at the first differing pair.
                        return result;
                    }
                }
                result = true;
            }
        }


        return result;
    }

    /**
     * Because && binds tighter than ||, this reads as the same reference, or else equal latitude
     * and equal longitude. A null element matched with a non-null one throws NullPointerException
     * on the field access, while two null elements count as equal through the reference test.
     */
    private static boolean equals(final iRouteCommonTypes$TiRouteWGS84CoordinatePair pair,
            final iRouteCommonTypes$TiRouteWGS84CoordinatePair pairToCheck) {

        return pair == pairToCheck
                || pair.latitudeMicroDegrees == pairToCheck.latitudeMicroDegrees
                && pair.longitudeMicroDegrees == pairToCheck.longitudeMicroDegrees;
    }
}
