/*
 * Holds a road's number and street name together with its offset along the route, as an immutable
 * value. Its equals and hashCode both use all three fields.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.utils.EqualsUtils;

/**
 * Container class for road name data.
 */
public class RoadName {
    private final long   routeOffset;
    private final String roadNumber;
    private final String streetName;

    public RoadName(long routeOffset, String roadNumber, String streetName) {

        this.routeOffset = routeOffset;
        this.roadNumber = roadNumber;
        this.streetName = streetName;
    }

    @Override
    public String toString() {
        return "RoadName [mRouteOffset=" + routeOffset + ", mRoadNumber=" + roadNumber + ", mStreetName=" + streetName
                + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((roadNumber == null) ? 0 : roadNumber.hashCode());
        // The offset is folded like Long.hashCode. An offset below 2^32 contributes just its low
        // bits, so an offset of 500 adds 500 after the multiply.
        result = prime * result + (int) (routeOffset ^ (routeOffset >>> 32));
        result = prime * result + ((streetName == null) ? 0 : streetName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RoadName)) {
            return false;
        }
        RoadName other = (RoadName) obj;
        // Any RoadName, subclasses included, passes the check above. Each field is then compared
        // with an EqualsUtils helper, the offset as a long.
        return  EqualsUtils.equalObjects(this.roadNumber , other.roadNumber )
                && EqualsUtils.equalLongs(this.routeOffset, other.routeOffset )
                && EqualsUtils.equalObjects(this.streetName , other.streetName );
        
    }
}
