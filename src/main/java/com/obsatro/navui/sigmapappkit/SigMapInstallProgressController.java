/*
 * Runs the map-installation progress screen. It reads the install context from the screen
 * arguments and fills the circular progress model's icon, messages and cancel button. It starts
 * installing the updates of the selected regions once, then sends progress, per-region completion,
 * failure and cancellation callbacks on to the base controller. When all queued installs finish,
 * it either winds the progress down for installed regions, shows the "updated" notify screen, or
 * returns home. The final step waits for onInstalledMapsRetrieved, which runs whichever
 * ResultProcessor is current: pressing cancel swaps in the cancelled one, and a failed cancel
 * swaps back. The region lists and flags go into the instance-state Bundle and come back from it,
 * so the flow survives recreation.
 */
package com.obsatro.navui.sigmapappkit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model;
import com.obsatro.navui.library.R;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen;
import com.obsatro.navui.mapappkit.ProgressScreen;
import com.obsatro.navui.mapviewkit.NavCircularProgressView;
import com.obsatro.navui.sigmapappkit.util.MscFormattingUtils;
import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.CategorizedMapRegions;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapRegionsListener;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask$MapUpdateError;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask.MapUpdateInstallationProgressListener;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;
import com.obsatro.navui.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import com.obsatro.navui.mapappkit.NotifyMapStatusChangedScreen$ScreenType;
import com.obsatro.navui.mapappkit.ProgressScreen$InstallContextType;
import com.obsatro.navui.mapviewkit.NavCircularProgressView$Attributes;

public class SigMapInstallProgressController extends SigMapBaseProgressController implements MapRegionsListener, MapUpdateInstallationProgressListener
{

    /**
     * Always null; for the startup and manual install contexts attachView writes it into
     * ADDITIONAL_MESSAGE, which clears that text.
     */
    private static final String additionalMessage = null;
    /**
     * Read from the arguments in loadMapRegions, which rejects null; both switches in attachView
     * throw IllegalStateException for any value other than the three handled ones.
     */
    private ProgressScreen$InstallContextType installContextType;
    /**
     * Set by onAllQueuedInstallationsCompleted; if non-empty, the updated-or-added processor shows
     * the INSTALLED notify screen when installed maps are retrieved, and it is then set back to
     * null.
     */
    List<MapRegion> installedRegions;
    List<MapRegion> updatedRegions;
    /**
     * Set by the first progress callback, so the processor still finishes the screen when no
     * installed list has arrived; set back to false when that happens.
     */
    boolean inProgress;
    /**
     * True if any selected region was not yet installed when the install started; passed with
     * every percentage to updateProgress.
     */
    private boolean installsIncludeAddRemove;
    /**
     * True from a press of the cancel button until a cancel fails. While true, the button is shown
     * disabled, and onInstalledMapsRetrieved runs the processor even if the regions are not up to
     * date.
     */
    boolean cancelButtonEnabled;
    /**
     * Strategy run by onInstalledMapsRetrieved. It is replaced by the cancel click, by a failed
     * cancel and by restoreState.
     */
    SigMapInstallProgressController.ResultProcessor resultProcessor;

    /** Handles the outcome once the installed maps have been retrieved. */
    interface ResultProcessor
    {
        void invoke();
    }

    /**
     * Default processor: finishes the screen after a normal install. It acts only if something was
     * installed or progress was reported.
     */
    final class RegionsUpdatedOrAddedResultProcessor implements SigMapInstallProgressController.ResultProcessor
    {
        private RegionsUpdatedOrAddedResultProcessor()
        {
        }

        @Override
        public final void invoke()
        {
            if (EventLog.enabled)
            {
                EventLog.logEvent(EventType.INSTALLED_MAPS_RETRIEVED);
            }
            if (!ComparisonUtil.collectionIsEmpty(installedRegions) || inProgress)
            {
                inProgress = false;
                cancelProgressUpdate();
                notifyCompleted();
                // If the queue-completed callback never supplied a list (for example, progress was
                // seen but installedRegions is still null), the notify screen lists every selected
                // region instead.
                if (installedRegions == null)
                {
                    installedRegions = mapRegions;
                }
                startNotifyScreen(installedRegions, NotifyMapStatusChangedScreen$ScreenType.INSTALLED);
                // Clearing both lists and inProgress makes a later retrieval callback do nothing
                // unless new progress arrives.
                installedRegions = null;
                updatedRegions = null;
            }
        }
    }

