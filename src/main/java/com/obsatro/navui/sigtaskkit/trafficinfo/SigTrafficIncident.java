package com.obsatro.navui.sigtaskkit.trafficinfo;

import com.obsatro.navui.taskkit.route.RouteSegment;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;
import com.obsatro.navui.taskkit.traffic.TrafficIncident;
import com.obsatro.navui.util.ComparisonUtil;

/**
 * Implementation of {@link TrafficIncident} See interface TrafficIncident for member methods
 * documentation.
 * 
 */
@SuppressWarnings("checkstyle:membername")
public class SigTrafficIncident implements TrafficIncident {
    /**
     * Protected so the route subclass can build its route element id from it. The id takes no part
     * in equals or hashCode, so incidents differing only in id compare equal.
     */
    protected final int incidentId;
    private final TrafficIncident.Category category;
    private final Wgs84Coordinate startLocation;
    private final Wgs84Coordinate endLocation;
    private final long length;
    private final long delay;
    private final int speed;
    private final SigTrafficIncidentDetailInfo detailedInformation;
    private final int speedPercentage;
    private final TrafficIncident.TrafficProvider trafficProvider;
    private final String roadName;

    /**
     * Non-final and protected because the route subclass assigns it after the base constructor has
     * run. It stays null for incidents not tied to a route.
     */
    protected RouteSegment routeSegment;

    /**
     * Constructor.
     *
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
     * @param roadName
     *            Road where incident occurs
     * @param detailInfo
     *            The {@link SigTrafficIncidentDetailInfo}
     * @param speedPercentage
     *            The speed percentage of the traffic incident
     * @param trafficProvider
     *            The traffic provider of the traffic incident data
     */
    public SigTrafficIncident(final int id, final TrafficIncident.Category category, final Wgs84Coordinate start, final Wgs84Coordinate end, final long length, final long delay, final int speed, final String roadName, final SigTrafficIncidentDetailInfo detailInfo, final int speedPercentage, final TrafficIncident.TrafficProvider trafficProvider) {
        this.incidentId = id;
        this.category = category;
        this.startLocation = start;
        this.endLocation = end;
        this.length = length;
        this.delay = delay;
        this.speed = speed;
        this.roadName = roadName;
        this.detailedInformation = detailInfo;
        this.speedPercentage = speedPercentage;
        this.trafficProvider = trafficProvider;
        // Only route incidents set a route segment
        this.routeSegment = null;
    }

    /**
     * A copy constructor that takes an existing traffic incident and
     * adds TrafficIncidentDetailInfo
     * 
     * @param trafficIncident
     *            who's attributes will be copied to this new SigTrafficIncident instance
     * @param details
     *            to add to new instance of SigTrafficIncident
     */
    public SigTrafficIncident(final SigTrafficIncident trafficIncident, final SigTrafficIncidentDetailInfo details) {
        // Copies references, not objects: coordinates, road name, provider and route segment are
        // shared with the source. Only the detail info is replaced, and it may be null.
        this.detailedInformation = details;
        this.incidentId = trafficIncident.incidentId;
        this.category = trafficIncident.category;
        this.startLocation = trafficIncident.startLocation;
        this.endLocation = trafficIncident.endLocation;
        this.length = trafficIncident.length;
        this.delay = trafficIncident.delay;
        this.speed = trafficIncident.speed;
        this.roadName = trafficIncident.roadName;
        this.speedPercentage = trafficIncident.speedPercentage;
        this.trafficProvider = trafficIncident.trafficProvider;
        this.routeSegment = trafficIncident.routeSegment;
    }

    /**
     * A copy constructor that takes an existing traffic incident with a new length
     * and adds TrafficIncidentDetailInfo
     * 
     * @param trafficIncidentCopy
     *            who's attributes will be copied to this new SigTrafficIncident instance
     * @param newLength the new length to set
     * @param details
     *            to add to new instance of SigTrafficIncident
     */
    public SigTrafficIncident(final SigTrafficIncident trafficIncidentCopy, final long newLength, final SigTrafficIncidentDetailInfo details) {
        // Same as the copy above, but with the length overridden. Start and end coordinates are
        // kept unchanged, so they need not match the new length.
        this.detailedInformation = details;
        this.incidentId = trafficIncidentCopy.incidentId;
        this.category = trafficIncidentCopy.category;
        this.startLocation = trafficIncidentCopy.startLocation;
        this.endLocation = trafficIncidentCopy.endLocation;
        this.length = newLength;
        this.delay = trafficIncidentCopy.delay;
        this.speed = trafficIncidentCopy.speed;
        this.roadName = trafficIncidentCopy.roadName;
        this.speedPercentage = trafficIncidentCopy.speedPercentage;
        this.trafficProvider = trafficIncidentCopy.trafficProvider;
        this.routeSegment = trafficIncidentCopy.routeSegment;
    }

