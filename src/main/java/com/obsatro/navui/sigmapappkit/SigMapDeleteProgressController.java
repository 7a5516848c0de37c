/*
 * Drives the circular progress view while a list of map regions is uninstalled, then opens the
 * status screen for the deleted regions. startTask registers for uninstallation progress and basic
 * region info callbacks and requests the uninstall once; progress callbacks update the view, and
 * the all-completed callback stores the removed regions. The next basic region info callback after
 * that, or after any progress report, finishes the operation and launches the notify screen.
 * Pending state is carried across recreation through the saved-instance bundle, and releaseTask
 * unregisters both listeners.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.os.Bundle;

import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen$ScreenType;
import com.obsatro.navui.mapviewkit.NavCircularProgressView;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.List;
import com.obsatro.navui.mapviewkit.NavCircularProgressView$Attributes;

/**
 * This controller manages the MapProgressScreen during map uninstallations.
 */
public class SigMapDeleteProgressController extends SigMapBaseProgressController implements MapManagementTask.BasicMapRegionInfoListener, MapManagementTask.MapUninstallationProgressListener {

    /**
     * Regions reported by onAllQueuedUninstallationsCompleted, kept until the following
     * region-info callback shows them; null or empty means nothing is pending.
     */
    private List<MapRegion>                     uninstalledRegions;

    /**
     * Set by any progress callback so the next region-info callback completes the operation even
     * when uninstalledRegions is null.
     */
    private boolean inProgress       = false;

    protected SigMapDeleteProgressController(final SigMapAppContext appContext, final SigMapBaseProgressController.OnMapChangeProgressListener callbackListener) {
        super(appContext, callbackListener);
    }

    @Override
    protected final void attachView(final Context ctx, final Model<NavCircularProgressView$Attributes> m) {
        super.attachView(ctx, m);
        model.putObject(NavCircularProgressView$Attributes.ICON, getAccentedDrawable(R.attr.navui_deleteMapsProgressIcon));
        model.putCharSequence(NavCircularProgressView$Attributes.MESSAGE, context.getString(R.string.navui_maps_progress_message_delete));
    }

    @Override
    protected final void startTask(final TaskContext ctx) {
        super.startTask(ctx);

        // Listeners are added on every startTask call and removed in releaseTask, so each start
        // should be matched by one release.
        taskContext.addMapUninstallationProgressListener(this);
        taskContext.addBasicMapRegionInfoListener(this);

        // The started flag limits the uninstall request to one even when startTask runs again.
        if (!started) {
            started = true;

            if (Log.infoEnabled) {
                taskContext.getMSCTag();
                new StringBuilder("uninstallMapRegions(").append(MscFormattingUtils.getRegionStringFromCollection(regions))
                        .append(")");
            }
            taskContext.uninstallMapRegions(regions);
        }
    }

    @Override
    protected final boolean shouldShowProgress() {
        // Always include UI progress when deleting.
        return true;
    }

