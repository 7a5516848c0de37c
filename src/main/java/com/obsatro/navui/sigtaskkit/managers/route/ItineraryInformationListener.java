package com.obsatro.navui.sigtaskkit.managers.route;

import com.obsatro.navui.sigtaskkit.location.SigLocation2;

import java.util.List;
import com.obsatro.navui.taskkit.route.RoutePlan;

/**
 * Callback for the result of filling in the rest of a SigRoutePlan with details from a SigRoute
 */
public interface ItineraryInformationListener {
    /**
     * The plan building succeeded
     * @param route The route on which we started the builder
     * @param source The source location
     * @param destination The destination location
     * @param vias The calculated via locations, or an empty list
     *             if there are none
     * @param criteria The criteria used for the route
     */
    void onItineraryInformation(final SigRoute route, final SigLocation2 source, final SigLocation2 destination,
                                final List<SigLocation2> vias, final RoutePlan.Criteria criteria);

    /**
     * The plan building failed
     * @param route The route on which we started the builder
     */
    void onItineraryInformationFailure(final SigRoute route);
}
