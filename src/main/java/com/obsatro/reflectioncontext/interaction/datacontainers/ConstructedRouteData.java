package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the routes produced under one route construction handle. Equality and hash cover the
 * handle and the current contents of the route list.
 */
public class ConstructedRouteData {
    private final List<RouteData> routeDataList = new ArrayList<>();
    private final long routeConstructionHandle;

    public ConstructedRouteData(long routeConstructionHandle) {
        this.routeConstructionHandle = routeConstructionHandle;
    }

    /**
     * Searches the list of routes currently held to see if a route with the given planning id exists.
     * @param planningId The planning id of the route to find.
     * @return The route data found, or null if not found.
     */
    public final RouteData findRouteById(int planningId) {
        // Linear scan that returns the first match, so if two routes share a planning id the
        // earlier one in the list wins. An empty list gives null.
        for (RouteData routeData : routeDataList) {
            if (routeData.getPlanningId() == planningId) {
                return routeData;
            }
        }

        return null;
    }

    /**
     * Searches the list of routes currently held to see if a route with the given route handle exists.
     * @param routeHandle The route handle of the route to find.
     * @return The route data found, or null if not found.
     */
    public final RouteData findRouteByHandle(long routeHandle) {
        for (RouteData routeData : routeDataList) {
            if (routeData.getRouteHandle() == routeHandle) {
                return routeData;
            }
        }

        return null;
    }

    public final long getRouteConstructionHandle() {
        return routeConstructionHandle;
    }

    /**
     * Returns the held list itself, not a copy. Routes are added through it, and any change alters
     * this object's equals and hashCode.
     */
    public final List<RouteData> getRouteDataList() {
        return routeDataList;
    }

    @Override
    public String toString() {
        return "ConstructedRouteData [mRouteConstructionHandle="
                + routeConstructionHandle + ", mRouteDataList=" + routeDataList
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (int) (routeConstructionHandle ^ (routeConstructionHandle >>> 32));
        result = prime * result
                + (routeDataList == null ? 0 : routeDataList.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ConstructedRouteData)) {
            return false;
        }

        ConstructedRouteData other = (ConstructedRouteData) obj;

        if (!EqualsUtils.equalLongs(routeConstructionHandle, other.routeConstructionHandle)) {
            return false;
        }

        if (!EqualsUtils.equalObjects(routeDataList, other.routeDataList)) {
            return false;
        }

        return true;
    }
}
