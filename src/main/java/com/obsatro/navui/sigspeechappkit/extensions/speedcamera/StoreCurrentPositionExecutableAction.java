/*
 * Reads the current coordinate and heading from a route guidance task and saves them in the shared
 * Wgs84CoordinateWithHeadingStorage, returning the storage key so a later report request can pick
 * the same position through speedCameraPosition. SpeedCameraExtension asks for the storage to be
 * cleared first unless shouldClearStorage is false.
 */
package com.obsatro.navui.sigspeechappkit.extensions.speedcamera;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateWithHeading;
import com.obsatro.navui.taskkit.route.CurrentMotion;
import com.obsatro.navui.taskkit.route.Position;
import com.obsatro.navui.taskkit.route.RouteGuidanceTask;
import com.obsatro.navui.util.DataObject;

/**
 * Store the current position. Intended for saving the current position when a speech interaction is started, which is then later used to 
 * report a speed camera or risk zone.
 *
 */
public class StoreCurrentPositionExecutableAction extends ExecutableAction {

    private final Wgs84CoordinateWithHeadingStorage positionStorage;
    /**
     * When true, earlier positions are dropped and keys restart at 0, so this store returns key 0.
     */
    private final boolean clearStorageOnStart;
    private final AppContext appContext;
    
    public StoreCurrentPositionExecutableAction(final Wgs84CoordinateWithHeadingStorage positionStorage, final AppContext appContext, final boolean clearStorageOnStart) {
        this.positionStorage = positionStorage;
        this.clearStorageOnStart = clearStorageOnStart;
        this.appContext = appContext;
    }
    
    @Override
    public DataObject execute() {
        if (clearStorageOnStart) {
            positionStorage.clearStorage();
        }
        final DataObject result = new DataObject(Boolean.valueOf(true));
        // The key lands in the "result" property: 0, 1, 2 and so on for successive stores without
        // clearing, or -1 when no position could be read because the task was unavailable or
        // reported no current motion.
        result.setPropertyValue("result", positionStorage.storePosition(getCurrentPosition()));
        return result;
    }

    private Wgs84CoordinateWithHeading getCurrentPosition() {
        RouteGuidanceTask routeGuidanceTask = null;
        Position currentPosition = null;
        Wgs84CoordinateWithHeading currentWgs84 = null;
        // A task obtained here is released once position and heading are read; when none is
        // available the method returns null.
        if ((routeGuidanceTask = newRouteGuidanceTask()) != null) {
            currentPosition = routeGuidanceTask.getCurrentPosition();
            CurrentMotion currentMotion = routeGuidanceTask.getCurrentMotion();
            if (currentMotion != null) {
                final int currentHeadingInDegrees = currentMotion.getCurrentHeadingInDegrees();
                currentWgs84 = new Wgs84CoordinateWithHeading(currentPosition, currentHeadingInDegrees);
            }
            routeGuidanceTask.release();
        }
        return currentWgs84;
    }

    private RouteGuidanceTask newRouteGuidanceTask() {
        RouteGuidanceTask task = null;
        try {
            task = appContext.getTaskKit().newTask(RouteGuidanceTask.class);
        } catch (TaskNotReadyException e) {
            // the task stays null when the task kit is not ready
        }
        return task;
    }
    
}
