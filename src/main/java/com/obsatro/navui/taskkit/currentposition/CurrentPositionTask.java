package com.obsatro.navui.taskkit.currentposition;

import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.route.Country;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$CurrentPositionListener;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask$PositionStatusChangedListener$PositionStatus;

import java.io.File;
import java.util.TimeZone;

/**
 * An interface to supply the current position when needed. This class will receive and forward the status, the position and
 * relevant information to the registered listener instances.
 */
public interface CurrentPositionTask extends Task {

    /**
     * Adds a listener instance that will get the status changes and the position information notified
     * when available. Note: Make sure to remove the listener using {@link #removeCurrentPositionListener}
     * when it is no longer needed.
     *
     * @param listener
     *            The listener.
     */
    public void addCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener);

    /**
     * The current country in which the car is located.
     *
     * @return the current country.
     */
    Country getCurrentCountry();

    /**
     * Gets the current GPS position of the car.
     *
     * @return the current position of the car.
     */
    Position getCurrentPosition();

    /**
     * Gets the current GPS position status.
     *
     * @return The current position status.
     */
    RouteGuidanceTask$PositionStatusChangedListener$PositionStatus getCurrentPositionStatus();

    /**
     * Returns the current local time at the current GPS position.
     *
     * @return the current local time.
     */
    long getLocalTime();

    /**
     * Gets the time zone of the current GPS position.
     *
     * @return The current time zone.
     */
    TimeZone getTimeZone();

    /**
     * Removes the existing listener instance. Make sure to remove the listener to avoid leaks.
     *
     * @param listener
     *            The listener.
     */
    public void removeCurrentPositionListener(RouteGuidanceTask$CurrentPositionListener listener);

    /**
     * Starts the driving context logging.
     */
    void startDrivingContextLogging();

    /**
     * Stops the driving context logging.
     *
     * @param destinationDirectory the directory the logs are written to.
     */
    void stopDrivingContextLogging(File destinationDirectory);
}
