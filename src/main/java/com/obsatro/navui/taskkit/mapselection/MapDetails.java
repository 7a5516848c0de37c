package com.obsatro.navui.taskkit.mapselection;

import com.obsatro.navui.util.BoundingBox;
import com.obsatro.navui.util.ISO3166Map.CountryId;

import java.util.Collection;
import java.util.List;

/**
 * Read-only metadata for one installed map. Every member is a getter, so this interface gives no
 * way to change a map.
 */
public interface MapDetails {


    /**
     * Returns the name of this map
     * @return the map name.
     */
    String getName();

    /**
     * Returns the publishing number of this map.
     * @return the Publishing number
     */
    String getPublishingNumber();

    /**
     * Returns the Release number of this map.
     * @return the Release number
     */
    String getReleaseNumber();

    /**
     * Returns the Build number of this map.
     * @return the Build number
     */
    String getBuildNumber();

    /**
     * Returns the release date of the map.
     * @return the date
     */
    int getReleaseDate();

    /**
     * Retrieves the bounding box for this map.
     * @return The bounding box.
     */
    BoundingBox getBoundingBox();

    /**
     * Retrieves the map type, TTC or NDS.
     * @return The map type
     */
    MapDetails$MapType getMapType();

    /**
     * Gets the location path.
     * @return The path.
     */
    String getLocationPath();

    /**
     * Retrieves the copyright lines.
     * @return The copyright lines.
     */
    List<String> getCopyright();

    /**
     * Retrieves the PNA of this map.
     * @return the PNA
     */
    long getPNA();

    /**
     * Checks if this map requires activation.
     * @return True if so
     */
    boolean requiresActivation();

    /**
     * Checks if slope data is present.
     * @return True if so
     */
    boolean isSlopeDataPresent();


    /**
     * Get all countries available on this map.
     * @return List of countries.
     */
    Collection<CountryId> getCountries();

    /**
     * Checks if this map has truck vehicle restrictions.
     * @return true if yes.
     */
    boolean isVehicleRestrictionsTruck();

    /**
     * Checks if this map has NCV vehicle restrictions.
     * @return true if yes.
     */
    boolean isVehicleRestrictionsNCV();


    /**
     * Checks if this map supports Accelerated RoutePlanning.
     * @return true if yes.
     */
    boolean isAcceleratedRoutePlanningSupported();

    /**
     * Checks if this map supports Time Domain RoutePlanning.
     * @return true if yes.
     */
    boolean isTimeDomainSupported();

    /**
     * Checks if this map supports Speed profile based RoutePlanning.
     * @return true if yes.
     */
    boolean isSpeedProfileSupported();


    /**
     * Checks if this map supports Average Speed Calculations.
     * @return true if yes.
     */
    boolean isAverageSpeedSupported();
}
