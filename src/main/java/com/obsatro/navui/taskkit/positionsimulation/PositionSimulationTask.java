package com.obsatro.navui.taskkit.positionsimulation;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.route.Route;

/**
 * The task for the Position Simulation Component. This provides access to the simulation state and interface to control the simulation.
 */
public interface PositionSimulationTask extends Task {

    /**
     * Callback for getLocation(Route, int, LocationListener). The resolved position arrives here
     * later, because getLocation returns nothing.
     */
    interface LocationListener
    {
        /**
         * Location as requested by getLocation()
         * @param location The requested location
         */
        void onLocation(Location2 location);
    }

    /**
     * Value returned by getState(). Each constant corresponds to one RouteDemoListener callback,
     * so a new state needs a matching callback.
     */
    enum RouteDemoState
    {
        /**
         * No demo is active; reported through onSimulationNoDemo().
         */
        NO_DEMO,
        /**
         * Reported through onSimulationStart() after startDemo().
         */
        STARTED,
        /**
         * Reported through onSimulationPause() after pauseDemo().
         */
        PAUSED,
        /**
         * Reported through onSimulationStopped(). stopDemo() keeps the simulation route, while
         * stopAndClearDemo() also clears it.
         */
        STOPPED,
        /**
         * The speed factor was changed; the new short factor is passed to
         * onSimulationSpeedChanged().
         */
        SPEED_CHANGE,
        /**
         * The position is held fixed until unfix() releases it.
         */
        POSITION_FIXED,
    }

    /**
     * Listener interface for receiving position simulation updates.
     */
    interface RouteDemoListener {
        /**
         * Called when the Position Demo has stopped.
         */
        void onSimulationStopped();

        /**
         * Called when the Position Demo has paused.
         */
        void onSimulationPause();

        /**
         * Called when the Position Demo has started.
         */
        void onSimulationStart();

        /**
         * Called when there is currently no active Position Demo.
         */
        void onSimulationNoDemo();

        /**
         * Called when the Position Demo has changed the speed factor.
         * @param newFactor The new speed factor.
         */
        void onSimulationSpeedChanged(short newFactor);

        /**
         * Called when the Position Demo has fixed the current location.
         */
        void onSimulationPositionFixed();
    }

    /**
     * Start the simulation of the current route demo.
     */
    void startDemo();

    /**
     * Stops the simulation of the current route demo.
     */
    void stopDemo();

    /**
     * Pauses the simulation of the current route demo.
     */
    void pauseDemo();

    /**
     * Stops the simulation of the current route demo, and clears the simulation route.
     */
    void stopAndClearDemo();

    /**
     * sets the speed factor.
     * @param speed The required speed factor
     */
    void setSpeed(short speed);

    /**
     * Sets the current position.
     * @param latitude the latitude
     * @param longitude the longitude
     */
    void setCurrentPosition(int latitude, int longitude);

    /**
     * Sets the current position.
     * @param latitude the latitude
     * @param longitude the longitude
     * @param heading The heading
     */
    void setCurrentPosition(int latitude, int longitude, int heading);

    /**
     * Request the position at the given point in the route.
     * This function is asynchronous, and will call {@link LocationListener#onLocation} once the location is resolved.
     * @param route The route to use for taking the demo position
     * @param routeOffset The offset on the route for which to get the position.
     * @param positionListener Listener which will be fired when the resolved position is available.
     */
    void getLocation(Route route, int routeOffset, LocationListener positionListener);

    /**
     * Releases the fixed position.
     */
    void unfix();

    /**
     * Sets the simulation debug mode.
     * @param debugMode : true to enable debug mode, false to disable it.
     */
    void setDebugMode(boolean debugMode);

    /**
     * Gets the simulation debug mode.
     */
    boolean getDebugMode();

    /**
     * Get the current state of simulation.
     * @return The current state of simulation
     */
    RouteDemoState getState();

    /**
     * Add a listener for changes to the current simulation state.
     * @param listener The listener to invoke for changed to the simulation state.
     */
    void addListener(RouteDemoListener listener);

    /**
     * Remove a listener for changes to the current simulation state.
     * @param listener The listener to remove as it is no longer required.
     */
    void removeListener(RouteDemoListener listener);

}
