/*
 * Describes one road segment of the remaining route: its offset along the route, road form, info
 * type, road number, street name, length and city. Instances are built by a single constructor
 * call and expose no getters. toString, hashCode and equals cover all seven fields, and equals
 * compares them through EqualsUtils helpers.
 */
package com.obsatro.reflectioncontext.interaction.datacontainers;

import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesInRoadList;
import com.obsatro.reflectioncontext.interaction.enums.RouteInfoTypesRoad;
import com.obsatro.reflectioncontext.utils.EqualsUtils;

public class RemainingRouteData {
    /**
     * Unlike the other fields this one is not final, but no method in this class changes it after
     * construction.
     */
    private long                       routeOffset;
    private final RouteInfoTypesRoad   roadForm;
    private final String               roadNumber;
    private final String               streetName;
    private final long                 roadLength;
    private final String               cityName;
    private final RouteInfoTypesInRoadList     roadInfoType;

    /**
     * The parameter order differs from the field order: roadInfoType comes before roadLength and
     * cityName. Positional callers must follow this signature, not the field list.
     */
    public RemainingRouteData(long routeOffset, RouteInfoTypesRoad roadForm, String roadNumber, String streetName,
            RouteInfoTypesInRoadList roadInfoType, long roadLength, String cityName) {
        super();
        this.routeOffset = routeOffset;
        this.roadForm = roadForm;
        this.roadNumber = roadNumber;
        this.streetName = streetName;
        this.roadInfoType = roadInfoType;
        this.roadLength = roadLength;
        this.cityName = cityName;
    }

    @Override
    public String toString() {
        // The labels carry an m prefix, and roadInfoType is printed as mType, so log text does not
        // match the field names one to one.
        return "RemainingRouteData [mRouteOffset=" + routeOffset + ", mRoadForm=" + roadForm + ", mRoadNumber="
                + roadNumber + ", mStreetName=" + streetName + ", mType=" + roadInfoType + ", mRoadLength="
                + roadLength + ", mCityName=" + cityName + "]";
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cityName == null) ? 0 : cityName.hashCode());
        result = prime * result + ((roadForm == null) ? 0 : roadForm.hashCode());
        // This folds the 64-bit length into an int the same way Long.hashCode does. For example,
        // 0x100000002 gives high word 1 xor low word 2, which is 3.
        result = prime * result + (int) (roadLength ^ (roadLength >>> 32));
        result = prime * result + ((roadNumber == null) ? 0 : roadNumber.hashCode());
        result = prime * result + (int) (routeOffset ^ (routeOffset >>> 32));
        result = prime * result + ((streetName == null) ? 0 : streetName.hashCode());
        result = prime * result + ((roadInfoType == null) ? 0 : roadInfoType.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof RemainingRouteData)) {
            return false;
        }
        RemainingRouteData other = (RemainingRouteData) obj;
        // The instanceof check admits subclass instances. The order of the field checks affects
        // only how early a mismatch stops the comparison, not the result.
        return      
        		EqualsUtils.equalObjects    ( this.cityName, other.cityName ) 
		        && EqualsUtils.equalObjects ( this.roadForm, other.roadForm )
		        && EqualsUtils.equalLongs    ( this.roadLength, other.roadLength )
		        && EqualsUtils.equalObjects ( this.roadNumber, other.roadNumber )
		        && EqualsUtils.equalLongs    ( this.routeOffset, other.routeOffset )
		        && EqualsUtils.equalObjects ( this.streetName, other.streetName )
		        && EqualsUtils.equalObjects ( this.roadInfoType, other.roadInfoType );
        
    }
}
