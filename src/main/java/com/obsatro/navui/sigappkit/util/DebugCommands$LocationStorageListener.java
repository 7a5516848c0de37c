/*
 * Adds a retrieved location to storage under a given name and type. When locations arrive, the
 * first one is added with this object as listener. When the add reports back, a notification is
 * shown on success and every retrieved location is released. The retrieved list is kept in a field
 * so it can be released after the second callback.
 */
package com.obsatro.navui.sigappkit.util;

import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

class DebugCommands$LocationStorageListener implements LocationStorageTask$LocationListener {
    private final SystemContext systemContext;
    private final LocationStorageTask storageTask;
    private final String locationName;
    private final String locationType;
    /**
     * Set in onLocationsRetrieved and read in onLocationAdded.
     */
    private List<Location2> retrievedLocations = null;

    DebugCommands$LocationStorageListener(SystemContext systemContext, LocationStorageTask storageTask, String locationName, String locationType) {
        this.systemContext = systemContext;
        this.storageTask = storageTask;
        this.locationName = locationName;
        this.locationType = locationType;
    }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        // A null or empty list adds nothing, so this path never leads to onLocationAdded.
        if (locations != null && !locations.isEmpty()) {
            this.storageTask.addLocation(locations.get(0), this.locationName, this.locationType, null, this);
        }
        this.retrievedLocations = locations;
    }

    @Override
    public void onLocationAdded(boolean succes, Location2 location) {
        if (succes) {
            // The message text is fixed and does not depend on locationName or locationType.
            this.systemContext.getNotificationMgr().makeText("Added Home").show();
        }
        // Releases every retrieved location, including the one just added.
        for (Location2 loc : this.retrievedLocations) {
            loc.release();
        }
    }
}
