package com.obsatro.navui.taskkit.location;

import com.obsatro.navui.taskkit.Location2;

import java.util.List;

/**
 * This interface is a listener for notifying the invoking Application about {@link Location2} objects
 * that have been added to or retrieved from the Location DB.
 */
public interface LocationStorageTask$LocationListener {
    /**
     * This method is called when an add request to the DB has finished.
     *
     * @param success
     *             is a boolean denoting whether the add request to DB was successful (true) or not (false).
     * @param location
     *             is a {@link Location2} instance delivered with this method.
     */
    void onLocationAdded(boolean success, Location2 location);

    /**
     * This method is called with the {@link Location2} objects that have been retrieved from the DB.
     *
     * @param locations
     *            a list of {@link Location2} containing all the retrieved Locations.
     */
    void onLocationsRetrieved(List<Location2> locations);
}