    /**
     * Used after the user cancels. Retrieving the installed maps then ends the screen as cancelled
     * through the base controller.
     */
    final class RegionCancelledResultProcessor implements SigMapInstallProgressController.ResultProcessor
    {
        final SigMapInstallProgressController controller;

        private RegionCancelledResultProcessor()
        {
            this.controller = SigMapInstallProgressController.this;
        }

        @Override
        public final void invoke()
        {
            this.controller.notifyCancelled();
        }
    }

    protected SigMapInstallProgressController(SigMapAppContext appContext, SigMapBaseProgressController.OnMapChangeProgressListener onMapChangeProgressListener)
    {
        super(appContext, onMapChangeProgressListener);
        // A fresh controller starts in normal mode; restoreState may switch to the cancelled
        // processor.
        resultProcessor = new RegionsUpdatedOrAddedResultProcessor();
    }

    @Override
    protected final void loadMapRegions(Bundle arguments)
    {
        // Must succeed before attachView, because both switches there use installContextType and a
        // switch on null would throw.
        super.loadMapRegions(arguments);
        installContextType = (ProgressScreen$InstallContextType) arguments
                .getSerializable("navui-map-progress-screen-installcontexttype");
        if (installContextType == null)
        {
            throw new IllegalArgumentException("SigMapInstallProgressController without ARGUMENT_INSTALL_CONTEXT_TYPE set");
        }
    }

    @Override
    protected final void attachView(Context context, Model<NavCircularProgressView$Attributes> progressModel)
    {
        super.attachView(context, progressModel);
        // Stops at the first region that is not installed. The flag picks both the icon and, for
        // manual installs, the message.
        boolean atLeastRegionNotInstalled = false;
        int messageId;
        Iterator<MapRegion> iterator = mapRegions.iterator();
        while (true)
        {
            if (iterator.hasNext())
            {
                MapRegion r = iterator.next();
                if (!r.isInstalled())
                {
                    atLeastRegionNotInstalled = true;
                    break;
                }
            }
            else
                break;
        }
        this.progressModel.putObject(NavCircularProgressView$Attributes.ICON, getAccentedDrawable(atLeastRegionNotInstalled ? R.attr.mc
                : R.attr.me));
        Model<NavCircularProgressView$Attributes> model = this.progressModel;
        NavCircularProgressView$Attributes attributes = NavCircularProgressView$Attributes.MESSAGE;
        switch (installContextType)
        {
            case INSTALL_AT_STARTUP:
            case INSTALL_AT_SHUTDOWN:
                messageId = R.string.navui_maps_progress_message_update;
                break;
            case INSTALL_MANUALLY:
                // Example: a manual install of two regions where one is new gives the "install for
                // new map" text; if both are already installed it gives the plain install text.
                messageId = atLeastRegionNotInstalled ? R.string.navui_maps_progress_message_install_for_new_map
                        : R.string.navui_maps_progress_message_install;
                break;
            default:
                throw new IllegalStateException("Unknown installation context type.");
        }
        model.putCharSequence(attributes, resources.getString(messageId));
        Model<NavCircularProgressView$Attributes> model2 = this.progressModel;
        NavCircularProgressView$Attributes attributes2 = NavCircularProgressView$Attributes.ADDITIONAL_MESSAGE;
        String additionalMessageText;
        switch (installContextType)
        {
            case INSTALL_AT_STARTUP:
            case INSTALL_MANUALLY:
                additionalMessageText = additionalMessage;
                break;
            case INSTALL_AT_SHUTDOWN:
                // Only installing at shutdown shows a secondary message; the other two contexts
                // put null.
                additionalMessageText = resources.getString(R.string.navui_maps_progress_secondary_message);
                break;
            default:
                throw new IllegalStateException("Unknown installation context type.");
        }
        model2.putCharSequence(attributes2, additionalMessageText);
    }

