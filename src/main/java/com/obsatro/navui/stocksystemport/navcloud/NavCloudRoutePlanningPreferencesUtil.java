/*
 * Converts a route plan's criteria into a cloud route-planning preferences object in one static
 * call. The method fills a preferences builder setting by setting: the vehicle profile, a
 * route-type preference, the IQ routes flag, the windiness and hilliness levels, and reuse of
 * previous legs. Road types then go into two separate builders, one for avoided and one for
 * forbidden types. Every switch here maps source enum values to target values and has a default
 * branch for values it does not list. Both type builders are built and attached only after all
 * road-type switches have run, and then the whole preference object is built and returned.
 */
package com.obsatro.navui.stocksystemport.navcloud;

import com.obsatro.navcloud.connector.domain.preferences.NCPlanningPreferences;
import com.obsatro.navcloud.connector.domain.preferences.NCPlanningPreferences$Builder;
import com.obsatro.navcloud.connector.domain.preferences.NCRoutePlanningTypes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningAvoidRoadsOfPreviousLegs;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningIqRoutes;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingHillinessPreference;
import com.obsatro.navcloud.connector.domain.preferences.enums.NCRoutePlanningThrillingRoadClassPreference;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Util class to convert Navui RoutePlan.Criteria to NCPlanningPreferences.
 */
public class NavCloudRoutePlanningPreferencesUtil {

