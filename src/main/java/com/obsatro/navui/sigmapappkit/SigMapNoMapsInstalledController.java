/*
 * Decides which variant of the no-maps screen to show, based on the installed-region report of a
 * map management task. startListening creates the task and registers this object for basic region
 * info, and stopListening unregisters it and releases it. Between those calls, each report either
 * closes the screen or picks one of two configurations on the listener.
 */
package com.obsatro.navui.sigmapappkit;

import com.obsatro.navui.taskkit.TaskContext;
import com.obsatro.navui.taskkit.mapmanagement.MapManagementTask;
import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapRegionSet;
import com.obsatro.navui.util.EventLog;
import com.obsatro.navui.util.EventType;

import java.util.List;

class SigMapNoMapsInstalledController implements MapManagementTask.BasicMapRegionInfoListener {

    /**
     * Listener interface implemented by the SigMapNoMapsInstalledScreen.
     * 
     */
    interface NoMapsInstalledControllerListener {

        public void showNoMapsInstalledWarningScreenConfiguration();

        public void showAddMapsScreenConfiguration();

        void closeScreen();

    }

    /**
     * Set only between startListening and stopListening, and null otherwise.
     */
    private MapManagementTask mapManagementTask;
    private final SigMapNoMapsInstalledController.NoMapsInstalledControllerListener listener;
    private final SigMapAppContext appContext;

    public SigMapNoMapsInstalledController(final SigMapNoMapsInstalledController.NoMapsInstalledControllerListener listener,
            final SigMapAppContext appContext) {

        super();

        this.listener = listener;
        this.appContext = appContext;

    }

    void startListening(final TaskContext context) {
        mapManagementTask = context.newTask(MapManagementTask.class);
        mapManagementTask.addBasicMapRegionInfoListener(this);
    }

    /**
     * Has no effect when not listening, so calling it again after a release changes nothing.
     */
    void stopListening() {
        if (mapManagementTask != null) {
            mapManagementTask.removeBasicMapRegionInfoListener(this);

            mapManagementTask.release();
            mapManagementTask = null;
        }
    }

    /**
     * Only installedRegions is read here; downloaded regions and region sets are ignored.
     */
    @Override
    public void onBasicMapRegionInfo(final List<MapRegion> installedRegions, final List<MapRegion> downloadedRegions,
            final List<MapRegionSet> mapRegionSets) {

        if (!installedRegions.isEmpty()) {
            // Maps are installed, so the screen is not needed.
            listener.closeScreen();
        } else {
            // With no region installed, the ADD_MAP_REGIONS policy picks the variant: when it is
            // allowed the add-maps dialog is shown, and otherwise a plain warning.
            boolean mapOperationsEnabled = appContext.getMapFeaturePolicy()
                    .isMapOperationEnabled(MapFeaturePolicy$MapOperation.ADD_MAP_REGIONS);
            if (mapOperationsEnabled) {
                listener.showAddMapsScreenConfiguration();
            } else {
                listener.showNoMapsInstalledWarningScreenConfiguration();
            }
        }

        // Logged after either branch, so every report is counted once.
        if (EventLog.ENABLED) {
            EventLog.logEvent(EventType.INSTALLED_MAPS_RETRIEVED);
        }
    }

}
