/*
 * Runnable that undoes the manager's registrations and drops its state; onShutdown posts it to the
 * reflection thread. It detaches the manager from the map selection and settings managers when
 * these were looked up, and removes the wifi listener only if one was registered. It then unsets
 * the three listeners that the constructor set on the internals, empties eight listener sets,
 * clears the cached regions with their download state, and signals shutdown completion last. The
 * status listener set is not cleared here.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.systemport.SystemObservable;
import com.obsatro.navui.systemport.SystemWifiObservable;
import com.obsatro.navui.systemport.SystemWifiObservable$Attributes;
import com.obsatro.navui.taskkit.TaskContext$SystemAdaptation;

final class MapUpdateManagerImpl$ShutDownTask
        implements Runnable
{
    MapUpdateManagerImpl manager;

    MapUpdateManagerImpl$ShutDownTask(MapUpdateManagerImpl manager)
    {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        // The null checks cover a shutdown that runs before onInitialize has looked up these
        // managers.
        if (this.manager.mapSelectionManager != null) {
            this.manager.mapSelectionManager.removeMapSelectionListener(this.manager);
        }
        if (this.manager.settingsManager != null) {
            this.manager.settingsManager.removeLocaleChangeListener(this.manager);
        }
        TaskContext$SystemAdaptation systemAdaptation = this.manager.getContext().getSystemAdaptation();
        SystemObservable systemObservable = systemAdaptation.getSystemObservable(SystemWifiObservable.class);
        // The flag stops the task from removing a listener that was never added, which happens
        // when no wifi observable existed at initialization; resetting it makes a second run skip
        // this step.
        if ((this.manager.wifiListenerRegistered) && (systemObservable != null))
        {
            systemObservable.getModel().removeModelChangedListener(SystemWifiObservable$Attributes.WIFI_STATUS, this.manager.modelChangedListener);
            this.manager.wifiListenerRegistered = false;
        }
        this.manager.mapUpdateInternals.setAutomaticUpdateDownloadListener(null);
        this.manager.mapUpdateInternals.setUpdateSourceResetListener(null);
        this.manager.mapUpdateInternals.setUpdateJobStatusListener(null);
        this.manager.downloadProgressListeners.clear();
        this.manager.installationProgressListeners.clear();
        this.manager.uninstallationProgressListeners.clear();
        this.manager.installedMapsListeners.clear();
        this.manager.basicInfoListeners.clear();
        this.manager.automaticUpdateRegionsListeners.clear();
        this.manager.automaticDownloadListeners.clear();
        this.manager.rollbackListeners.clear();
        // Runs after the listener sets are empty, so no listener hears about the cleared state.
        this.manager.clearCachedRegions();
        // Called only after all the cleanup above, so shutdown is reported complete with nothing
        // left registered.
        this.manager.completeShutdown();
    }
}
