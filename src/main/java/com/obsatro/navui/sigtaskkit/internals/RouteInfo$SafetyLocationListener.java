package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.sigtaskkit.managers.route.SigRoute;
import com.obsatro.navui.sigtaskkit.safety.SigSafetyLocation;

import java.util.List;

/**
 * Interface that receives information about safety locations on a route.
 *
 */
public interface RouteInfo$SafetyLocationListener {
    /**
     * New safety locations are available for the route.
     * @param reason The reason safety locations were obtained.
     * @param safetyLocations The list of safety locations
     */
    void onSafetyLocations(SigRoute reason, List<SigSafetyLocation> safetyLocations);

    /**
     * Safety locations could not be retrieved.
     * @param requestId The id of the request.
     */
    void onSafetyLocationsError(long requestId);
}
