package com.obsatro.navui.taskkit.safety;

import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.io.Serializable;

/**
 * SafetyLocation denotes a feature for which users will receive alerts.
 */
public interface SafetyLocation extends Serializable {

    /**
     * Gets the type of this SafetyLocation.
     *
     * @return the location type.
     */
    SafetyLocation$LocationType getLocationType();

    /**
     * Gets the SafetyLocation's heading in degrees.
     *
     * @return the heading in degrees.
     */
    int getHeadingInDegrees();

    /**
     * Gets the SafetyLocation's warning distance in meters.
     *
     * @return the warning distance in meters.
     */
    int getWarningDistanceInMeters();

    /**
     * Gets distance to this SafetyLocation.
     *
     * @return distance to SafetyLocation
     */
    int distanceTo();

    /**
     * Gets the SafetyLocation start location.
     *
     * @return the start location.
     */
    Wgs84Coordinate getStartLocation();

    /**
     * Gets the SafetyLocation end location.
     *
     * @return the end location.
     */
    Wgs84Coordinate getEndLocation();

    /**
     * Gets the current average speed during the section.
     *
     * @return the average speed in meters per hour.
     */
    int getCurrentAverageSpeedInMetersPerHour();

    /**
     * Gets the maximum legal speed during the section.
     *
     * @return the maximum legal speed in meters per hour.
     */
    int getMaxLegalSpeedInMetersPerHour();

    /**
     * Indicates whether or not this SafetyLocation is on the active route.
     *
     * @return {@code true} if the SafetyLocation is on the active route, {@code false} otherwise.
     */
    boolean isOnActiveRoute();

    /**
     * Indicates the length of this SafetyLocation.
     *
     * @return the length.
     */
    int length();

    /**
     * Determines if this safety zone continues.
     *
     * @return true if the safety zone continues, false otherwise.
     */
    boolean safetyZoneContinues();
}
