package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.DriveToAction;
import com.obsatro.navui.sigappkit.maprenderer.SigDefaultMap;
import com.obsatro.navui.sigappkit.util.VehicleProfileUtil;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.route.RoutePlanningTask;

import java.util.List;

/**
 * This action is used to request the route planner to plan a route from the current location to a location.
 * A destination pin is dropped on the map for that location.
 */
public class SigDriveToAction extends SigAction implements DriveToAction {

    public SigDriveToAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {

        List<Object> params = getParameters();
        int size = params.size();
        boolean success = false;
        // Exactly one parameter is accepted, and it must be a String location id. Anything else,
        // including null, throws.
        if (size == 1) {
            Object param1 = params.get(0);
            if (param1 instanceof String) {
                String locationId = (String) param1;
                // If the id resolves to no location, no pin is dropped, nothing is planned and
                // false is returned without throwing.
                Location2 location2 = getAppContext().getTaskKit().retrieveLocation(locationId);
                //We need the coordinates of the location to drop a destination pin on the map.
                if (location2 != null) {
                    ((SigDefaultMap)getAppContext().getDefaultMap()).dropDestinationPin(location2.getCoordinate());
                    // The destination pin is already dropped at this point, so it stays on the map
                    // even when planning is skipped for the vehicle profile.
                    if (!VehicleProfileUtil.showVehicleProfileIfNeeded(getAppContext(), location2)) {
                        try {
                            RoutePlanningTask task = getAppContext().getTaskKit().newTask(RoutePlanningTask.class);
                            if (task != null) {
                                task.planRouteFromCurrentLocation(location2);
                                success = true;
                                task.release();
                            }
                        } catch (TaskNotReadyException e) {
                            // task kit not ready: report failure
                        }
                    }
                    // The retrieved location is released on every path, including a skipped plan
                    // and TaskNotReadyException, because that exception is caught inside.
                    location2.release();
                }
            } else {
                throw new IllegalArgumentException("Expecting  Location2 got " + ((param1 != null) ? param1.getClass() : "null"));
            }
        } else {
            throw new IllegalStateException("Expecting 1 argument got " + size);
        }
        return success;
    }

}
