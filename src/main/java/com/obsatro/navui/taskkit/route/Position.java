package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.StateCode.StateId;

/**
 * Object that is used to get the position.
 * 
 */
public interface Position extends Wgs84Coordinate {

    /**
     * Get country id of the position
     * 
     * @return the county id of this Position.
     */
    CountryId getCountry();

    /**
     * Get the accuracy of the Position.
     * 
     * @return accuracy
     * @see LocationBase.Accuracy
     */
    LocationBase.Accuracy getAccuracy();

    /**
     * Get the state id of the position.
     * 
     * @return The state id.
     */
    StateId getStateId();

    /**
     * Get the Navigation Type of the ServiceObject the position object is contained by
     * 
     * @return type of navigation possible
     * @see LocationBase.AbleToNavigate
     */
    LocationBase.AbleToNavigate getNavigationType();

    /**
     * Get the type of the Position
     * 
     * @return type of this Position
     * @see LocationBase.PositionType
     */
    LocationBase.PositionType getPositionType();

}
