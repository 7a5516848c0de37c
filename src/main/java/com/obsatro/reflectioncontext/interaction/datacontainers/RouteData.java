/*
 * A mutable holder for a planned route's planning id, planning type, route handle and update type,
 * filled through setters after default construction. Until a setter is called, the int and long
 * fields are 0 and the enum fields are null. toString, hashCode and equals include all four
 * fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RoutePlanningType;
import com.obsatro.reflectioncontext.interaction.enums.RouteUpdateType;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
* Contains basic data about planned route.
*/
public class RouteData {

    private int                 planningId;
    /**
     * This field is set through setRoutePlanningType and is read within this class only by
     * toString, hashCode and equals.
     */
    private RoutePlanningType   routePlanningType;
    /**
     * The handle is a long, so hashCode folds its two 32-bit halves into one int.
     */
    private long                routeHandle;
    private RouteUpdateType     routeUpdateType;

    /**
     * @return the planningId
     */
    public final int getPlanningId() {
        return planningId;
    }

    /**
     * @param planningId the planningId to set
     */
    public final void setPlanningId(int planningId) {
        this.planningId = planningId;
    }

    /**
     * @param routePlanningType the routePlanningType to set
     */
    public final void setRoutePlanningType(RoutePlanningType routePlanningType) {
        this.routePlanningType = routePlanningType;
    }

    /**
     * @return the routeHandle
     */
    public final long getRouteHandle() {
        return routeHandle;
    }

    /**
     * @param routeHandle the routeHandle to set
     */
    public final void setRouteHandle(long routeHandle) {
        this.routeHandle = routeHandle;
    }

    /**
     * @return the routeUpdateType
     */
    public final RouteUpdateType getRouteUpdateType() {
        return routeUpdateType;
    }

    /**
     * @param routeUpdateType the routeUpdateType to set
     */
    public final void setRouteUpdateType(RouteUpdateType routeUpdateType) {
        this.routeUpdateType = routeUpdateType;
    }

    @Override
    public String toString() {
        return "RouteData [mPlanningId=" + planningId + ", mRoutePlanningType=" + routePlanningType + ", mRouteHandle="
                + routeHandle + ", mRouteUpdateType=" + routeUpdateType + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // planningId is already an int, so it is added directly. For a fresh instance (0, 0, null,
        // null) the steps give 31, 961, 29791 and then 923521.
        result = prime * result + planningId;
        result = prime * result + (int) (routeHandle ^ (routeHandle >>> 32));
        result = prime * result + ((routePlanningType == null) ? 0 : routePlanningType.hashCode());
        result = prime * result + ((routeUpdateType == null) ? 0 : routeUpdateType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RouteData)) {
            return false;
        }
        RouteData other = (RouteData) obj;
        // The instanceof check means two objects with the same four values are equal even if one
        // is a subclass instance.
        return EqualsUtils.equalInts(this.planningId, other.planningId )
                && EqualsUtils.equalLongs(this.routeHandle, other.routeHandle)
                && EqualsUtils.equalObjects(this.routePlanningType, other.routePlanningType )
                && EqualsUtils.equalObjects(this.routeUpdateType, other.routeUpdateType );
        
    }
    
    

}
