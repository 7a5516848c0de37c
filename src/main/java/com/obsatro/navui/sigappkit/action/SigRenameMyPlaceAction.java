package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.systemport.SystemContext;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationRenameListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.List;

/**
 * Renames a MyPlace using the {@linkplain LocationStorageTask}.
 */
public class SigRenameMyPlaceAction extends SigModifyLocationAction implements LocationStorageTask$LocationRenameListener {

    private LocationStorageTask locationStorageTask = null;

    private Location2 location = null;

    /**
     * Set only while onLocationRenamed notifies listeners; at all other times getLocation returns
     * null.
     */
    private Location2 renamedLocation = null;

    private String newName = null;

    /**
     * Constructor.
     *
     * @param context
     *            the context where this action is dispatched.
     * @param specifier
     *            the name of this action.
     */
    public SigRenameMyPlaceAction(AppContext context, Uri specifier) {
        super(context, specifier);
    }

    @Override
    protected boolean onAction() {

        List<Object> params = getParameters();

        // Counts which of the two expected Strings were found: parameter 0 names the place and
        // parameter 1 is its new name.
        int argumentCount = 0;
        // Retrieve location from task
        if (!params.isEmpty()) {
            if (params.get(0) instanceof String) {
                location = getAppContext().getTaskKit().retrieveLocation((String) params.get(0));
                argumentCount++;
            }
            // Retrieve new name for location
            if (params.size() > 1 && params.get(1) instanceof String) {
                newName = (String) params.get(1);
                argumentCount++;
            }
        }

        boolean started = false;
        // The rename starts only when both values are present; otherwise no task is created and
        // false is returned. The outcome arrives later through onLocationRenamed.
        if (argumentCount == 2) {
            started = true;
            locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
            locationStorageTask.renameLocation(location, newName, this);
        } else if (location != null) {
            location.release();
            location = null;
        }
        return started;
    }

    /**
     * Called when the given location has been renamed. On success the event is
     * logged, otherwise an error notification is shown. Listeners are then notified.
     *
     * @param success
     *            true if the location has been renamed successfully, false if
     *            something went wrong.
     * @param location
     *            the renamed location.
     */
    @Override
    public void onLocationRenamed(boolean success, Location2 location) {
        // The stored location and the task are released on every outcome, before listeners run.
        if (this.location != null) {
            this.location.release();
            this.location = null;
        }
        locationStorageTask.release();
        if (success) {
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.LOCATION_RENAMED);
            }
        } else {
            // On failure a transient notification with the unable-to-add-places string is shown,
            // and listeners are still notified.
            AppContext root = getAppContext();
            SystemContext sc = root.getSystemPort();
            String errorMsg = sc.getApplicationContext().getString(
                    R.string.navui_unable_add_places);
            sc.getNotificationMgr().getNotificationBuilder().setMessage(errorMsg).setTransient(true).build()
                    .show();
        }
        // Listeners read the result through getLocation during notifyListeners, so the field holds
        // it only for that call.
        renamedLocation = location;
        notifyListeners();
        renamedLocation = null; // only valid while listeners are notified
    }

    /**
     * Get the renamed location. This is only set while listeners are notified.
     *
     * @return new location after rename
     *
     */
    @Override
    public Location2 getLocation() {
        return renamedLocation;
    }

    @Override
    public Location2 getOldLocation() {
        // A rename keeps no previous location, so this is always null.
        return null;
    }
}
