/*
 * Reverse geocoding: getLocations asks the location info manager for up to maxNumberOfLocations
 * locations at a WGS84 coordinate. Each request gets a fresh AddressInfoCallback. Pending
 * callbacks are kept in a listener set, so release can free the locations already collected and
 * clear the set. A cleared set stops any later ReleaseRunnable from reaching the client.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager;
import com.obsatro.navui.taskkit.location.GeoCoderTask;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;
import com.obsatro.navui.taskkit.route.Wgs84Coordinate;

public class SigGeoCoderTask extends SigTask
        implements GeoCoderTask {

    /**
     * Kept so that AddressInfoCallback can reach getSystemAdaptation.
     */
    final SigTaskContext taskContext;
    private final LocationInfoManager locationInfoManager;

    final ListenerSet<SigGeoCoderTask$AddressInfoCallback> callbacks;

    public SigGeoCoderTask(SigTaskContext taskContext) {
        super(taskContext);
        callbacks = new ListenerSet<SigGeoCoderTask$AddressInfoCallback>();
        this.taskContext = taskContext;
        locationInfoManager = taskContext.getManager(LocationInfoManager.class);
    }

    @Override
    void initialize() {
        // nothing
    }

    @Override
    protected final String getMscTagPrefix() {
        return "TaskKit.Task.GeoCoderTask";
    }

    @Override
    public void release() {
        super.release();

        for (SigGeoCoderTask$AddressInfoCallback callback : callbacks) {
            callback.releaseLocations();
        }

        callbacks.clear();
    }

    @Override
    public void getLocations(Wgs84Coordinate coordinate, int maxNumberOfLocations, GeoCoderTask$LocationListener listener) {
        SigGeoCoderTask$AddressInfoCallback callback = new SigGeoCoderTask$AddressInfoCallback(this, listener);
        // Registered before the request is issued, because ReleaseRunnable delivers only to
        // callbacks still in this set.
        callbacks.addListener(callback);
        locationInfoManager.getLocationByCoordinate(coordinate, maxNumberOfLocations, callback, 1);
    }
}
