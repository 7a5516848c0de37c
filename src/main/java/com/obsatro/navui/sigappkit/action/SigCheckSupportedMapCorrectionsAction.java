/*
 * Determines which map corrections are available at a map element's location, in two asynchronous
 * steps. onAction picks the MapElement out of the parameters and asks it for its location.
 * onMapElementLocation then starts a MapCorrectionTask for that location, and
 * onMapCorrectionSession stores the available corrections, country and current speed limit,
 * releases the task and notifies listeners. Observers read the results through the getters after
 * notification. Until then the getters return the defaults: no corrections, unknown country, zero
 * speed limit and a null location.
 */
package com.obsatro.navui.sigappkit.action;

import android.net.Uri;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.action.CheckSupportedMapCorrectionsAction;
import com.obsatro.navui.sigappkit.maprenderer.MapElement;
import com.obsatro.navui.sigappkit.maprenderer.MapElement.MapElementLocationListener;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.CorrectionType;
import com.obsatro.navui.taskkit.mapcorrection.MapCorrectionTask.MapCorrectionAvailabilityListener;
import com.obsatro.navui.util.ISO3166Map.CountryId;
import com.obsatro.navui.util.Log;

import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class SigCheckSupportedMapCorrectionsAction extends SigObservableAction implements CheckSupportedMapCorrectionsAction,
                                                                                          MapElementLocationListener,
                                                                                          MapCorrectionAvailabilityListener {
    private MapCorrectionTask correctionTask;
    private MapElement element;
    private Location2 location;
    private EnumSet<CorrectionType> availableCorrections = EnumSet.noneOf(CorrectionType.class);
    private CountryId country = CountryId.COUNTRY_UNKNOWN;
    private int currentSpeedLimit;

    public SigCheckSupportedMapCorrectionsAction(AppContext appContext, Uri launchUri) {
        super(appContext, launchUri);
    }

    @Override
    protected boolean onAction() {
        List<Object> params = getParameters();

        // Every parameter is scanned and the last MapElement found wins; other types are ignored.
        // An empty list is rejected with an exception rather than a false result.
        if (params.size() > 0) {
            Object param;
            Iterator<Object> it = params.iterator();
            while (it.hasNext()) {
                param = it.next();
                if (param instanceof MapElement) {
                    element = (MapElement) param;
                }
            }
        } else {
            throw new IllegalStateException("Expecting at least 1 argument");
        }

        // The result only says that the location request was started; the correction data arrives
        // later through the callbacks.
        boolean ok = (element != null);
        if (ok) {
            element.getLocation(this);
        }

        return ok;
    }

    @Override
    public void onMapElementLocation(MapElement mapElement, Location2 location) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapElementLocation() element: ").append(mapElement)
                    .append(" location: ").append(location);
        }

        if (location != null) {
            this.location = location;
            correctionTask = getAppContext().getTaskKit().newTask(MapCorrectionTask.class);
            correctionTask.determineAvailableCorrections(location, this);
        } else {
            if (Log.errorEnabled) {
                new StringBuilder("missing location for provided element: ").append(mapElement);
            }
            notifyListeners();
        }
    }

    @Override
    public void onMapCorrectionSession(EnumSet<CorrectionType> availableCorrections, CountryId country, int currentSpeedLimit) {
        if (Log.entryEnabled) {
            new StringBuilder("onMapCorrectionSession() availableCorrections: ").append(availableCorrections)
                    .append(" country: ").append(country).append(" currentSpeedLimit: ").append(currentSpeedLimit);
        }

        this.availableCorrections = availableCorrections;
        this.country = country;
        this.currentSpeedLimit = currentSpeedLimit;

        // The task was created in onMapElementLocation, so this callback relies on that call
        // order. The task is released before listeners run.
        correctionTask.release();
        notifyListeners();
    }

    @Override
    public EnumSet<CorrectionType> getAvailableCorrections() {
        return availableCorrections;
    }

    @Override
    public CountryId getCountry() {
        return country;
    }

    @Override
    public int getCurrentSpeedLimit() {
        return currentSpeedLimit;
    }

    @Override
    public Location2 getLocation() {
        return location;
    }
}
