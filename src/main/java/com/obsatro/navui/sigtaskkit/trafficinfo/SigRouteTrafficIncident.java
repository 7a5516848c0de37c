package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.sigtaskkit.reflection.handlers.SigAvoidableRouteSegment;
import com.obsatro.navui.taskkit.route.RouteElementsTask$RouteElementType;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.route.RouteElementsTask;
import com.obsatro.navui.taskkit.route.RouteOffset;
import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;

/**
 * Extension of regular SigTrafficIncident to include RouteElement class attributes so they can
 * be part of route
 * elements lists. A set of getters allow callers to retrieve the specific RouteElement attributes
 * related to the incident.
 * 
 */
public class SigRouteTrafficIncident extends SigTrafficIncident implements RouteElementsTask.RouteElement {

    /**
     * Offsets are distances from the route start. length() is exitOffset minus routeOffset, so an
     * exitOffset below routeOffset gives a negative length.
     */
    private final int routeOffset;
    private final int exitOffset;
    private final int remainingTravelTime;
    private final int travelTime;
    private final boolean horizon;
    private final int speedReduction;

    /**
     * Constructor accepting basic RouteTrafficIncident objects.
     * 
     * @param routeHandle
     *            A handle to the route that this object relates to.
     * @param routeAvoid
     *            The route id passed to the avoidable route segment.
     * @param id
     *            The id of the traffic incident.
     * @param category
     *            The category of the traffic incident.
     * @param start
     *            The start coordinates of the traffic incident.
     * @param end
     *            The end coordinates of the traffic incident.
     * @param length
     *            The length of this traffic incident.
     * @param delay
     *            The delay caused by this traffic incident.
     * @param speed
     *            The speed at which traffic flows through this incident.
     * @param roadName Road where incident occurs
     * @param detailInfo
     *            The {@link SigTrafficIncidentDetailInfo}
     * @param routeOffset
     *            The offset of the start of this traffic incident from the start of the route.
     * @param exitOffset
     *            The offset of the end of this traffic incident from the start of the route.
     * @param travelTime
     *            The travel time through the incident.
     * @param remainingTravelTime
     *            The remaining travel time.
     * @param reducedSpeed
     *            The reduced speed on the segment.
     * @param speedPercentage
     *            The speed percentage of the traffic incident.
     * @param horizon
     *            True if this incident is on the horizon, false otherwise.
     */
    public SigRouteTrafficIncident(final long routeHandle, final long routeAvoid, final int id, final TrafficIncident.Category category, final Wgs84Coordinate start, final Wgs84Coordinate end,
            final long length, final long delay, final int speed, final String roadName, final SigTrafficIncidentDetailInfo detailInfo, final int routeOffset, final int exitOffset,
            final int travelTime, final int remainingTravelTime, final int reducedSpeed, final int speedPercentage, final boolean horizon) {
        // The base part is always created with no detail info and no provider. Details are
        // attached only through the copy constructor below.
        super(id, category, start, end, length, delay, speed, roadName, null, speedPercentage, null);
        this.routeOffset = routeOffset;
        this.exitOffset = exitOffset;
        this.travelTime = travelTime;
        this.remainingTravelTime = remainingTravelTime;
        this.speedReduction = reducedSpeed;
        this.horizon = horizon;
        // The base constructor leaves the route segment null; route incidents get one here
        this.routeSegment = new SigAvoidableRouteSegment(routeHandle, routeAvoid, RouteSegment.SegmentType.TRAFFIC_INCIDENT, this.routeOffset, this.exitOffset);
    }

    /**
     * Constructor accepting another SigRouteTrafficIncident but with the added detailed info.
     * 
     * @param routeIncident the route incident to copy
     * @param detailedInfo the detailed info to add
     */
    public SigRouteTrafficIncident(final SigRouteTrafficIncident routeIncident, final SigTrafficIncidentDetailInfo detailedInfo) {
        // super copies the route segment reference, so the copy shares the same avoidable segment
        // and route handle as the source.
        super(routeIncident, detailedInfo);
        this.routeOffset = routeIncident.routeOffset;
        this.exitOffset = routeIncident.exitOffset;
        this.travelTime = routeIncident.travelTime;
        this.remainingTravelTime = routeIncident.remainingTravelTime;
        this.speedReduction = routeIncident.speedReduction;
        this.horizon = routeIncident.horizon;
    }
    
    /**
     * Returns -1 when the segment is missing or is not a SigAvoidableRouteSegment.
     */
    public long getRouteHandle() {
        return (this.routeSegment instanceof SigAvoidableRouteSegment) ? ((SigAvoidableRouteSegment) this.routeSegment).getRouteHandle() : -1;
    }

    /**
     * Checks whether all of this object equals the parameters but without comparing the 
     * route offset
     * 
     * @param obj the object with which to compare
     * @return true if this object is equal except without a route offset, false otherwise.
     */
    public boolean equalsNoRouteOffset(final Object obj) {
        // Only the routeOffset field is skipped. super.equals still compares the route segment,
        // which was also built from the route offset.
        return equalsImpl(obj, true);
    }

