package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.Task;
import com.obsatro.navui.taskkit.route.RoutePlan;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

import java.util.List;

/**
 * This class describes a task used for storing the different types of {@link Location2} in the LocationStorage, such as favorites,
 * recently visited locations, marked locations and current location.
 * It also contains functions for retrieving the items present in the DB.
 */
public interface LocationStorageTask extends Task {

    /**
     * Get the current location.
     *
     * @param listener
     *            A listener which will be called with the return value.
     */
    void getCurrentLocation(LocationStorageTask$LocationListener listener);

    /**
     * Adds a {@link Location2} to the database and notifies the listener of success or failure.
     *
     * @param location
     *            the {@link Location2} to add.
     * @param locationName
     *            the name it is to be assigned, if provided.
     * @param folderName
     *            is the name of the folder it wants to have assigned to.
     * @param tags
     *            tags to attach to the location.
     * @param listener
     *            A listener that will be called when the {@link Location2} object is actually added to DB.
     */
    public void addLocation(final Location2 location,
                            final String locationName, final String folderName,
                            final List<String> tags,
                            final LocationStorageTask$LocationListener listener);


    /**
     * Adds a marked location to location DB.
     *
     * @param location
     *            The {@link Location2} to add.
     * @param coordinate
     *            The {@link Wgs84Coordinate} to add.
     * @param markReason
     *            Reason for the marking of the location.
     * @param listener
     *            A listener that will be called when the {@link Location2} object is actually added to DB.
     */
    public void addMarkedLocation(final Location2 location, final Wgs84Coordinate coordinate, final LocationStorageFolders$MarkReason markReason, final LocationStorageTask$LocationListener listener);

    /**
     * Get a list with all locations from the locations database.
     *
     * @param listener
     *            A listener which will be called with the return value.
     */
    public void getLocations(final LocationStorageTask$LocationListener listener);



    /**
     * Get a list of all {@link Location2}s in the named folder.
     *
     * @param folderName is the name of the folder from which locations need to be retrieved.
     * @param listener
     *            A listener which will be called with the return value.
     */
    public void getLocationsByFolder(final String folderName, final LocationStorageTask$LocationListener listener);

    /**
     * Remove all locations.
     */
    public void removeLocations();

    /**
     * Renames a location.
     *
     * @param location
     *            the location to rename.
     * @param name
     *            the new name of the location.
     * @param callback
     *            will be notified about the outcome of the operation.
     */
     public void renameLocation(final Location2 location,
                                final String name,
                                final LocationStorageTask$LocationRenameListener callback);


    /**
     * Populates the data of a lazy loaded {@link Location2} object provided by the Application,
     * and provides the result via the callback.
     *
     * @param location
     *            is the {@link Location2} object to populate.
     * @param callback
     *            through which the populated instance is provided.
     */
    public void populateLocation(final Location2 location, final LocationStorageTask$LocationPopulatedListener callback );


    /**
     * Adds recently visited destinations to Location DB from a given route.
     *
     * @param routePlan
     *            instance containing the points to be added.
     * @param listener
     *            A listener which will be called when the {@link Location2} object is added to db.
     */
    public void addRecentDestinations(final RoutePlan routePlan, LocationStorageTask$LocationListener listener);

    /**
     * Get the {@link Location2} object corresponding to the given {@link Wgs84Coordinate}.
     *
     * @param coordinate
     *            The {@link Wgs84Coordinate}.
     * @param listener
     *            A listener which will be called with the return value.
     */
    public void getLocationByCoordinate(final Wgs84Coordinate coordinate, final LocationStorageTask$LocationListener listener);

    /**
     * Get the favorites with their detailed data.
     *
     * @param listener
     *            to notify the Application with the list of favorites.
     */
    void getFavouritesWithDetailedData(final LocationStorageTask$LocationListener listener);

}
