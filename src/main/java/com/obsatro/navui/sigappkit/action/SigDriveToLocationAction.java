package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DriveToLocationAction;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.List;

/**
 * This action is used to request the route planner to plan a route from the current location to
 * a predefined location type. I.e. the current home or the current work location.
 * The location of the location type is retrieved from the location storage.
 */
public class SigDriveToLocationAction extends SigAction implements DriveToLocationAction, LocationStorageTask$LocationListener {

    private LocationStorageTask storageTask = null;
    /**
     * Defaults to "/Home/" when no LocationType is given. Any value other than exactly "Home"
     * (case sensitive) selects "/Work/".
     */
    private String              locationFolder = "/Home/";

    public SigDriveToLocationAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
        String locationType = launchUri.getQueryParameter("LocationType");
        if (locationType != null) {
            if (locationType.equals("Home")) {
                locationFolder = "/Home/";
            } else {
                locationFolder = "/Work/";
            }
        }
    }

    @Override
    protected boolean onAction() {
        boolean ok = false;
        try {
            // The storage task stays in a field because it is released only in
            // onLocationsRetrieved.
            this.storageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);

            if (storageTask != null) {
                // The constructor only ever assigns these two folders.
                if (!"/Home/".equals(locationFolder) && !"/Work/".equals(locationFolder)) {
                    throw new IllegalArgumentException("Unsupported location type specified " + locationFolder + "should be work or home");
                }
                else {
                    storageTask.getLocationsByFolder(locationFolder, this);
                    // True means only that the lookup was requested. Planning happens later in the
                    // callback, and its outcome is not reported.
                    ok = true;
                }
            }
        } catch (TaskNotReadyException e) {
            // task kit not ready: report failure
        }

        return ok;
    }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        // Only the first stored location in the folder is used.
        if (locations.isEmpty()) {
            storageTask.release();

            //when there is no location, this action behaves as a NO-OP.
        } else {
            // When the vehicle profile helper returns true, no route is planned, but the storage
            // task is still released.
            if (!VehicleProfileUtil.showVehicleProfileIfNeeded(getAppContext(), locations.get(0))) {
                RoutePlanningTask routePlanningTask = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
                if (routePlanningTask != null) {
                    routePlanningTask.planRouteFromCurrentLocation(locations.get(0));
                    // The planning task is released right after the request because no listener
                    // waits on it.
                    routePlanningTask.release();
                }
            }
            // The storage task is released on both branches, after planning has been requested.
            storageTask.release();
        }
    }

    /**
     * Added locations are ignored because this action only reads the folder.
     */
    @Override
    public void onLocationAdded(boolean ok, Location2 locationId) {
        //not of interest.
    }
}