    @Override
    public int getId() {
        return this.incidentId;
    }

    @Override
    public TrafficIncident.Category getCategory() {
        return this.category;
    }

    @Override
    public Wgs84Coordinate startLocation() {
        return this.startLocation;
    }

    @Override
    public Wgs84Coordinate endLocation() {
        return this.endLocation;
    }

    @Override
    public long getLength() {
        return this.length;
    }

    @Override
    public long getDelay() {
        return this.delay;
    }

    @Override
    public int getSpeed() {
        return this.speed;
    }

    @Override
    public String getRoadName() {
        return this.roadName;
    }

    @Override
    public TrafficIncident.TrafficProvider getTrafficProvider() {
        return this.trafficProvider;
    }

    @Override
    public TrafficIncident.DetailedInformation getDetailedInformation() {
        return this.detailedInformation;
    }

    @Override
    public int getSpeedPercentage() {
        return this.speedPercentage;
    }

    @Override
    public RouteSegment getRouteSegment() {
        return this.routeSegment;
    }

    /**
     * Accepts any SigTrafficIncident, subclasses included. Category and provider are compared by
     * reference. The provider is read from the field, not the getter, because
     * SigRouteTrafficIncident.getTrafficProvider throws.
     */
    @Override
    public boolean equals(final Object obj) {
        boolean result = true;
        if (obj != this) {
            if (obj instanceof SigTrafficIncident) {
                final SigTrafficIncident other = (SigTrafficIncident) obj;
                if (other.getCategory() != this.category || this.delay != other.getDelay() || this.speed != other.getSpeed() || this.length != other.getLength() || this.trafficProvider != other.trafficProvider ||  this.speedPercentage != other.getSpeedPercentage() || !ComparisonUtil.isEqual(this.roadName, other.getRoadName()) || !ComparisonUtil.isEqual(this.startLocation, other.startLocation()) || !ComparisonUtil.isEqual(this.endLocation, other.endLocation()) || !ComparisonUtil.isEqual(this.detailedInformation, other.getDetailedInformation()) || !ComparisonUtil.isEqual(this.routeSegment, other.getRouteSegment())) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 17;
        // category must be non-null here or hashCode throws. The builder's clear() sets it to
        // UNKNOWN.
        result = prime * result + this.category.hashCode();
        // The cast from long to int keeps only the low 32 bits, e.g. 4294967301 hashes as 5. Equal
        // values still hash alike.
        result = prime * result + (int) this.delay;
        result = prime * result + (int) this.length;
        result = prime * result + this.speed;
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.trafficProvider);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.startLocation);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.endLocation);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.detailedInformation);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.roadName);
        result = prime * result + ComparisonUtil.hashCodeOfObject(this.routeSegment);

        result = prime * result + this.speedPercentage;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder str = new StringBuilder();
        str.append("SigTrafficIncident[");
        str.append("id=").append(this.incidentId);
        str.append(", cat=").append(this.category);
        str.append(", start=").append(this.startLocation);
        str.append(", end=").append(this.endLocation);
        str.append(", len=").append(this.length);
        str.append(", delay=").append(this.delay);
        str.append(", speed=").append(this.speed);
        str.append(", mRoadName=").append(this.roadName);
        str.append(", mSpeedPercentage=").append(this.speedPercentage);
        str.append(", mTrafficProvider=").append(this.trafficProvider);
        str.append(", mDetailedInfo=")
            .append((null == this.detailedInformation) ? "null" : this.detailedInformation
                .toString());
        str.append(", mRouteSegment=").append(this.routeSegment).append("]");
        return str.toString();
    }
}