    @Override
    @com.obsatro.navui.util.SuppressWarnings("EQ_UNUSUAL")
    public boolean equals(final Object obj) {
        return equalsImpl(obj, false);
    }

    /**
     * Checks run in order: base fields, then exact class, then route fields. super.equals returns
     * false for null, so obj.getClass() below is never reached with null.
     */
    private boolean equalsImpl(final Object obj, final boolean ignoreRouteOffset) {
        boolean result = true;
        if (this != obj) {
            if (!super.equals(obj)) {
                result = false;
            } else {
                // Exact class match: a route incident never equals a plain SigTrafficIncident,
                // even though the base equals accepts either.
                if (getClass() != obj.getClass()) {
                    result = false;
                } else {
                    final SigRouteTrafficIncident other = (SigRouteTrafficIncident) obj;
                    if (this.exitOffset != other.exitOffset) {
                        result = false;
                    } else {
                        if (this.horizon != other.horizon) {
                            result = false;
                        } else {
                            if (this.speedReduction != other.speedReduction) {
                                result = false;
                            } else {
                                if (this.remainingTravelTime != other.remainingTravelTime) {
                                    result = false;
                                } else {
                                    if (!ignoreRouteOffset && this.routeOffset != other.routeOffset) {
                                        result = false;
                                    } else {
                                        if (this.travelTime != other.travelTime) {
                                            result = false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * routeOffset is hashed, so two incidents equal only under equalsNoRouteOffset may hash
     * differently and that relation cannot key a hash collection. 1231 and 1237 are the values
     * Boolean.hashCode uses.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + this.exitOffset;
        result = prime * result + (this.horizon ? 1231 : 1237);
        result = prime * result + this.speedReduction;
        result = prime * result + this.remainingTravelTime;
        result = prime * result + this.routeOffset;
        result = prime * result + this.travelTime;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("SigRouteTrafficIncident(");
        str.append(super.toString());
        str.append(", mRouteOffset=").append(this.routeOffset);
        str.append(", mRemainingTime=").append(this.remainingTravelTime);
        str.append(", mHorizon=").append(this.horizon);
        str.append(", mExitRouteOffset=").append(this.exitOffset);
        str.append(", mTravelTime=").append(this.travelTime);
        str.append(", mReducedSpeed=").append(this.speedReduction);
        return str.toString();
    }

    public RouteOffset getRouteOffset() {
        final int offset = this.routeOffset;
        return new RouteOffset() {
            @Override
            public int getTotalOffset() {
                return offset;
            }
        };
    }

    public int getExitOffset() {
        return this.exitOffset;
    }

    public int getTravelTime() {
        return this.travelTime;
    }

    public int getRemainingTravelTime() {
        return this.remainingTravelTime;
    }

    public int getSpeedReduction() {
        return this.speedReduction;
    }

    public boolean getHorizon() {
        return this.horizon;
    }

    @Override
    public String parameter3(final String key) {
        // This is not currently expected to be used 
        return null;
    }

    @Override
    public RouteElementsTask$RouteElementType getType() {
        return RouteElementsTask$RouteElementType.ROUTE_TRAFFIC_INCIDENT;
    }

    /**
     * Distance from the route start to the point where the incident begins.
     */
    @Override
    public int distanceTo() {
        return this.routeOffset;
    }

    @Override
    public int length() {
        // Example: routeOffset 1200 and exitOffset 1500 give a length of 300.
        return this.exitOffset - this.routeOffset;
    }

    /**
     * This parameter is the delay time.
     * {@inheritdoc}
     */
    @Override
    public long parameter0() {
        return getDelay();
    }

    /**
     * This parameter is the traffic speed percentage.
     * {@inheritdoc}
     */
    @Override
    public long parameter1() {
        return this.getSpeedPercentage();
    }

    /**
     * This parameter is the horizon flag.
     * {@inheritdoc}
     */
    @Override
    public long parameter2() {
        // The flag is encoded as 1 for true and 0 for false to fit the long-valued parameter slot.
        return (this.horizon ? 1 : 0);
    }

    /**
     * The route element id comprises the prefix followed by the
     * same id that is returned by the base traffic incident.
     * 
     * @return The route element id
     */
    @Override
    public String routeElementId() {
        // The id is appended in decimal, e.g. id 42 gives the prefix followed by "42".
        return this.getType().getIdPrefix() + this.incidentId;
    }

    /**
     * Always throws, so code holding a TrafficIncident must not call this on a route incident.
     * SigTrafficIncident.equals reads the provider field directly, so equality does not reach
     * this.
     */
    @Override
    public TrafficIncident.TrafficProvider getTrafficProvider() {
        throw new IllegalStateException("Route Traffic Incident does not supply traffic provider info");
    }

    /**
     * Route traffic incident doesn't currently support icon.
     * 
     * @return null
     */
    @Override
    public String getIconUri() {
        return null;
    }
}