    @Override
    protected final void releaseTask() {
        // Removing the listeners here stops callbacks to this controller once its task is
        // released.
        taskContext.removeMapUninstallationProgressListener(this);
        taskContext.removeBasicMapRegionInfoListener(this);
        super.releaseTask();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void restoreState(final Bundle inState) {
        super.restoreState(inState);
        if (inState != null) {
            // Restores the pending completed list and progress flag, so a region-info callback
            // after recreation can still open the notify screen.
            uninstalledRegions = (List<MapRegion>) inState.getSerializable("MAP_DELETE_PROGRESS_UNINSTALLED_REGIONS");
            inProgress = inState.getBoolean("MAP_DELETE_PROGRESS_SCREEN_IN_PROGRESS");
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // no need to persist map operation once more since base class already persist it for us
        outState.putSerializable("MAP_DELETE_PROGRESS_UNINSTALLED_REGIONS", (Serializable) uninstalledRegions);
        outState.putBoolean("MAP_DELETE_PROGRESS_SCREEN_IN_PROGRESS", inProgress);
    }

    @Override
    public void onMapUninstallationProgress(final MapRegion mapRegion, final int progress) {
        // Any progress report marks the delete as under way, which later lets onBasicMapRegionInfo
        // finish it.
        inProgress = true;
        if (Log.infoEnabled) {
            taskContext.getMSCTag();
            new StringBuilder("onMapUninstallationProgress(").append(mapRegion.getName()).append(",").append(progress).append(")");
        }
        updateProgress(progress, true);

        if (EventLog.enabled) {
            EventLog.logEvent(EventType.MAP_UPDATES_UNINSTALL_PROGRESS);
        }
    }

    @Override
    public void onMapUninstallationComplete(final MapRegion mapRegion) {
        if (Log.infoEnabled) {
            taskContext.getMSCTag();
            new StringBuilder("onMapUninstallationComplete(").append(mapRegion.getName()).append(")");
        }
        // Per-region completion goes to the shared handler; the notify screen waits for the
        // all-completed and region-info callbacks.
        onRegionCompleted(mapRegion);
    }

    @Override
    public void onMapUninstallationFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.infoEnabled) {
            taskContext.getMSCTag();
            new StringBuilder("onMapChangeProgressFailed(").append(mapRegion.getName()).append(",").append(mapUpdateError).append(")");
        }
        // Per-region failures go to the superclass handler and leave uninstalledRegions and
        // inProgress untouched.
        super.onRegionFailed(mapRegion, mapUpdateError);
    }

    @Override
    public void onAllQueuedUninstallationsCompleted(final List<MapRegion> mapRegion) {
        if (Log.infoEnabled) {
            final String regionString = MscFormattingUtils.getRegionStringFromCollection(mapRegion);
            taskContext.getMSCTag();
            new StringBuilder("onAllQueuedUninstallationsCompleted(").append(regionString).append(")");
        }
        this.uninstalledRegions = mapRegion;

        model.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, 50);

        // A null or empty list sends the user to the home screen; otherwise a progress update is
        // scheduled and the list waits for onBasicMapRegionInfo.
        if (uninstalledRegions == null || uninstalledRegions.isEmpty()) {
            startHomeScreen();
        } else {
            scheduleProgressUpdate();
        }
    }

    /**
     * Cancellation callbacks change no state in this controller.
     */
    @Override
    public void onMapUninstallationCancelled(final MapRegion mapRegion) {
        if (Log.infoEnabled) {
            taskContext.getMSCTag();
            new StringBuilder("onMapUninstallationCancelled(").append(mapRegion.getName()).append(")");
        }
    }

    @Override
    public void onMapUninstallationCancelFailed(final MapRegion mapRegion, final MapManagementTask$MapUpdateError mapUpdateError) {
        if (Log.infoEnabled) {
            taskContext.getMSCTag();
            new StringBuilder("onMapUninstallationCancelFailed(").append(mapRegion.getName()).append(")");
        }
    }



    @Override public void onBasicMapRegionInfo(final List<MapRegion> mapRegion, final List<MapRegion> mapRegion1, final List<MapRegionSet> mapRegionSet) {
        if (EventLog.enabled) {
            EventLog.logEvent(EventType.INSTALLED_MAPS_RETRIEVED);
        }

        // Trace: a progress report sets inProgress and completion stores [A, B]; the next call
        // here cancels the pending update, reports completion and shows [A, B] as deleted, then
        // clears both fields, so a second call does nothing.
        if ((uninstalledRegions != null && !uninstalledRegions.isEmpty()) || inProgress) {
            inProgress = false;
            // Only the first notification after a delete is handled; cancel the pending progress update.
            cancelProgressUpdate();
            notifyCompleted();

            if (uninstalledRegions == null) {
                // When progress was seen but no completed list arrived, the regions originally
                // requested are reported as deleted.
                uninstalledRegions = this.regions;
            }

            // Finally launch the NotifyMapStatusChangedScreen.
            startNotifyScreen(uninstalledRegions, NotifyMapStatusChangedScreen$ScreenType.DELETED);

            // Clearing the list, with inProgress already false, keeps later region-info callbacks
            // from reopening the notify screen.
            uninstalledRegions = null;
        }
    }

}
