package com.obsatro.reflection2.iPositionSimulation;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;

/**
 * @brief Provide simulated GPS position
 */

public interface iPositionSimulationFemale extends iPositionSimulation {
    // Interface identification
    public static final int __INTERFACE_ID = 131;
    /**
     * Appears in the inactive-interface message both proxies throw; the numeric ID, not this name,
     * heads every message in either direction.
     */
    public static final String __INTERFACE_NAME = "iPositionSimulation";
    /**
     * Calls declared here are sent toward the female side: FemaleProxy marshals them with codes 1,
     * 2, 3, 4, 7, 8, 10 and 12, and MaleProxy decodes the same codes into calls on its femalePeer.
     */
    public static final boolean __IS_FEMALE = true;
    public static final boolean __IS_MALE = false;

    /**
     * @brief Start position simulation
     * @param hRoute The route to simulate
     */
    public void Start(short hRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Stop position simulation
     * @param hRoute The route to simulated
     */
    public void Stop(short hRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Pause position simulation
     * @param hRoute The route to simulated
     */
    public void Pause(short hRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Update driving speed for simulation
     * @param hRoute The route to update
     * @param speed Relative speed value
     */
    public void SetRelativeSpeed(short hRoute, int speed) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Resume position simulation from a previous paused start
     * @param hRoute The route to simulate
     */
    public void Resume(short hRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Fix the position to a WGS84 coordinate
     */
    public void Fix(short hRoute, iPositionSimulation$TiPositionSimulationWGS84CoordinatePair location, int heading, int speed, Short altitude, Integer accuracy, Integer bearing) throws ReflectionBadParameterException, ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Unfix the position
     * @param hRoute The route to simulate
     */
    public void Unfix(short hRoute) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;

    /**
     * @brief Start position simulation from a given time stamp
     * @param hRoute The route to simulate
     * @param timeStamp The time stamp from where to start simulation
     */
    public void Start(short hRoute, long timeStamp) throws ReflectionChannelFailureException, ReflectionMarshalFailureException;
}
