package com.obsatro.navui.taskkit.odometer;

import com.obsatro.navui.taskkit.Task;

/**
 * Provides odometer API.
 */
public interface OdometerTask extends Task {

    /**
     * Adds a listener for the reset of the odometer.
     * @param listener The listener.
     */
    void addOdometerResetListener(OdometerResetListener listener);

    /**
     * Removes a listener for the reset of the odometer.
     * @param listener The listener.
     */
    void removeOdometerResetListener(OdometerResetListener listener);

    /**
     * Reset the odometer reading.
     */
    void resetOdometer();

    /**
     * Start the odometer reading.
     */
    void startOdometer();

    /**
     * Stop the odometer reading.
     */
    void stopOdometer();

    /**
     * Check if odometer is running.
     * @return true if odometer is running, otherwise false.
     */
    boolean isOdometerRunning();

    /**
     * Get the current odometer reading.
     * @return the current reading.
     */
    long getCurrentOdometerReading();

    /**
     * Adds a listener for periodic notification of the odometer.
     * @param listener The listener.
     */
    void addOdometerPeriodicUpdateListener(OdometerPeriodicUpdateListener listener);

    /**
     * Removes a listener for periodic notification of the odometer.
     * @param listener The listener.
     */
    void removeOdometerPeriodicUpdateListener(OdometerPeriodicUpdateListener listener);

    /**
     * Set a notification interval for the odometer.
     * A periodic update will be triggered after each interval.
     * @param intervalMeters the interval.
     */
    void setOdometerNotificationInterval(long intervalMeters);

    /**
     * Gets the notification interval for the odometer (see above)
     * @return the notification interval.
     */
    long getOdometerNotificationInterval();

    /**
     * Listener interface for odometer reset.
     */
    interface OdometerResetListener {
        /**
         * Called when the odometer has been reset.
         */
        void onOdometerReset();
    }

    /**
     * Listener interface for periodic notification of the odometer.
     */
    interface OdometerPeriodicUpdateListener {
        /**
         * Called when a notification interval has been reached.
         * @param distance the distance.
         */
        void onIntervalReached(long distance);
    }
}
