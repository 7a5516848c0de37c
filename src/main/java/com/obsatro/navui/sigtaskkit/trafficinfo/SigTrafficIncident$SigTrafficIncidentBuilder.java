package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * A Builder for the creation of TrafficIncidents.
 */
public final class SigTrafficIncident$SigTrafficIncidentBuilder {
    /**
     * A fresh builder holds Java defaults, so category starts null rather than UNKNOWN until
     * clear() runs. Values persist across build() calls; call clear() between incidents so fields
     * are not carried over.
     */
    private long                                routeHandle;
    private long                                routeId;
    private boolean                             routeIncident;
    private TrafficIncident.Category            category;
    private Wgs84Coordinate                     start;
    private Wgs84Coordinate                     end;
    private long                                length;
    private long                                delay;
    private int                                 speed;
    private String                              roadName;
    private TrafficIncident.DetailedInformation detailedInformation;
    private int                                 routeOffset;
    private int                                 exitRouteOffset;
    private int                                 travelTime;
    private int                                 remainingTravelTime;
    private int                                 reducedSpeed;
    private int                                 speedPercentage;
    private TrafficIncident.TrafficProvider     trafficProvider;
    private int                                 id;
    private boolean                             horizon;

    /**
     * Clears all information.
     */
    public final void clear() {
        // Resets every field for the next incident. category is reset to UNKNOWN rather than null.
        this.routeHandle = 0;
        this.routeId = 0;
        this.routeIncident = false;
        this.category = TrafficIncident.Category.UNKNOWN;
        this.start = null;
        this.end = null;
        this.length = 0;
        this.delay = 0;
        this.speed = 0;
        this.roadName = null;
        this.detailedInformation = null;
        this.routeOffset = 0;
        this.exitRouteOffset = 0;
        this.travelTime = 0;
        this.remainingTravelTime = 0;
        this.reducedSpeed = 0;
        this.speedPercentage = 0;
        this.trafficProvider = null;
        this.id = 0;
        this.horizon = false;
    }