    @Override
    protected final void startTask(TaskContext taskContext)
    {
        // The listeners are added on every call, and releaseTask removes them. The install request
        // itself is guarded by the started flag, so re-attaching does not start it again.
        super.startTask(taskContext);
        mapTask.addMapInstallationProgressListener(this);
        mapTask.addInstalledMapsChangedListener(this);
        if (!started)
        {
            started = true;
            // Collects the update info of every selected region in order, for one batch call.
            List<MapUpdateInfo> updates = new ArrayList<MapUpdateInfo>(mapRegions.size());
            for (MapRegion mapRegion : mapRegions)
            {
                updates.add(mapRegion.getMapUpdateInfo());
                if (!mapRegion.isInstalled())
                {
                    installsIncludeAddRemove = true;
                }
            }
            if (Log.messageSequenceChartEnabled)
            {
                mapTask.getMSCTag();
                new StringBuilder("installMultipleUpdates(").append(MscFormattingUtils.getRegionStringFromCollection(mapRegions))
                        .append(")");
            }
            mapTask.installMultipleUpdates(updates);
        }
        // The button setup needs a progress model; without one the install still runs, but there
        // is no cancel control.
        if (progressModel != null)
        {
            progressModel.putString(NavCircularProgressView$Attributes.BUTTON_TEXT,
                    resources.getString(R.string.navui_maps_progress_button_cancel));
            progressModel.addModelCallback(NavCircularProgressView$Attributes.BUTTON_CLICK_LISTENER, new NavOnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (EventLog.enabled)
                    {
                        EventLog.logEvent(EventType.MAP_UPDATES_CANCEL_MAP_UPDATE);
                    }
                    if (mapTask != null)
                    {
                        // The order matters: the cancelled state and processor are set before the
                        // cancel requests, so any callback they trigger already sees cancel mode.
                        // The button is disabled to block repeat presses.
                        cancelButtonEnabled = true;
                        resultProcessor = new SigMapInstallProgressController.RegionCancelledResultProcessor();
                        progressModel.putBoolean(NavCircularProgressView$Attributes.ENABLE_BUTTON, false);
                        for (MapRegion mapRegion : mapRegions)
                        {
                            mapTask.cancelMapUpdate(mapRegion);
                        }
                    }
                }
            });
            // After recreation this restores the disabled look when a cancel is still pending.
            progressModel.putBoolean(NavCircularProgressView$Attributes.ENABLE_BUTTON, !cancelButtonEnabled);
        }
    }

    @Override
    protected final boolean shouldShowProgress()
    {
        return true;
    }

    @Override
    protected final void releaseTask()
    {
        // Undoes the two registrations from startTask before the base release.
        mapTask.removeMapInstallationProgressListener(this);
        mapTask.removeInstalledMapsChangedListener(this);
        super.releaseTask();
    }

    @Override
    public void onMapUpdateInstallationProgress(MapRegion region, int percent)
    {
        inProgress = true;
        // The base class gets each percentage together with whether the batch adds new regions.
        super.updateProgress(percent, installsIncludeAddRemove);
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onMapUpdateInstallationProgress(").append(region.getName()).append(",").append(percent).append(")");
        }
        if (EventLog.enabled)
        {
            EventLog.logEvent(EventType.MAP_UPDATES_INSTALL_PROGRESS);
        }
    }

    @Override
    public void onMapInstallationComplete(MapRegion mapRegion)
    {
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onMapInstallationComplete(").append(mapRegion.getName()).append(")");
        }
        super.onRegionCompleted(mapRegion);
    }

    @Override
    public void onMapInstallationFailed(MapRegion region, MapManagementTask$MapUpdateError error)
    {
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onMapChangeProgressFailed(").append(region.getName()).append(",").append(error).append(")");
        }
        super.onRegionFailed(region, error);
    }

    /**
     * Chooses how to finish the batch. If some regions were installed, the bar is set to 50 and a
     * progress update is scheduled; the final screen waits for onInstalledMapsRetrieved. If only
     * updates happened, it shows the UPDATED notify screen with an empty list. If neither
     * happened, it goes to the home screen.
     */
    @Override
    public void onAllQueuedInstallationsCompleted(List<MapRegion> installed, List<MapRegion> updated)
    {
        if (Log.messageSequenceChartEnabled)
        {
            StringBuilder builder = new StringBuilder("installed=(");
            if (installed.isEmpty())
            {
                builder.append("null");
            }
            else
            {
                builder.append(MscFormattingUtils.getRegionStringFromCollection(installed));
            }
            builder.append("),updated=(");
            if (updated == null || updated.isEmpty())
            {
                builder.append("null)");
            }
            else
            {
                builder.append(MscFormattingUtils.getRegionStringFromCollection(updated)).append(")");
            }
            mapTask.getMSCTag();
            new StringBuilder("onAllQueuedInstallationsCompleted(").append(builder.toString()).append(")");
        }
        installedRegions = installed;
        updatedRegions = updated;
        if (!ComparisonUtil.collectionIsEmpty(installedRegions))
        {
            // cancelProgressUpdate in the updated-or-added processor stops this scheduled update
            // when the retrieved maps confirm the install.
            progressModel.putInt(NavCircularProgressView$Attributes.PROGRESS_VALUE, 50);
            scheduleProgressUpdate();
        }
        else if (!ComparisonUtil.collectionIsEmpty(updatedRegions))
        {
            notifyCompleted();
            startNotifyScreen(Collections.<MapRegion> emptyList(), NotifyMapStatusChangedScreen$ScreenType.UPDATED);
        }
        else
        {
            startHomeScreen();
        }
    }

    @Override
    public void onMapInstallationCancelled(MapRegion mapRegion)
    {
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onMapInstallationCancelled(").append(mapRegion.getName()).append(")");
        }
        super.notifyCancelled();
    }

    @Override
    public void onMapInstallationCancelFailed(MapRegion mapRegion, MapManagementTask$MapUpdateError updateError)
    {
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onMapInstallationCancelFailed(").append(mapRegion.getName()).append(")");
        }
        // A failed cancel goes back to normal mode: the normal processor is restored and the
        // button enabled, so the user can try again.
        cancelButtonEnabled = false;
        resultProcessor = new RegionsUpdatedOrAddedResultProcessor();
        progressModel.putBoolean(NavCircularProgressView$Attributes.ENABLE_BUTTON, true);
    }

    @Override
    public void onInstalledMapsRetrieved(CategorizedMapRegions regions, MapManagementTask$MapUpdateError error)
    {
        if (Log.messageSequenceChartEnabled)
        {
            mapTask.getMSCTag();
            new StringBuilder("onInstalledMapsRetrieved Error(").append(error).append(")");
        }
        // Example: with regions A and B selected and only A reported up to date, nothing happens
        // unless cancel was pressed. The next retrieval that lists both completes the screen.
        if (regions.getUpToDateRegions().containsAll(mapRegions) || cancelButtonEnabled)
        {
            resultProcessor.invoke();
        }
    }

    @Override
    protected final void restoreState(Bundle bundle)
    {
        super.restoreState(bundle);
        if (bundle != null)
        {
            // Both lists may come back null, for instance if saved before the queue finished.
            installedRegions = (List) bundle
                    .getSerializable("MAP_INSTALL_PROGRESS_SCREEN_INSTALLED_REGIONS");
            updatedRegions = (List) bundle
                    .getSerializable("MAP_INSTALL_PROGRESS_SCREEN_UPDATED_REGIONS");
            inProgress = bundle.getBoolean("MAP_INSTALL_PROGRESS_SCREEN_IN_PROGRESS");
            installsIncludeAddRemove = bundle
                    .getBoolean("MAP_INSTALL_PROGRESS_SCREEN_INSTALLS_INCLUDE_ADD_REMOVE_MAP_REGION");
            // Defaults to false when the key is missing. If true, the cancelled processor replaces
            // the one set in the constructor, so the pending cancel is honoured after recreation.
            cancelButtonEnabled = bundle.getBoolean("MAP_INSTALL_PROGRESS_SCREEN_CANCEL_BUTTON_ENABLED", false);
            if (cancelButtonEnabled)
            {
                resultProcessor = new SigMapInstallProgressController.RegionCancelledResultProcessor();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The region lists are stored through a Serializable cast, so they must be null or a
        // serializable List type.
        outState.putSerializable("MAP_INSTALL_PROGRESS_SCREEN_INSTALLED_REGIONS",
                (Serializable) installedRegions);
        outState.putSerializable("MAP_INSTALL_PROGRESS_SCREEN_UPDATED_REGIONS",
                (Serializable) updatedRegions);
        outState.putBoolean("MAP_INSTALL_PROGRESS_SCREEN_IN_PROGRESS", inProgress);
        outState.putBoolean("MAP_INSTALL_PROGRESS_SCREEN_INSTALLS_INCLUDE_ADD_REMOVE_MAP_REGION",
                installsIncludeAddRemove);
        outState.putBoolean("MAP_INSTALL_PROGRESS_SCREEN_CANCEL_BUTTON_ENABLED", cancelButtonEnabled);
    }
}
