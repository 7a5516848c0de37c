/*
 * Creates the two map tasks and every global map-change controller, and connects each controller
 * to the task callbacks it handles. release disconnects and releases them again. All setup happens
 * in the constructor and only when the task kit is ready. Otherwise every task and controller
 * field stays null and initialized stays false. The package-private methods at the end pass
 * install, delete and refresh requests to controllers built during setup, so they need that setup
 * to have run.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppNavModel;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

import java.util.List;

public class SigMapGlobalController implements AppNavModel {
    private final AppContext appContext;

    private MapManagementTask mapManagementTask;

    private MapSelectionTask mapSelectionTask;

    private SigMapRollbackGlobalController rollbackController;

    private SigMapGlobalDownloadController downloadController;

    private SigMapGlobalInstallationController installationController;

    private SigMapGlobalDeletionController deletionController;

    private SigMapGlobalCorruptionController corruptionController;

    private SigMapGlobalBadgeController badgeController;

    private SigMapGlobalAutomaticMapUpdateController automaticUpdateController;

    private SigMapGlobalMapManagementScreenController mapManagementScreenController;

    private SigMapUpdateAvailableNotifyController updateAvailableNotifyController;

    private final SigMapAppContext sigMapAppContext;

    /**
     * Set only after the constructor has finished connecting everything. release checks it before
     * touching the tasks and resets it at the end.
     */
    private boolean initialized;

    public SigMapGlobalController(AppContext appContext, SigMapAppContext sigMapAppContext) {
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        // initialized is always false inside a constructor, so the task kit's readiness alone
        // decides whether anything is created.
        if (this.appContext.getTaskKit().isReady() && !initialized) {
            this.mapManagementTask = this.appContext.getTaskKit().newTask(MapManagementTask.class);
            this.mapManagementTask.enableMSCLogging(true, "MapManagementTask");
            this.mapSelectionTask = this.appContext.getTaskKit().newTask(MapSelectionTask.class);
            // Both tasks trace under the same name.
            this.mapSelectionTask.enableMSCLogging(true, "MapManagementTask");

            // This tag goes to the rollback, installation, corruption and notification
            // controllers, which take a tag instead of the task.
            final String mscName = this.mapManagementTask.getMSCTag();

            this.rollbackController = new SigMapRollbackGlobalController(this.appContext.getSystemPort().getNotificationMgr(), mscName);
            this.mapManagementTask.addMapRollbackListener(rollbackController);

            this.downloadController = new SigMapGlobalDownloadController(this.appContext, this.sigMapAppContext, this.mapManagementTask);
            this.mapManagementTask.addMapDownloadProgressListener(downloadController);

            this.installationController = new SigMapGlobalInstallationController(this.appContext, this.sigMapAppContext, mscName);
            this.mapManagementTask.addMapInstallationProgressListener(installationController);

            this.deletionController = new SigMapGlobalDeletionController(this.appContext, this.sigMapAppContext, this.mapManagementTask);
            this.mapManagementTask.addMapUninstallationProgressListener(deletionController);

            this.corruptionController = new SigMapGlobalCorruptionController(this.appContext, this.sigMapAppContext, mscName);
            // The corruption controller listens to both tasks: region info comes from the
            // management task and map activation from the selection task.
            this.mapManagementTask.addBasicMapRegionInfoListener(corruptionController);
            this.mapSelectionTask.addListener(corruptionController);

            // Registered on four listener kinds. release removes exactly these four.
            this.badgeController = new SigMapGlobalBadgeController(this.appContext, this.sigMapAppContext, this.mapManagementTask);
            this.mapManagementTask.addMapDownloadProgressListener(badgeController);
            this.mapManagementTask.addMapInstallationProgressListener(badgeController);
            this.mapManagementTask.addInstalledMapsChangedListener(badgeController);
            this.mapManagementTask.addAutomaticUpdateDownloadListener(badgeController);

            this.automaticUpdateController = new SigMapGlobalAutomaticMapUpdateController(this.appContext, this.sigMapAppContext, this.mapManagementTask);
            this.mapManagementTask.addAutomaticUpdateDownloadListener(automaticUpdateController);

            // Not registered on either task. release only calls its own release.
            this.mapManagementScreenController = new SigMapGlobalMapManagementScreenController(this.appContext, this.sigMapAppContext);

            // We need to start listening to new updates when setting is on.
            final boolean notifyMapUpdatesEnabled = this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings")
                    .getBoolean("com.obsatro.navui.setting.feature.map.notify.when.updates.available", false);
            // The setting is read once, with a default of false. The notification controller is
            // created and registered only if the setting is true at construction time.
            if (notifyMapUpdatesEnabled) {
                this.updateAvailableNotifyController = new SigMapUpdateAvailableNotifyController(this.appContext, this.sigMapAppContext, mscName);
                mapManagementTask.addInstalledMapsChangedListener(this.updateAvailableNotifyController);
                mapManagementTask.addAutomaticUpdateRegionsChangedListener(this.updateAvailableNotifyController);
            }
            initialized = true;
        }
    }

    @Override
    public AppContext getContext() {
        return this.appContext;
    }

    /**
     * Removes every listener added in the constructor before releasing the tasks, so no controller
     * stays registered on a released task. The tasks are then nulled.
     */
    @Override
    public void release() {
        if (this.initialized) {
            this.mapManagementTask.removeMapDownloadProgressListener(this.downloadController);
            this.mapManagementTask.removeMapInstallationProgressListener(this.installationController);
            this.mapManagementTask.removeMapUninstallationProgressListener(this.deletionController);
            this.mapManagementTask.removeBasicMapRegionInfoListener(this.corruptionController);
            this.mapSelectionTask.removeListener(this.corruptionController);
            this.mapManagementTask.removeMapDownloadProgressListener(this.badgeController);
            this.mapManagementTask.removeMapInstallationProgressListener(this.badgeController);
            this.mapManagementTask.removeInstalledMapsChangedListener(this.badgeController);
            this.mapManagementTask.removeAutomaticUpdateDownloadListener(this.badgeController);
            this.mapManagementTask.removeAutomaticUpdateDownloadListener(this.automaticUpdateController);
            this.mapManagementTask.removeMapRollbackListener(this.rollbackController);

            // Null when the setting was off; in that case it was never registered.
            if (this.updateAvailableNotifyController != null) {
                this.mapManagementTask.removeInstalledMapsChangedListener(this.updateAvailableNotifyController);
                this.mapManagementTask.removeAutomaticUpdateRegionsChangedListener(this.updateAvailableNotifyController);
            }

            this.mapManagementTask.release();
            this.mapManagementTask = null;
            this.mapSelectionTask.release();
            this.mapSelectionTask = null;
        }
        // These two clean-ups run even if setup never happened, guarded by null checks. Nulling
        // the references makes a second release skip them.
        if (this.automaticUpdateController != null) {
            this.automaticUpdateController.detachPolicyListener();
            this.automaticUpdateController = null;
        }
        if (this.mapManagementScreenController != null) {
            this.mapManagementScreenController.release();
            this.mapManagementScreenController = null;
        }

        // After this, a second release skips listener removal and task release, because the tasks
        // are already null.
        initialized = false;
    }

    final void installMapRegions(List<MapRegion> regions) {
        this.installationController.installMapRegions(regions);
    }

    final void deleteMapRegions(List<MapRegion> regions) {
        this.deletionController.deleteMapRegions(regions);
    }

    /**
     * Forwards only to requestInstalledMapsRefresh on the download controller.
     */
    final void processDownloads() {
        this.downloadController.requestInstalledMapsRefresh();
    }
}
