/*
 * Looks for dirty external regions in the basic region info from MapManagementTask. For those
 * regions it runs a fetched-updates query on a short-lived task. If the query reports any regions,
 * it asks the app context to open the corrupt-map-region screen with that list.
 * corruptionScreenPending blocks the screen. onMapActivated clears the flag whenever a different
 * map becomes active, so each newly activated map can open the screen again.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.CorruptMapRegionScreen;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.BasicMapRegionInfoListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.QueryFetchedUpdatesListener;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.taskkit.mapselection.MapDetails;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask.MapSelectionListener.UpdateType;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SigMapGlobalCorruptionController implements BasicMapRegionInfoListener, MapSelectionListener {

    private final AppContext appContext;

    final SigMapAppContext sigMapAppContext;

    private final String mscTag;

    /**
     * Read by the query callback and cleared on a map change. This class never sets it to true; it
     * is package-visible.
     */
    boolean corruptionScreenPending;

    /**
     * The last non-null map passed to onMapActivated. It is compared with equals to detect a
     * change.
     */
    private MapDetails activeMapDetails;

    public SigMapGlobalCorruptionController(AppContext appContext, SigMapAppContext sigMapAppContext, final String mscTag) {
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        this.mscTag = mscTag;
    }

    /**
     * error is not checked: any non-empty result opens the screen unless the flag is set. The list
     * is put in the intent as a Serializable extra, so the list object must implement
     * Serializable.
     */
    private final QueryFetchedUpdatesListener fetchedUpdatesListener = new QueryFetchedUpdatesListener() {

        @Override
        public void onResult(List<MapRegion> regions, MapManagementTask$MapUpdateError error) {
            if (Log.entryEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("mFetchedUpdatesQueryListener.onResult").append("(").append(regions).append(", ").append(error).append(")");
            }

            if (!regions.isEmpty() && !corruptionScreenPending) {
                Intent corruptMapRegionsIntent = new Intent(CorruptMapRegionScreen.class.getSimpleName());
                corruptMapRegionsIntent.putExtra("CORRUPT_MAP_REGIONS", (Serializable) regions);
                // With FLAG_ACTIVITY_NO_HISTORY, Android does not keep the screen in the back
                // stack once the user leaves it.
                corruptMapRegionsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                sigMapAppContext.startScreenWhenPossible(corruptMapRegionsIntent);
            }
        }
    };

    /**
     * Only external regions are checked; internal regions and region sets are ignored. If no
     * region is dirty, no task is created.
     */
    @Override
    public void onBasicMapRegionInfo(List<MapRegion> externalRegions, List<MapRegion> internalRegions, List<MapRegionSet> regionSets) {
        final List<MapRegion> regionsToCheck = new ArrayList<MapRegion>();
        for (MapRegion region : externalRegions) {
            if (region.isDirty()) {
                regionsToCheck.add(region);
            }
        }

        if (!regionsToCheck.isEmpty()) {
            // Each query gets its own task, released right after the call, separate from the task
            // owned by SigMapGlobalController.
            MapManagementTask task = appContext.getTaskKit().newTask(MapManagementTask.class);
            task.queryFetchedUpdates(fetchedUpdatesListener, regionsToCheck);
            task.release();
        }
    }

    @Override
    public void onMapListReceived(List<MapDetails> maps, UpdateType updateType) {
        // Don't care.
    }

    @Override
    public void onMapActivated(MapDetails mapDetails) {
        if (Log.entryEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mscTag).append(": ").append("onMapActivated").append("(").append(mapDetails == null ? "null" : mapDetails.getName()).append(")");
        }

        // A null activation, or the same map again, leaves the flag and activeMapDetails
        // unchanged.
        if (mapDetails != null && !mapDetails.equals(activeMapDetails)) {
            activeMapDetails = mapDetails;
            corruptionScreenPending = false;
        }
    }

}
