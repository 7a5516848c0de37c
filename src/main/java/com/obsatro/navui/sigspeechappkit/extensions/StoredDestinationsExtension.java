/*
 * Returns the stored locations of one named folder, such as home or recent destinations, as a
 * DataObject list for a speech session. execute posts StorageTaskRunnable, which creates a
 * LocationStorageTask and asks it for the folder's locations with locationListener as callback;
 * the listener copies them into locations and opens locationsRetrieved. The calling thread waits
 * up to 3 seconds for that, then posts CleanupRunnable to release the task and waits up to 1
 * second more. The package-private fields are the state that these runnables and the listener
 * share with execute.
 */
package com.obsatro.navui.sigspeechappkit.extensions;

import android.content.Context;
import android.content.res.Resources;
import android.os.ConditionVariable;

import com.obsatro.navui.sigspeechappkit.extensions.helpers.LocationResourceWrapper;
import com.obsatro.navui.sigspeechappkit.extensions.helpers.SessionResourcesManager;
import com.obsatro.navui.speechkit.speechplatformkit.Extension;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.ArgumentsUtil;
import com.obsatro.navui.util.DataObject;
import com.obsatro.navui.util.Log;
import com.obsatro.navui.util.Parameters;

import java.util.ArrayList;
import java.util.List;

public class StoredDestinationsExtension implements Extension {

    private final Context context;
    final TaskContext taskContext;
    final SessionResourcesManager sessionResources;
    /**
     * Opened by both the listener and CleanupRunnable; folder and locations are set for each call,
     * and storageTask is set by StorageTaskRunnable.
     */
    ConditionVariable locationsRetrieved;
    StoredDestinationsExtension$StorageFolder folder;
    ArrayList<Location2> locations;
    LocationStorageTask storageTask;

    /*
     * Listener which copies the retrieved locations and registers them as
     * session resources.
     */
    final LocationStorageTask$LocationListener locationListener = new LocationStorageTask$LocationListener() {

        @Override
        public void onLocationsRetrieved(final List<Location2> storedLocations) {
            // Replaces the list on every callback; a null storedLocations leaves it empty.
            locations = new ArrayList<Location2>();
            if (storedLocations != null) {
                if (Log.verboseEnabled) {
                    new StringBuilder("Retrieved locations from folder: ").append(folder.getValue());
                }

                for (Location2 loc : storedLocations) {
                    if (Log.verboseEnabled) {
                        new StringBuilder("Retrieved address: ").append(loc.getName()).append(" - ")
                                .append(loc.getAddress());
                    }
                    // The list keeps copies rather than the listener's objects, and each copy is
                    // wrapped and added to the session resources.
                    Location2 fresh = loc.copy();
                    locations.add(fresh);

                    /* Add the session resource so it'll get released. */
                    final LocationResourceWrapper session = new LocationResourceWrapper(fresh);
                    sessionResources.addResource(session);
                }
            }

            // Opening the condition ends the 3 second wait in execute early.
            locationsRetrieved.open();
        }

        @Override
        public void onLocationAdded(final boolean bSuccess, final Location2 location) {
        }
    };

    public StoredDestinationsExtension(final Context context, final TaskContext taskContext,
            final SessionResourcesManager sessionResources) {
        this.context = context;
        this.taskContext = taskContext;
        this.sessionResources = sessionResources;
    }

    @Override
    public DataObject execute(final Parameters parameters) {
        final DataObject result = new DataObject(false);

        if (parameters != null) {

            // Cleared so that, when no callback arrives within the wait, the previous call's
            // locations are not returned; the result is then an empty list with value true.
            locations = null;
            boolean parametersValid = true;

            if (!parameters.containsNotNull("folder")) {
                parametersValid = false;
            } else {
                // Example: "recent_destinations" selects RECENT_DESTINATIONS and its /Recent/
                // folder path; an unknown name leaves folder null.
                folder = ArgumentsUtil.getArgumentForValue((String) parameters.get("folder").getValue(),
                        StoredDestinationsExtension$StorageFolder.class);
                if (folder == null) {
                    /* Either no folder specified, or said folder is not known. */
                    parametersValid = false;
                } else if (Log.verboseEnabled) {
                    new StringBuilder("Selected folder is ").append(folder);
                }
            }

            if (parametersValid) {
                final TaskContext taskContext = this.taskContext;
                final TaskContext$SystemAdaptation systemAdaptation = taskContext.getSystemAdaptation();

                locationsRetrieved = new ConditionVariable();
                systemAdaptation.postRunnable(new StoredDestinationsExtension$StorageTaskRunnable(this, folder));
                locationsRetrieved.block(3000);
                // Closing resets the condition so the next block waits for the open in
                // CleanupRunnable instead of returning at once because the listener had already
                // opened it.
                locationsRetrieved.close();

                systemAdaptation.postRunnable(new StoredDestinationsExtension$CleanupRunnable(this));
                // Up to 1 second for cleanup; the result is built whether or not it finished.
                locationsRetrieved.block(1000);

                result.setValue(true);
                result.setProperty("result", resultsToDataObject());
            }
        }

        return result;
    }

    private DataObject resultsToDataObject() {
        final DataObject destinationsDataObject = new DataObject();

        if (locations != null) {
            final Resources resources = context.getResources();
            int i = 0;
            for (final Location2 location2 : locations) {
                String locationName = location2.getName();
                // Names equal to home or work, ignoring case, are replaced by their localized
                // strings; for example "HOME" becomes the text of R.string.home, while other names
                // pass through unchanged.
                if (locationName.equalsIgnoreCase(StoredDestinationsExtension$TranslatedLocation.HOME.getValue())) {
                    locationName = resources.getString(StoredDestinationsExtension$TranslatedLocation.HOME.getResourceId());
                } else if (locationName.equalsIgnoreCase(StoredDestinationsExtension$TranslatedLocation.WORK.getValue())) {
                    locationName = resources.getString(StoredDestinationsExtension$TranslatedLocation.WORK.getResourceId());
                }

                final DataObject location = new DataObject();
                location.setPropertyValue("name", locationName);
                location.setPropertyValue("location", location2);
                destinationsDataObject.putElementAt(i, location);
                i++;
            }
        }
        return destinationsDataObject;
    }
}
