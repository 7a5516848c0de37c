package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.SearchScreen$Verb;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.TaskNotReadyException;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.List;

/**
 * Stores a location as the home or the work location. Parameters: the persisted location and the
 * type, "Home" or "Work" (or the verb SET_HOME or SET_WORK). Listeners are told when it was stored.
 */
public class SigSetSpecialLocationAction extends SigModifyLocationAction implements LocationStorageTask$LocationListener {

    private LocationStorageTask locationStorageTask;

    private Location2 oldLocation;

    /** Set only while the listeners are told of the completion. */
    private Location2 newLocation;

    public SigSetSpecialLocationAction(final AppContext appContext, final Uri uri) {
        super(appContext, uri);
    }

    @Override
    protected boolean onAction() {
        final List<Object> params = getParameters();
        if (params.size() != 2 || !(params.get(0) instanceof String)) {
            throw new IllegalArgumentException("Expecting the persisted location and the type");
        }
        // The type comes as "Home" or "Work", or as the verb of the location selection.
        final Object typeParam = params.get(1);
        final String type;
        if (typeParam == SearchScreen$Verb.SET_HOME) {
            type = "Home";
        } else if (typeParam == SearchScreen$Verb.SET_WORK) {
            type = "Work";
        } else if ("Home".equals(typeParam) || "Work".equals(typeParam)) {
            type = (String) typeParam;
        } else {
            throw new IllegalArgumentException("Unknown special location " + typeParam);
        }
        oldLocation = getAppContext().getTaskKit().retrieveLocation((String) params.get(0));
        if (oldLocation == null) {
            return false;
        }
        try {
            locationStorageTask = getAppContext().getTaskKit().newTask(LocationStorageTask.class);
        } catch (final TaskNotReadyException e) {
            notifyListeners();
            oldLocation.release();
            oldLocation = null;
            return false;
        }
        // The special locations each have a folder of their own, e.g. "/Home/".
        locationStorageTask.addLocation(oldLocation, "/" + type + "/", type, null, this);
        return true;
    }

    @Override
    public void onLocationsRetrieved(final List<Location2> locations) {
    }

    @Override
    public void onLocationAdded(final boolean success, final Location2 location) {
        locationStorageTask.release();
        locationStorageTask = null;
        if (success) {
            newLocation = location;
            if (EventLog.enabled) {
                EventLog.logEvent(EventType.LOCATION_SAVED);
            }
        }
        notifyListeners();
        newLocation = null;
        oldLocation.release();
        oldLocation = null;
    }

    @Override
    public Location2 getLocation() {
        return newLocation;
    }

    @Override
    public Location2 getOldLocation() {
        return oldLocation;
    }
}
