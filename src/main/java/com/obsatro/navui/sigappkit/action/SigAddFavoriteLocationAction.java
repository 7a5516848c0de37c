/*
 * Copies an existing location into a favorites folder. onAction reads two String parameters, the
 * location id and the target folder, loads the location and starts a storage task with this object
 * as its callback; it returns true as soon as the request is issued. onLocationAdded then records
 * the stored copy or shows a transient error, notifies listeners, disposes of the source location
 * and clears both location fields. Listeners must therefore read getLocation and getOldLocation
 * while they are being notified.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Context;
import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.AddFavoriteLocationAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.List;

public class SigAddFavoriteLocationAction extends SigModifyLocationAction implements AddFavoriteLocationAction, LocationStorageTask$LocationListener {

    private LocationStorageTask locationStorageTask = null;

    private Location2 oldLocation = null;
    private Location2 newLocation = null;
    private String folder = null;

    public SigAddFavoriteLocationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final List<Object> params = getParameters();

        final int paramCount = params.size();
        // Exactly two parameters are required; any other count, including zero, throws
        // IllegalStateException, and a non-String in either slot throws IllegalArgumentException.
        if (paramCount == 2) {
            final Object param = params.get(0);
            if (param instanceof String) {
                final String locationId = (String) param;
                oldLocation = getAppContext().getTaskKit().retrieveLocation(locationId);
            } else {
                throw new IllegalArgumentException("Expecting String got " + (param != null ? param.getClass() : "null"));
            }

            final Object folderParam = params.get(1);
            if (folderParam instanceof String) {
                folder = (String) folderParam;
            } else {
                throw new IllegalArgumentException("Expecting  String got " + (folderParam != null ? folderParam.getClass() : "null"));
            }

            locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
            // The location is added under the root path "/" into the folder given as the second
            // parameter, and the outcome comes back through onLocationAdded on this object.
            locationStorageTask.addLocation(oldLocation, "/", folder, null, this);
        } else {
            throw new IllegalStateException("Expecting 2 arguments got " + paramCount);
        }
        return true;
    }

    @Override
    public Location2 getLocation() {
        return newLocation;
    }

    /**
     * Retrieval results are ignored; only onLocationAdded drives this action.
     */
    @Override
    public void onLocationsRetrieved(List<Location2> locationList) {
    }

    @Override
    public void onLocationAdded(boolean success, Location2 location2) {
        // The storage task is released first, whether or not the add succeeded.
        locationStorageTask.release();
        if (success) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.LOCATION_SAVED);
            }
            // On failure newLocation stays null, so listeners see getLocation return null.
            newLocation = location2;
        } else {
            SystemContext mSystemPort = getAppContext().getSystemPort();
            Context context = mSystemPort.getApplicationContext();
            final String message = context.getString(R.string.navui_unable_add_places);
            mSystemPort.getNotificationMgr().getNotificationBuilder().setMessage(message).setTransient(true).build().show();
        }

        // Listeners are notified before the source location is deleted or released and before the
        // fields are cleared, so both locations are still readable from them.
        notifyListeners();

        // a marked location is removed once it has been stored as a favorite
        if (success && "/Marked/".equals(oldLocation.getFolder())) {
            // The marked location is deleted only when adding the favorite succeeded.
            oldLocation.delete();
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.MARKED_LOCATION_DELETED);
            }
        } else {
            // Otherwise the source location is released, not deleted.
            oldLocation.release();
        }

        // After this reset both getters return null until the next onAction.
        this.oldLocation = null;
        this.newLocation = null;
    }

    @Override
    public Location2 getOldLocation() {
        return oldLocation;
    }

}
