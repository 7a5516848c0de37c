/*
 * Tests SigRoutePlan.criteriaFailed. It compares the road types a route summary uses with the
 * avoid settings of SigRouteCriteria and returns the set of road types in conflict. Each route
 * differs only in that road-type set.
 */
package com.obsatro.navui.sigtaskkit.managers.route;

import static org.junit.Assert.assertEquals;

import com.obsatro.navui.sigtaskkit.route.SigRouteCriteria;
import com.obsatro.navui.sigtaskkit.route.SigRouteSummary;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.RoutePlan$Criteria$AvoidCriteriaLevel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;

/**
 * A planned route is proposed with the road types on it that the plan's criteria ask to avoid.
 */
public class SigRoutePlanCriteriaTest {

    /**
     * Only the tenth argument, the road types used, varies between routes; every other argument is
     * fixed.
     */
    private static SigRouteSummary routeOver(final EnumSet<Road.RoadType> roadTypes) {
        return new SigRouteSummary(600, 12000, 0, 0, 12000, new ArrayList<Integer>(),
                EnumSet.noneOf(Road.RoadType.class), EnumSet.noneOf(Road.RoadType.class),
                new ArrayList<EnumSet<Road.RoadType>>(), roadTypes, null, null, new ArrayList<String>(),
                Collections.<Long>emptyList(), Long.valueOf(0L), -1);
    }

    @Test
    public void onlyAvoidedRoadTypesThatTheRouteUsesFailTheCriteria() {
        final SigRouteSummary route = routeOver(EnumSet.of(Road.RoadType.TOLL, Road.RoadType.FREEWAY));
        final SigRouteCriteria criteria = new SigRouteCriteria();
        // Default criteria set no avoid level, so even a route with toll and freeway roads fails
        // nothing.
        assertEquals(EnumSet.noneOf(Road.RoadType.class), SigRoutePlan.criteriaFailed(route, criteria));

        criteria.setAvoidTollRoadLevel(RoutePlan$Criteria$AvoidCriteriaLevel.AVOID);
        // Ferries are forbidden but the route uses none, and FREEWAY is used but not avoided. Only
        // TOLL is both avoided and used, so it is the only type that fails.
        criteria.setAvoidFerryLevel(RoutePlan$Criteria$AvoidCriteriaLevel.FORBID);
        assertEquals(EnumSet.of(Road.RoadType.TOLL), SigRoutePlan.criteriaFailed(route, criteria));
    }

    @Test
    public void motorwaysFailOnlyARouteTypeThatAvoidsThem() {
        final SigRouteSummary route = routeOver(EnumSet.of(Road.RoadType.FREEWAY));
        final SigRouteCriteria criteria = new SigRouteCriteria();
        // The AVOID_MOTORWAYS route type alone makes FREEWAY count as avoided, without any
        // separate avoid level.
        criteria.setRouteType(RoutePlan.Criteria.RouteType.AVOID_MOTORWAYS);
        assertEquals(EnumSet.of(Road.RoadType.FREEWAY), SigRoutePlan.criteriaFailed(route, criteria));
    }
}