    /**
     * Set detailed traffic incident information.
     * 
     * @param detailInfo
     *            The {@link SigTrafficIncidentDetailInfo}
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setDetailedInformation(final TrafficIncident.DetailedInformation detailInfo) {
        // build() casts this to SigTrafficIncidentDetailInfo, so any other implementation makes
        // build() throw ClassCastException. Null means no details.
        this.detailedInformation = detailInfo;
        return this;
    }

    /**
     * Determines whether the traffic incident is aligned to a route.
     * 
     * @param routeIncident
     *            Boolean indicating whether the traffic incident is a route incident
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRouteIncident(final boolean routeIncident) {
        // Selects the result type in build(). When this is false, route-only fields are ignored:
        // handle, id, offsets, times, reduced speed and horizon.
        this.routeIncident = routeIncident;
        return this;
    }

    /**
     * Set the traffic incident category.
     * 
     * @param category
     *            The incident category.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setCategory(final TrafficIncident.Category category) {
        this.category = category;
        return this;
    }

    /**
     * Set the traffic incident start coordinates.
     * 
     * @param start
     *            The start coordinates.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setStart(final Wgs84Coordinate start) {
        this.start = start;
        return this;
    }

    /**
     * Set the traffic incident end coordinates.
     * 
     * @param end
     *            The end coordinates.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setEnd(final Wgs84Coordinate end) {
        this.end = end;
        return this;
    }

    /**
     * Set the length of the traffic incident.
     * 
     * @param length
     *            The length of the incident.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setLength(final long length) {
        this.length = length;
        return this;
    }

    /**
     * Set the delay caused by the traffic incident.
     * 
     * @param delay
     *            The delay.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setDelay(final long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * Set the speed of traffic through the incident.
     * 
     * @param speed
     *            The speed.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setSpeed(final int speed) {
        this.speed = speed;
        return this;
    }

    /**
     * Set the road name there the incident is located on
     * 
     * @param roadName
     *            The name.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRoadName(final String roadName) {
        this.roadName = roadName;
        return this;
    }

    /**
     * Set the route handle.
     * 
     * @param routeHandle
     *            The route handle.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRouteHandle(final long routeHandle) {
        // Used only for route incidents. It ends up in the avoidable segment and is read back
        // through getRouteHandle().
        this.routeHandle = routeHandle;
        return this;
    }

    /**
     * Set the route id.
     * 
     * @param routeId
     *            The route id.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRouteId(final long routeId) {
        // Passed on as the avoid id of the avoidable route segment. Used only for route incidents.
        this.routeId = routeId;
        return this;
    }

    /**
     * Set the offset of the traffic incident from the start of the route.
     * 
     * @param routeOffset
     *            The offset.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRouteOffset(final int routeOffset) {
        this.routeOffset = routeOffset;
        return this;
    }

    /**
     * Set the offset of the end of the traffic incident from the start of the route.
     * 
     * @param exitRouteOffset
     *            The offset.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setExitRouteOffset(final int exitRouteOffset) {
        // The route incident's length() is this value minus the route offset, so it should not be
        // below the route offset.
        this.exitRouteOffset = exitRouteOffset;
        return this;
    }

    /**
     * Set the travel time through the traffic incident.
     * 
     * @param travelTime
     *            The travel time.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setTravelTime(final int travelTime) {
        this.travelTime = travelTime;
        return this;
    }

    /**
     * Set the remaining travel time.
     * 
     * @param remainingTravelTime
     *            The remaining travel time.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setRemainingTravelTime(final int remainingTravelTime) {
        this.remainingTravelTime = remainingTravelTime;
        return this;
    }

    /**
     * Set the reduced speed.
     * 
     * @param reducedSpeed
     *            The reduced speed.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setReducedSpeed(final int reducedSpeed) {
        this.reducedSpeed = reducedSpeed;
        return this;
    }

    /**
     * Set the speed percentage for a traffic incident.
     * 
     * @param speedPercentage
     *            The speed percentage.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setSpeedPercentage(final int speedPercentage) {
        this.speedPercentage = speedPercentage;
        return this;
    }

    /**
     * Set the id for the traffic incident.
     * 
     * @param id
     *            The incident Id.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setId(final int id) {
        this.id = id;
        return this;
    }

    /**
     * Set the incidentSource object to the TrafficProvider of the traffic incident data
     *
     * @param trafficProvider a {@link TrafficIncident$TrafficProvider}
     * @return the SigTrafficIncidentBuilder object
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setIncidentSource(final TrafficIncident.TrafficProvider trafficProvider) {
        // Ignored for route incidents, which are always built without a provider.
        this.trafficProvider = trafficProvider;
        return this;
    }

    /**
     * Set the horizon flag, true if the incident is on the horizon, false otherwise.
     * 
     * @param horizon
     *            The horizon flag.
     * @return This builder object.
     */
    public final SigTrafficIncident$SigTrafficIncidentBuilder setHorizon(final boolean horizon) {
        this.horizon = horizon;
        return this;
    }

    /**
     * Build a SigTrafficIncident from the currently set attributes.
     * 
     * @return A new SigTrafficIncident containing the set properties.
     */
    public final SigTrafficIncident build() {
        SigTrafficIncident result;
        // Both branches first build without details, then wrap the result with the copy
        // constructor only when details are set. Detail info therefore enters through one
        // constructor path only.
        if (this.routeIncident) {
            // routeId goes in as the avoid id. trafficProvider is not passed, so route incidents
            // carry none.
            final SigRouteTrafficIncident routeInc = new SigRouteTrafficIncident(this.routeHandle, this.routeId,
                this.id, this.category, this.start, this.end, this.length, this.delay, this.speed, this.roadName, null, this.routeOffset,
                this.exitRouteOffset, this.travelTime, this.remainingTravelTime, this.reducedSpeed, this.speedPercentage, this.horizon);
            if (null != this.detailedInformation) {
                result = new SigRouteTrafficIncident(routeInc, (SigTrafficIncidentDetailInfo) this.detailedInformation);
            } else {
                result = routeInc;
            }
        } else {
            final SigTrafficIncident regInc = new SigTrafficIncident(this.id, this.category, this.start, this.end, this.length, this.delay, this.speed, this.roadName, null, this.speedPercentage, this.trafficProvider);
            if (null != this.detailedInformation) {
                result = new SigTrafficIncident(regInc, (SigTrafficIncidentDetailInfo) this.detailedInformation);
            } else {
                result = regInc;
            }
        }
        return result;
    }
}
