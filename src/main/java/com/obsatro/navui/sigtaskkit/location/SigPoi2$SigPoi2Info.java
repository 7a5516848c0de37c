package com.obsatro.navui.sigtaskkit.location;

/**
 * A class containing a {@link SigPoi2} and its route related data.
 */
public final class SigPoi2$SigPoi2Info {
    private final SigPoi2 poi;
    private final int drivingOffsetOnRouteInMeters;
    private final int drivingDistanceFromRoute;
    private final int straightLineDistance;
    private final long routeHandle;


    /**
     * The route handle comes before the driving offset here, which differs from the field order.
     */
    public SigPoi2$SigPoi2Info(SigPoi2 poi, long routeHandle, int drivingOffsetOnRouteInMeters, int drivingDistanceFromRoute, int straightLineDistance) {
        this.poi = poi;
        this.drivingOffsetOnRouteInMeters = drivingOffsetOnRouteInMeters;
        this.drivingDistanceFromRoute = drivingDistanceFromRoute;
        this.routeHandle = routeHandle;
        this.straightLineDistance = straightLineDistance;
    }

    /**
     * Returns the POI object
     * @return a Poi
     */
    public final SigPoi2 getPoi() {
        return poi;
    }

    /**
     * Returns the driving offset on the route 
     * @return the driving offset on the route measured in meters.
     */
    public final int getDrivingOffsetOnRouteInMeters() {
        return drivingOffsetOnRouteInMeters;
    }
    
    /**
     * Returns the driving distance from the route
     * @return The driving distance from the route.
     */
    public final int getDrivingDistanceFromRoute() {
        return drivingDistanceFromRoute;
    }

    /**
     * Returns the straight line distance from a certain point
     * @return The straight line distance. 
     */
    public final int getStraightLineDistance() {
        return straightLineDistance;
    }

    /**
     * Uses only the driving offset and the POI, the same fields equals uses. Route handle and
     * distances do not affect it.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + drivingOffsetOnRouteInMeters;
        result = prime * result + (poi == null ? 0 : poi.hashCode());
        return result;
    }
    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class. Subclasses never compare equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final SigPoi2$SigPoi2Info other = (SigPoi2$SigPoi2Info)obj;
        if (drivingOffsetOnRouteInMeters != other.drivingOffsetOnRouteInMeters) {
            return false;
        }
        if (poi == null) {
            if (other.poi != null) {
                return false;
            }
        } else if (!poi.equals(other.poi)) {
            return false;
        }
        return true;
    }
    
    @Override
    public final String toString() {
        // Leaves out the route handle and the straight-line distance.
        return "SigPoi2Info: [ Name:" + poi.getName() + " Offset on route: " + drivingOffsetOnRouteInMeters + " Driving distance from route: " + drivingDistanceFromRoute + "]";
    }

    /**
     * Returns the handle of the route this POI is located on
     * @return the handle of the route
     */
    public final long getRouteHandle() {
        return routeHandle;
    }
}
