/*
 * Starts region deletion through the shared progress screen and reacts to uninstallation callbacks
 * from MapManagementTask. Apart from building trace text, only two callbacks do anything: a failed
 * uninstall shows the map-update error, and completion of all queued uninstalls writes an
 * event-log entry. The task reference is used only to supply the trace tag. SigMapGlobalController
 * creates the controller and registers it as the uninstallation listener.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.sigmapappkit.util.ErrorUtils;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUninstallationProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.util.List;
import com.obsatro.navui.mapappkit.ProgressScreen$ScreenType;

class SigMapGlobalDeletionController extends SigMapBaseGlobalMapChangeController implements MapUninstallationProgressListener {

    /**
     * Read only through getMSCTag in the trace text. Uninstall requests do not go through it here.
     */
    private final MapManagementTask mapManagementTask;

    SigMapGlobalDeletionController(AppContext appContext, SigMapAppContext sigMapAppContext, MapManagementTask mapManagementTask) {
        super(appContext, sigMapAppContext);
        this.mapManagementTask = mapManagementTask;
    }

    /**
     * Only opens the base class's progress screen in DELETE mode with the given regions. The task
     * is not called here.
     */
    final void deleteMapRegions(List<MapRegion> regions) {
        if (Log.debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("deleteMapRegions: ").append(regions);
        }
        showProgressScreen(regions, ProgressScreen$ScreenType.DELETE);
    }

    /**
     * Progress, completion and cancellation of a single region change nothing here; these
     * callbacks only build trace text.
     */
    @Override
    public void onMapUninstallationProgress(MapRegion mapRegion, int progress) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mapManagementTask.getMSCTag()).append(": ").append("onMapUninstallationProgress(").append(mapRegion.getName()).append(",").append(progress)
                    .append(")");
        }
    }

    @Override
    public void onMapUninstallationComplete(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mapManagementTask.getMSCTag()).append(": ").append("onMapUninstallationComplete(").append(mapRegion.getName()).append(")");
        }
    }

    /**
     * Called once per failed region, so several failures in one batch each reach ErrorUtils with
     * their own error.
     */
    @Override
    public void onMapUninstallationFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mapManagementTask.getMSCTag()).append(": ").append("onMapUninstallationFailed(").append(mapRegion.getName()).append(",").append(error).append(")");
        }
        ErrorUtils.showMapUpdateError(appContext, error);
    }

    /**
     * The event is logged first, whenever event logging is on, even if mapRegions is empty.
     */
    @Override
    public void onAllQueuedUninstallationsCompleted(List<MapRegion> mapRegions) {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_UPDATES_UNINSTALL_COMPLETE);
        }
        if (Log.messageSequenceChartEnabled) {
            final String regionsAsString = MscFormattingUtils.getRegionStringFromCollection(mapRegions);
            StringBuilder sb = new StringBuilder();
            sb.append(this.mapManagementTask.getMSCTag()).append(": ").append("onAllQueuedUninstallationsCompleted").append("(").append(regionsAsString).append(")");
        }
    }

    @Override
    public void onMapUninstallationCancelled(MapRegion mapRegion) {
        if (Log.messageSequenceChartEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append(this.mapManagementTask.getMSCTag()).append(": ").append("onMapUninstallationCancelled(").append(mapRegion.getName()).append(")");
        }
    }

    /**
     * Ignored completely, without even the trace text the other callbacks build.
     */
    @Override
    public void onMapUninstallationCancelFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError error) {
        // Don't care
    }

}
