package com.obsatro.navcloud.connector.domain.preferences;

import com.obsatro.navcloud.connector.common.Utils;
import com.obsatro.navcloud.connector.domain.NCLocation;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAlternative;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningConsiderTraffic;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningCustomNetwork;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningInDriveAlternatives;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningIqRoutes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingHillinessPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingRoadClassPreference;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Various preferences which can be applied on the routing or short-cut planning queries.
 */
public final class NCPlanningPreferences implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with
     * InvalidClassException. Every non-transient field type here must itself be serializable, or
     * writing an instance with that field set throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are final and are set only in the constructor, so an instance never changes after
     * build(). A null in any field means the value was not set on the builder.
     */
    private final NCRoutePlanningPreference routePlanningPreference;
    private final NCRoutePlanningIqRoutes routePlanningIqRoutes;
    private final NCRoutePlanningAlternative routePlanningAlternative;
    private final NCRoutePlanningConsiderTraffic routePlanningConsiderTraffic;
    private final NCRoutePlanningCustomNetwork routePlanningCustomNetwork;
    private final NCRoutePlanningInDriveAlternatives routePlanningInDriveAlternatives;
    private final NCRoutePlanningThrillingRoadClassPreference routePlanningThrillingRoadClassPreference;
    private final NCRoutePlanningAvoidRoadsOfPreviousLegs routePlanningAvoidRoadsOfPreviousLegs;
    private final NCRoutePlanningThrillingHillinessPreference routePlanningThrillingHillinessPreference;
    private final Long routePlanningRouteHandle;
    private final Long routePlanningVehicleProfileHandle;
    private final Integer routePlanningAvoidRouteOffset;
    private final Integer routePlanningAvoidRouteLength;
    private final Integer routePlanningDepartureTime;
    private final Integer routePlanningDepartureDate;
    private final Integer routePlanningLengthPenalty;
    private final Integer routePlanningTrackId;
    private final NCRoutePlanningTypes routePlanningAvoidTypes;
    private final NCRoutePlanningTypes routePlanningForbidTypes;
    /**
     * This array is handed out only as a copy from the getter, so callers cannot reorder or
     * replace its elements. The NCLocation elements themselves are shared with callers.
     */
    private final NCLocation[] routePlanningAttractingPolyline;

    /**
     * Package-private so that instances come only from the builder's build(). Each builder field
     * is read once here, so later builder calls do not reach this instance.
     */
    NCPlanningPreferences(NCPlanningPreferences$Builder builder) {
        routePlanningPreference = builder.routePlanningPreference;
        routePlanningIqRoutes = builder.routePlanningIqRoutes;
        routePlanningAlternative = builder.routePlanningAlternative;
        routePlanningConsiderTraffic = builder.routePlanningConsiderTraffic;
        routePlanningCustomNetwork = builder.routePlanningCustomNetwork;
        routePlanningInDriveAlternatives = builder.routePlanningInDriveAlternatives;
        routePlanningThrillingRoadClassPreference = builder.routePlanningThrillingRoadClassPreference;
        routePlanningAvoidRoadsOfPreviousLegs = builder.routePlanningAvoidRoadsOfPreviousLegs;
        routePlanningThrillingHillinessPreference = builder.routePlanningThrillingHillinessPreference;
        routePlanningRouteHandle = builder.routePlanningRouteHandle;
        routePlanningVehicleProfileHandle = builder.routePlanningVehicleProfileHandle;
        routePlanningAvoidRouteOffset = builder.routePlanningAvoidRouteOffset;
        routePlanningAvoidRouteLength = builder.routePlanningAvoidRouteLength;
        routePlanningDepartureTime = builder.routePlanningDepartureTime;
        routePlanningDepartureDate = builder.routePlanningDepartureDate;
        routePlanningLengthPenalty = builder.routePlanningLengthPenalty;
        routePlanningTrackId = builder.routePlanningTrackId;
        routePlanningAvoidTypes = builder.routePlanningAvoidTypes;
        routePlanningForbidTypes = builder.routePlanningForbidTypes;
        // The array reference is taken from the builder without another copy. The builder's setter
        // replaces its reference rather than writing into the array, so a later setter call leaves
        // this instance's array unchanged.
        routePlanningAttractingPolyline = builder.routePlanningAttractingPolyline;
    }

    /**
     * Gets the preference for planning a route, for example "shortest route" or "fastest route".
     *
     * @return the preference for planning a route or {@code null} if default may be used.
     */
    public NCRoutePlanningPreference getRoutePlanningPreference() {
        return routePlanningPreference;
    }

    /**
     * Gets the flag that controls the presence of electronic horizon information in routing
     * responses.
     *
     * @return the flag that controls the presence of electronic horizon information in routing
     * responses or {@code null} if default may be used.
     */
    public NCRoutePlanningIqRoutes getRoutePlanningIqRoutes() {
        return routePlanningIqRoutes;
    }

    /**
     * Gets the numbers of alternative routes to be calculated with its associated penalties.
     *
     * @return the numbers of alternative routes to be calculated with its associated penalties or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningAlternative getRoutePlanningAlternative() {
        return routePlanningAlternative;
    }

    /**
     * Gets the flag that controls the location of detour sections along the route through traffic
     * events.
     *
     * @return the flag that controls the location of detour sections along the route or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningConsiderTraffic getRoutePlanningConsiderTraffic() {
        return routePlanningConsiderTraffic;
    }

    /**
     * Gets the flag that controls the usage of the custom or the global road network.
     *
     * @return the flag that controls the usage of the custom or the global road network or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningCustomNetwork getRoutePlanningCustomNetwork() {
        return routePlanningCustomNetwork;
    }

    /**
     * Gets the flag that controls the location of up to ten alternative routes after the first leg.
     *
     * @return the flag that controls the location of up to ten alternative routes after the first
     * leg or {@code null} if default may be used.
     */
    public NCRoutePlanningInDriveAlternatives getRoutePlanningInDriveAlternatives() {
        return routePlanningInDriveAlternatives;
    }

    /**
     * Gets the class of roads being classified from highways to villager roads for costing.
     *
     * @return the class of roads being classified from highways to villager roads for costing or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningThrillingRoadClassPreference getRoutePlanningThrillingRoadClassPreference() {
        return routePlanningThrillingRoadClassPreference;
    }

    /**
     * Gets the flag which controls the avoidance of already used roads in previous routing legs.
     *
     * @return the flag which controls the avoidance of already used roads in previous routing legs
     * or {@code null} if default may be used.
     */
    public NCRoutePlanningAvoidRoadsOfPreviousLegs getRoutePlanningAvoidRoadsOfPreviousLegs() {
        return routePlanningAvoidRoadsOfPreviousLegs;
    }

    /**
     * Gets the hilliness of roads being classified from flat roads to roads with very hilly terrain
     * for costing.
     *
     * @return the hilliness of roads being classified from flat roads to roads with very hilly
     * terrain for costing or {@code null} if default may be used.
     */
    public NCRoutePlanningThrillingHillinessPreference getRoutePlanningThrillingHillinessPreference() {
        return routePlanningThrillingHillinessPreference;
    }

    /**
     * Gets the identifier of the reference routing which a calculated routing should contrast or
     * {@code null} if no contrasting routing is required.
     *
     * @return the identifier of the reference routing which a calculated routing should contrast
     * or {@code null} if no contrasting routing is required..
     */
    public Long getRoutePlanningRouteHandle() {
        return routePlanningRouteHandle;
    }

    /**
     * Gets the identifier of the vehicle profile to be used for route planning or {@code null}
     * if no vehicle profile identifier has been specified.
     *
     * @return the identifier of the vehicle profile to be used for route planning or
     * {@code null} if no vehicle profile identifier has been specified.
     */
    public Long getRoutePlanningVehicleProfileHandle() {
        return routePlanningVehicleProfileHandle;
    }

    /**
     * Gets the starting offset index from where route sections should be avoided.
     *
     * @return the starting offset index from where route sections should be avoided or
     * {@code null} if no value has been specified.
     */
    public Integer getRoutePlanningAvoidRouteOffset() {
        return routePlanningAvoidRouteOffset;
    }

    /**
     * Gets the avoidance length in meters of already calculated route sections starting from the
     * offset.
     *
     * @return the avoidance length in meters of already calculated route sections starting from the
     * offset or {@code null} if no value has been specified.
     */
    public Integer getRoutePlanningAvoidRouteLength() {
        return routePlanningAvoidRouteLength;
    }

    /**
     * Gets the departure time within the format hh:mm calculated from the current timezone.
     *
     * @return the departure time within the format hh:mm calculated from the current timezone or
     * {@code null} if the departure time defaults to the current time.
     */
    public Integer getRoutePlanningDepartureTime() {
        return routePlanningDepartureTime;
    }

    /**
     * Gets the departure date within the YYYYMMDD format.
     *
     * @return the departure date within the YYYYMMDD format or
     * {@code null} if the departure data defaults to the current date.
     */
    public Integer getRoutePlanningDepartureDate() {
        return routePlanningDepartureDate;
    }

    /**
     * Gets the penalty to be added to the route length at each waypoint expressed in meters.
     *
     * @return the penalty to be added to the route length at each waypoint expressed in meters or
     * {@code null} if default may be used.
     */
    public Integer getRoutePlanningLengthPenalty() {
        return routePlanningLengthPenalty;
    }

    /**
     * Gets the identifier of the track to be exactly matched for candidate road segments.
     *
     * @return the identifier of the track to be exactly matched for candidate road segments or
     * {@code null} if default may be used.
     */
    public Integer getRoutePlanningTrackId() {
        return routePlanningTrackId;
    }

    /**
     * Gets the types of road to be avoided when calculating a route within a bitmask format.
     *
     * @return the types of road to be avoided when calculating a route within a bitmask format or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningTypes getRoutePlanningAvoidTypes() {
        return routePlanningAvoidTypes;
    }

    /**
     * Gets the types of road to be forbidden when calculating a route within a bitmask format.
     *
     * @return the types of road to be forbidden when calculating a route within a bitmask format or
     * {@code null} if default may be used.
     */
    public NCRoutePlanningTypes getRoutePlanningForbidTypes() {
        return routePlanningForbidTypes;
    }

    /**
     * Gets the points expressed as a polyline which determine attracting areas for calculated
     * routing routes.
     *
     * @return the points expressed as a polyline which determine attracting areas for calculated
     * routing routes or {@code null} if default may be used.
     */
    public NCLocation[] getRoutePlanningAttractingPolyline() {
        // Returns a fresh shallow copy on every call. Writing into the returned array does not
        // affect this instance or its equals/hashCode, but the NCLocation objects are the same
        // ones held here.
        if (routePlanningAttractingPolyline != null) {
            return routePlanningAttractingPolyline.clone();
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Starts true so the identical-reference case needs no field checks. The else-if chain
        // below stops at the first field that differs.
        boolean equal = true;
        if (this != o) {
            // getClass rather than instanceof keeps the relation symmetric. Null and objects of
            // any other class give false.
            if (o != null && getClass() == o.getClass()) {

                NCPlanningPreferences that = (NCPlanningPreferences) o;

                // The nine fields below are compared by reference, which is value equality only
                // for enum constants. A new field of any other type belongs with the Utils.equal
                // group.
                if (routePlanningPreference != that.routePlanningPreference) {
                    equal = false;
                } else if (routePlanningIqRoutes != that.routePlanningIqRoutes) {
                    equal = false;
                } else if (routePlanningAlternative != that.routePlanningAlternative) {
                    equal = false;
                } else if (routePlanningConsiderTraffic != that.routePlanningConsiderTraffic) {
                    equal = false;
                } else if (routePlanningCustomNetwork != that.routePlanningCustomNetwork) {
                    equal = false;
                } else if (routePlanningInDriveAlternatives != that.routePlanningInDriveAlternatives) {
                    equal = false;
                } else if (routePlanningThrillingRoadClassPreference !=
                        that.routePlanningThrillingRoadClassPreference) {
                    equal = false;
                } else if (routePlanningAvoidRoadsOfPreviousLegs !=
                        that.routePlanningAvoidRoadsOfPreviousLegs) {
                    equal = false;
                } else if (routePlanningThrillingHillinessPreference !=
                        that.routePlanningThrillingHillinessPreference) {
                    equal = false;
                } else if (!Utils.equal(routePlanningRouteHandle, that.routePlanningRouteHandle)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningVehicleProfileHandle,
                        that.routePlanningVehicleProfileHandle)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningAvoidRouteOffset,
                        that.routePlanningAvoidRouteOffset)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningAvoidRouteLength,
                        that.routePlanningAvoidRouteLength)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningDepartureTime,
                        that.routePlanningDepartureTime)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningDepartureDate,
                        that.routePlanningDepartureDate)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningLengthPenalty,
                        that.routePlanningLengthPenalty)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningTrackId, that.routePlanningTrackId)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningAvoidTypes, that.routePlanningAvoidTypes)) {
                    equal = false;
                } else if (!Utils.equal(routePlanningForbidTypes, that.routePlanningForbidTypes)) {
                    equal = false;
                } else if (!Arrays.equals(routePlanningAttractingPolyline,
                        that.routePlanningAttractingPolyline)) {
                    equal = false;
                }
            } else {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // This must combine exactly the fields that equals compares, so that equal instances hash
        // alike. An unset field contributes 0, so an instance with every field null hashes to 0.
        int result = (routePlanningPreference != null ? routePlanningPreference.hashCode() : 0);
        // Each step multiplies by 31 and adds the next field's hash, wrapping on int overflow. For
        // two fields with hashes 2 and 5, the result is 31 * 2 + 5 = 67.
        result = 31 * result + (routePlanningIqRoutes != null ? routePlanningIqRoutes.hashCode() : 0);
        result = 31 * result + (routePlanningAlternative != null ? routePlanningAlternative.hashCode() : 0);
        result = 31 * result + (routePlanningConsiderTraffic != null ? routePlanningConsiderTraffic.hashCode() : 0);
        result = 31 * result + (routePlanningCustomNetwork != null ? routePlanningCustomNetwork.hashCode() : 0);
        result = 31 * result + (routePlanningInDriveAlternatives != null ?
                routePlanningInDriveAlternatives.hashCode() : 0);
        result = 31 * result + (routePlanningThrillingRoadClassPreference != null ?
                routePlanningThrillingRoadClassPreference.hashCode() : 0);
        result = 31 * result + (routePlanningAvoidRoadsOfPreviousLegs != null ?
                routePlanningAvoidRoadsOfPreviousLegs.hashCode() : 0);
        result = 31 * result + (routePlanningThrillingHillinessPreference != null ?
                routePlanningThrillingHillinessPreference.hashCode() : 0);
        result = 31 * result + (routePlanningRouteHandle != null ?
                routePlanningRouteHandle.hashCode() : 0);
        result = 31 * result + (routePlanningVehicleProfileHandle != null ?
                routePlanningVehicleProfileHandle.hashCode() : 0);
        result = 31 * result + (routePlanningAvoidRouteOffset != null ?
                routePlanningAvoidRouteOffset.hashCode() : 0);
        result = 31 * result + (routePlanningAvoidRouteLength != null ?
                routePlanningAvoidRouteLength.hashCode() : 0);
        result = 31 * result + (routePlanningDepartureTime != null ?
                routePlanningDepartureTime.hashCode() : 0);
        result = 31 * result + (routePlanningDepartureDate != null ?
                routePlanningDepartureDate.hashCode() : 0);
        result = 31 * result + (routePlanningLengthPenalty != null ?
                routePlanningLengthPenalty.hashCode() : 0);
        result = 31 * result + (routePlanningTrackId != null ?
                routePlanningTrackId.hashCode() : 0);
        result = 31 * result + (routePlanningAvoidTypes != null ?
                routePlanningAvoidTypes.hashCode() : 0);
        result = 31 * result + (routePlanningForbidTypes != null ?
                routePlanningForbidTypes.hashCode() : 0);
        // Arrays.hashCode matches Arrays.equals above because it is built from the elements'
        // hashCode, not the array's identity. A cloned polyline therefore hashes the same.
        result = 31 * result + (routePlanningAttractingPolyline != null ?
                Arrays.hashCode(routePlanningAttractingPolyline) : 0);
        return result;
    }
}