    /**
     * Convert route plan criteria to NCPlanningPreferences.
     *
     * @param criteria route plan criteria to be converted.
     */
    public static NCPlanningPreferences getRoutePlanningPreferences(final RoutePlan.Criteria criteria) {
        // Collects every setting below; nothing is produced until build is called at the end.
        final NCPlanningPreferences$Builder b = new NCPlanningPreferences$Builder();

        /** vehicleProfileId */
        b.routePlanningVehicleProfileHandle(criteria.getVehicleProfileId());

        /** routePlanningPreference */
        switch (criteria.getRouteType()) {
            // Three route types collapse into SHORTEST, so the truck variants cannot be told apart
            // in the result.
            case SHORTEST:
            case SHORTEST_TRUCK_ROUTE:
            case SHORT_TRUCK_ROUTE:
                b.routePlanningPreference(NCRoutePlanningPreference.SHORTEST);
                break;

            case MOST_ECONOMICAL:
                b.routePlanningPreference(NCRoutePlanningPreference.MOST_ECONOMIC);
                break;

            case WINDING:
                b.routePlanningPreference(NCRoutePlanningPreference.THRILLING);
                break;

            // Every route type not listed above, including any fastest variant, falls through to
            // FASTEST.
            default:
                b.routePlanningPreference(NCRoutePlanningPreference.FASTEST);
                break;
        }

        /** routePlanningIqRoutes */
        b.routePlanningIqRoutes(criteria.usingIQRoutes() ? NCRoutePlanningIqRoutes.USED
                : NCRoutePlanningIqRoutes.NOT_USED);

        /** routePlanningThrillingRoadClassPreference */
        switch (criteria.getWindinessLevel()) {
            // Windiness maps inversely to road class: MINIMUM selects MAJOR roads, MAXIMUM selects
            // MINOR, and any other level gives MEDIUM.
            case MINIMUM:
                b.routePlanningThrillingRoadClassPreference(NCRoutePlanningThrillingRoadClassPreference.MAJOR);
                break;

            case MAXIMUM:
                b.routePlanningThrillingRoadClassPreference(NCRoutePlanningThrillingRoadClassPreference.MINOR);
                break;

            default:
                b.routePlanningThrillingRoadClassPreference(NCRoutePlanningThrillingRoadClassPreference.MEDIUM);
                break;
        }

        /** routePlanningThrillingHillinessPreference */
        switch (criteria.getHillinessLevel()) {
            // AVOID and PREFER pass straight through; any other hilliness level becomes IGNORE.
            case AVOID:
                b.routePlanningThrillingHillinessPreference(NCRoutePlanningThrillingHillinessPreference.AVOID);
                break;

            case PREFER:
                b.routePlanningThrillingHillinessPreference(NCRoutePlanningThrillingHillinessPreference.PREFER);
                break;

            default:
                b.routePlanningThrillingHillinessPreference(NCRoutePlanningThrillingHillinessPreference.IGNORE);
                break;
        }

        /** routePlanningAvoidRoadsOfPreviousLegs */
        b.routePlanningAvoidRoadsOfPreviousLegs(criteria.disallowReuseOfLegs() ? NCRoutePlanningAvoidRoadsOfPreviousLegs.ENABLED
                : NCRoutePlanningAvoidRoadsOfPreviousLegs.DISABLED);

        /** routePlanningAvoidTypes + routePlanningForbidTypes */
        final NCRoutePlanningTypes.Builder avTypes = new NCRoutePlanningTypes.Builder();
        // Avoided and forbidden types are kept apart so that each criteria level can choose which
        // set a road type lands in.
        final NCRoutePlanningTypes.Builder fbTypes = new NCRoutePlanningTypes.Builder();

        /** Highways */
        switch (criteria.getAvoidMotorwayLevel()) {
            // AVOID sets the flag true in the avoid set only, and FORBID sets it true in the
            // forbid set only; for example, FORBID leaves the highway flag of the avoid set unset.
            case AVOID:
                avTypes.typeHighway(true);
                break;

            case FORBID:
                fbTypes.typeHighway(true);
                break;

            // DISABLED writes false to the avoid set, unlike the default branch, which writes
            // nothing and leaves both builders at their own defaults for highways.
            case DISABLED:
                avTypes.typeHighway(false);
                break;

            default:
                break;
        }

        /** Toll Roads */
        switch (criteria.getAvoidTollRoadLevel()) {
            // Toll roads follow the same AVOID, FORBID and DISABLED pattern as highways.
            case AVOID:
                avTypes.typeTollRoads(true);
                break;

            case FORBID:
                fbTypes.typeTollRoads(true);
                break;

            case DISABLED:
                avTypes.typeTollRoads(false);
                break;

            default:
                break;
        }

        /** Unpaved Roads */
        switch (criteria.getAvoidUnpavedLevel()) {
            // Unpaved roads use the same three-way mapping.
            case AVOID:
                avTypes.typeUnpavedRoads(true);
                break;

            case FORBID:
                fbTypes.typeUnpavedRoads(true);
                break;

            case DISABLED:
                avTypes.typeUnpavedRoads(false);
                break;

            default:
                break;
        }

        /** Ferry */
        switch (criteria.getAvoidFerryLevel()) {
            // Ferries use the same three-way mapping.
            case AVOID:
                avTypes.typeFerry(true);
                break;

            case FORBID:
                fbTypes.typeFerry(true);
                break;

            case DISABLED:
                avTypes.typeFerry(false);
                break;

            default:
                break;
        }

        /** HOV */
        switch (criteria.getAvoidHOVLevel()) {
            // HOV lanes map onto the high-occupancy-vehicles lane flag with the same pattern.
            case AVOID:
                avTypes.typeHighOccupancyVehiclesLane(true);
                break;

            case FORBID:
                fbTypes.typeHighOccupancyVehiclesLane(true);
                break;

            case DISABLED:
                avTypes.typeHighOccupancyVehiclesLane(false);
                break;

            default:
                break;
        }

        /** Tunnel */
        switch (criteria.getAvoidTunnelLevel()) {
            // Tunnels use the same three-way mapping.
            case AVOID:
                avTypes.typeTunnels(true);
                break;

            case FORBID:
                fbTypes.typeTunnels(true);
                break;

            case DISABLED:
                avTypes.typeTunnels(false);
                break;

            default:
                break;
        }

        /** Border Crossing */
        switch (criteria.getAvoidBorderCrossingLevel()) {
            // Border crossings use the same three-way mapping; this is the last road type handled.
            case AVOID:
                avTypes.typeBorderCrossings(true);
                break;

            case FORBID:
                fbTypes.typeBorderCrossings(true);
                break;

            case DISABLED:
                avTypes.typeBorderCrossings(false);
                break;

            default:
                break;
        }

        // Built only after all seven road-type switches, so each set carries every flag written
        // above.
        b.routePlanningAvoidTypes(avTypes.build());
        b.routePlanningForbidTypes(fbTypes.build());

        // Returns the finished preferences; the input criteria are only read, never changed.
        return b.build();
    }
}
