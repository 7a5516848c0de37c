package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.sigtaskkit.managers.currentposition.PositionProvider;
import com.obsatro.navui.sigtaskkit.managers.currentposition.TimeProvider;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Road;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$AlternativeSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentCountryListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentMotionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentRoadListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentSpeedLimitListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedLimit;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$SpeedShieldLuminance;
import com.obsatro.navui.util.StateCode;

import java.util.Map;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;

/**
 * Exposes updates about the current position, the state of the vehicle and current road information.
 */
public interface CurrentPositionManager extends TaskKitManager, PositionProvider, TimeProvider {

    /**
     * @category Position
     * @return the current motion.
     */
    CurrentMotion getCurrentMotion();

    /**
     * @category Position
     * @return the indication whether there is currently a fresh position and it is likely
     *         that the device is in motion.
     */
    boolean isDriving();

    /**
     * @category Country
     * @return Country info of the country that the vehicle is currently in.
     */
    Country getCurrentCountry();

    /**
     * @category Speed
     * @return the current speed limit in KM/H or -1 if the maximum speed limit is unknown.
     */
    int getCurrentSpeedLimit();

    /**
     * @category Speed
     * @return the current alternative speed limit.
     */
    RouteGuidanceTask$SpeedLimit getAlternativeSpeedLimit();

    /**
     * @category Road
     * @return the current road the vehicle is moving along.
     */
    Road getCurrentRoad();

    /**
     * @category Country
     * @return get the current {@link StateCode$StateId}
     */
    StateCode.StateId getCurrentStateId();

    /**
     * Adds an alternative speed limit listener.
     * 
     * @param listener the listener to be added
     * @category Speed
     */
    void addAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener);

    /**
     * Adds the country listener.
     * 
     * @param listener the listener to be added
     * @category Country
     */
    void addCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener);

    /**
     * Sets reference mapping for the road shields.
     * 
     * @param mapping The road shield mapping.
     * @category Road
     */
    void setRoadShieldRanking(Map<String, Integer> mapping);

    /**
     * @category Position
     * @param currentMotionListener the listener to be added.
     */
    void addCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener currentMotionListener);

    /**
     * Registers a listener that follows whether the vehicle stands still or moves; it is kept as a
     * motion state listener.
     *
     * @param listener the listener to be added.
     */
    default void addGpsStopListener(RouteGuidanceTask$CurrentMotionListener listener) {
        addCurrentMotionStateListener(listener);
    }

    /**
     * @category Position
     * @param listener the listener to be added.
     */
    void addCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener);

    /**
     * Adds the speed limit listener.
     * 
     * @param listener the listener to be added
     * @category Speed
     */
    void addCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener);

    /**
     * @category Position
     * @param positionStatusChangedListener the listener to be added.
     */
    void addPositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener positionStatusChangedListener);

    /**
     * @category Road
     * @param listener the listener to be added.
     */
    void addCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener);

    /**
     * Removes the country listener.
     * 
     * @param listener the listener to be removed
     * @category Country
     */
    void removeCurrentCountryListener(RouteGuidanceTask$CurrentCountryListener listener);

    /**
     * Removes the speed limit listener.
     * 
     * @param listener the listener to be removed
     * @category Current Speed
     */
    void removeCurrentSpeedLimitListener(RouteGuidanceTask$CurrentSpeedLimitListener listener);
    
    /**
     * Sets the alternative speed limit.
     * 
     * @param speedLimit the new speed limit to be set
     * @param shieldText the text that is to be displayed for the new speed limit
     * @param shape the {@link RouteGuidanceTask$SpeedShieldShape} that is to be used to display the new speed limit
     * @param luminance the {@link RouteGuidanceTask$SpeedShieldLuminance} that is to be used to display the new speed limit
     * @category Alternative Speed
     */
    void setAlternativeSpeedLimit(int speedLimit, String shieldText, RouteGuidanceTask.SpeedShieldShape shape,
            RouteGuidanceTask$SpeedShieldLuminance luminance);
    
    /**
     * Clears the last set alternative speed limit.
     *
     * @category Alternative Speed
     */
    void clearAlternativeSpeedLimit();

    /**
     * Removes the alternative speed limit listener.
     * 
     * @param listener the listener to be removed
     * @category Alternative Speed
     */
    void removeAlternativeSpeedLimitListener(RouteGuidanceTask$AlternativeSpeedLimitListener listener);

    /**
     * @category Position
     * @param currentMotionListener the listener to be removed.
     */
    void removeCurrentMotionStateListener(RouteGuidanceTask$CurrentMotionListener currentMotionListener);

    /**
     * @category Position
     * @param listener the listener to be removed.
     */
    void removeCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener);

    /**
     * @category Position
     * @param positionStatusChangedListener the listener to be removed.
     */
    void removePositionStatusChangedListener(RouteGuidanceTask$PositionStatusChangedListener positionStatusChangedListener);

    /**
     * @category Road
     * @param listener the listener to be removed.
     */
    void removeCurrentRoadListener(RouteGuidanceTask$CurrentRoadListener listener);

}
