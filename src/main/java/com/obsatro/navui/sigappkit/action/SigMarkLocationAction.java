/*
 * Marks a location in two steps: onAction checks the URI, retrieves the location and starts the
 * add on a location storage task with this action as listener; onLocationAdded later releases the
 * task and the location held in the fields, logs the outcome and shows a notice on success. The
 * two fields link these calls, so they must stay set until the callback arrives.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.MarkLocationAction;
import com.obsatro.navui.library.R;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageFolders$MarkReason;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.taskkit.location.Wgs84CoordinateImpl;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.List;

/**
 * Marks the location the user chose on the map. The URI names the persisted location
 * ("location_id") and its raw coordinate ("rawCoordinatesLatitude", "rawCoordinatesLongitude"),
 * as built by the action URI utilities.
 */
public class SigMarkLocationAction extends SigAction implements MarkLocationAction, LocationStorageTask$LocationListener {

    /**
     * Held from onAction until onLocationAdded so that the callback can release it.
     */
    private LocationStorageTask locationStorageTask;

    private Location2 location;

    public SigMarkLocationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final Uri uri = getUri();
        final String locationId = uri.getQueryParameter("location_id");
        final String latitude = uri.getQueryParameter("rawCoordinatesLatitude");
        final String longitude = uri.getQueryParameter("rawCoordinatesLongitude");
        // All three query parameters are required; a missing one throws rather than returning
        // false.
        if (locationId == null || latitude == null || longitude == null) {
            throw new IllegalArgumentException("Incomplete mark location URI " + uri);
        }
        location = getAppContext().getTaskKit().retrieveLocation(locationId);
        if (location == null) {
            return false;
        }
        locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
        // The coordinate strings are parsed as integers, so a value that is not an integer throws
        // NumberFormatException here.
        locationStorageTask.addMarkedLocation(location,
                new Wgs84CoordinateImpl(Integer.parseInt(latitude), Integer.parseInt(longitude)),
                LocationStorageFolders$MarkReason.USER_MARKED, this);
        return true;
    }

    /**
     * This action only waits for the add, so retrieved locations are ignored.
     */
    @Override
    public void onLocationsRetrieved(final List<Location2> locations) {
    }

    @Override
    public void onLocationAdded(final boolean success, final Location2 added) {
        locationStorageTask.release();
        locationStorageTask = null;
        location.release();
        location = null;
        // The event is logged for both outcomes when event logging is on, but the notice is shown
        // only on success.
        if (EventLog.enabled) {
            EventLog.logEvent(success ? EventType.LOCATION_MARKING_SUCCEEDED : EventType.LOCATION_MARKING_FAILED);
        }
        if (success) {
            getAppContext().getSystemPort().getNotificationMgr().makeText(
                    getAppContext().getSystemPort().getApplicationContext().getString(R.string.navui_location_marked)).show();
        }
    }
}
