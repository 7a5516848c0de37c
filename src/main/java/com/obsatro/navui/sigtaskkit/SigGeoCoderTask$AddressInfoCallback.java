/*
 * Collects the results of one reverse geocoding request from the location info manager. Each
 * SigLocation2 received is copied into the locations list. The ReleaseRunnable created with this
 * callback is then posted through the system adaptation, where it delivers and releases the list.
 * The task releases the list itself if it is released first.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.location.LocationUtils;
import com.obsatro.navui.sigtaskkit.location.SigLocation2;
import com.obsatro.navui.sigtaskkit.managers.LocationInfoManager$LocationInfoCallback;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.GeoCoderTask$LocationListener;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.List;

class SigGeoCoderTask$AddressInfoCallback implements LocationInfoManager$LocationInfoCallback {
    final SigGeoCoderTask task;
    /**
     * Read by ReleaseRunnable and released by SigGeoCoderTask.release.
     */
    final List<Location2> locations;
    private final Runnable releaseRunnable;
    final GeoCoderTask$LocationListener listener;

    public SigGeoCoderTask$AddressInfoCallback(SigGeoCoderTask task, GeoCoderTask$LocationListener listener) {
        this.task = task;
        this.locations = new ArrayList<Location2>();
        this.releaseRunnable = new SigGeoCoderTask$AddressInfoCallback$ReleaseRunnable(this);
        this.listener = listener;
    }

    public void releaseLocations() {
        LocationUtils.releaseLocations(this.locations);
    }

    @Override
    public void onLocation(int reason, List<SigLocation2> infos) {
        if (Log.debugEnabled) {
            new StringBuilder("> onLocation [").append(null == infos ? "null" : infos.size()).append("]");
        }
        // A null or empty answer still posts the runnable, so the client receives an empty list.
        if (false == ComparisonUtil.collectionIsEmpty(infos)) {
            for (SigLocation2 info : infos) {
                this.locations.add(info.copy());
            }
        }
        // The same runnable instance is posted on every call.
        this.task.taskContext.getSystemAdaptation().postRunnable(this.releaseRunnable);
    }
}
