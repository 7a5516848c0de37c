/*
 * Listens for installed-map results and for the automatic-update configuration, and shows one
 * cancelable notification when installed maps have updates that are neither updated automatically
 * nor already announced. automaticRegions is replaced each time the automatic-update regions
 * change and is read when installed maps arrive. notifiedRegions only grows, so each region
 * triggers at most one announcement for the life of this object. Tapping the notification
 * dismisses it and asks the map app context to start the update screen when it can.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.UpdateScreen;
import com.obsatro.navui.systemport.SystemNotificationManager;
import com.obsatro.navui.systemport.SystemNotificationManager$SystemNotification$OnClickListener;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tells the user when updates are available for installed maps that are not updated
 * automatically. The notification opens the update screen. A region is told of once.
 */
class SigMapUpdateAvailableNotifyController implements MapManagementTask.MapRegionsListener,
        MapManagementTask.AutomaticUpdateRegionsChangedListener {

    private final AppContext appContext;

    private final SigMapAppContext sigMapAppContext;

    private final String mscName;

    /** The regions that are updated automatically, so need no notification. */
    private final Set<MapRegion> automaticRegions = new HashSet<MapRegion>();

    /** The regions already told of. */
    private final Set<MapRegion> notifiedRegions = new HashSet<MapRegion>();

    SigMapUpdateAvailableNotifyController(final AppContext appContext, final SigMapAppContext sigMapAppContext,
            final String mscName) {
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        this.mscName = mscName;
    }

    @Override
    public void onInstalledMapsRetrieved(final CategorizedMapRegions regions, final MapManagementTask$MapUpdateError error) {
        // Failed or missing results are ignored and leave notifiedRegions untouched.
        if (error != MapManagementTask$MapUpdateError.SUCCESS || regions == null) {
            return;
        }
        final List<MapRegion> newUpdates = new ArrayList<MapRegion>();
        for (final MapRegion region : regions.getAvailableUpdates()) {
            // The automatic check runs first, so automatic regions are never recorded as announced
            // and can still be announced if they stop being automatic. add returns false for a
            // region told of before. Example: updates A, B and C, with A automatic and B already
            // announced, gives only C as new.
            if (!automaticRegions.contains(region) && notifiedRegions.add(region)) {
                newUpdates.add(region);
            }
        }
        // One notification covers the whole batch of new regions; a batch with nothing new shows
        // nothing.
        if (!newUpdates.isEmpty()) {
            if (Log.messageSequenceChartEnabled) {
                new StringBuilder(mscName).append(": updates available for ").append(newUpdates);
            }
            showNotification();
        }
    }

    @Override
    public void onAutomaticUpdateRegionsSet(final MapManagementTask$MapUpdateError operationResult) {
    }

    @Override
    public void onAutomaticUpdateRegionsChanged(
            final Map<MapRegion, MapManagementTask.AutomaticUpdateConfiguration> automaticUpdateRegions) {
        // The set is replaced, not merged, so regions dropped from automatic updating count as
        // non-automatic again. A null map leaves it empty.
        automaticRegions.clear();
        if (automaticUpdateRegions != null) {
            automaticRegions.addAll(automaticUpdateRegions.keySet());
        }
    }

    private void showNotification() {
        final SystemNotificationManager.SystemNotification notification = appContext.getSystemPort().getNotificationMgr()
                .getNotificationBuilder()
                .setMessage(R.string.navui_maps_updates_available)
                .setSecondaryMessage(R.string.navui_maps_updates_available_tap)
                .setCancelable(true)
                .setTransient(true)
                .setOnClickListener(new SystemNotificationManager$SystemNotification$OnClickListener() {
                    @Override
                    public void onClick(final SystemNotificationManager.SystemNotification clicked) {
                        clicked.cancel();
                        // The screen is requested through an Intent whose action is the simple
                        // class name of UpdateScreen.
                        sigMapAppContext.startScreenWhenPossible(new Intent(UpdateScreen.class.getSimpleName()));
                    }
                })
                .build();
        // If the builder returns null, nothing is shown, yet the regions stay in notifiedRegions
        // and are not announced again.
        if (notification != null) {
            notification.show();
        }
    }
}
