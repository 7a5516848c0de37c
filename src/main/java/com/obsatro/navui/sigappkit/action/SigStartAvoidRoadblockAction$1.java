/*
 * Listener for the current-location request made in SigStartAvoidRoadblockAction.onAction: it
 * opens the avoid-blocked-road screen with the first location found, then releases the
 * LocationStorageTask that the action created.
 */
package com.obsatro.navui.sigappkit.action;

import android.content.Intent;
import android.os.Bundle;

import com.obsatro.navui.appkit.AvoidBlockedRoadScreen;
import com.obsatro.navui.taskkit.Location2;
import com.obsatro.navui.taskkit.location.LocationStorageTask;
import com.obsatro.navui.taskkit.location.LocationStorageTask$LocationListener;

import java.util.List;

class SigStartAvoidRoadblockAction$1 implements LocationStorageTask$LocationListener {
    final SigStartAvoidRoadblockAction action;

    SigStartAvoidRoadblockAction$1(SigStartAvoidRoadblockAction action) { this.action = action; }

    @Override
    public void onLocationsRetrieved(List<Location2> locations) {
        // An empty list opens no screen, but the task is still released below.
        if (!locations.isEmpty()) {
            // Only the first location is used, and it travels to the screen as the string from
            // persist() under the location key.
            Location2 currentLocation = locations.get(0).copy();
            Intent intent = new Intent(AvoidBlockedRoadScreen.class.getSimpleName());
            Bundle extras = new Bundle(1);
            extras.putString("navui-appscreen-location", currentLocation.persist());
            extras.putBoolean("navui-appscreen-use-asr", action.useAsr);
            if (action.routeSegment != null) {
                extras.putSerializable("RouteSegment", action.routeSegment);
            }
            intent.addFlags(536870912);
            intent.putExtras(extras);
            action.launchIntent(intent);
        }
        // Release runs on both paths, so the task from onAction is freed once this callback
        // arrives.
        LocationStorageTask locationStorageTask = action.locationStorageTask;
        locationStorageTask.release();
    }

    @Override
    public void onLocationAdded(boolean done, Location2 location) {
    }
}
