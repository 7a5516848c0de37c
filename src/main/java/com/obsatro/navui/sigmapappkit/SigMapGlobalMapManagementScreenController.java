package com.obsatro.navui.sigmapappkit;

import android.content.Intent;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.HomeScreen;
import com.obsatro.navui.mapappkit.AddMapScreen;
import com.obsatro.navui.mapappkit.AutomaticMapUpdateRegionConfigurationScreen;
import com.obsatro.navui.mapappkit.DeleteMapsScreen;
import com.obsatro.navui.mapappkit.UpdateScreen;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Global controller for map management screens.
 */
class SigMapGlobalMapManagementScreenController implements MapFeaturePolicy$MapOperationStateChangedListener {

    private final AppContext appContext;
    private final SigMapAppContext sigMapAppContext;

    /**
     * Screens to leave when map management screens become disallowed. Entries are simple class
     * names, because they are compared with getName() of the current screen.
     */
    private final static List<String> mapScreenNames;
    static {
        mapScreenNames = new ArrayList<String>();
        mapScreenNames.add(AddMapScreen.class.getSimpleName());
        mapScreenNames.add(AutomaticMapUpdateRegionConfigurationScreen.class.getSimpleName());
        mapScreenNames.add(DeleteMapsScreen.class.getSimpleName());
        mapScreenNames.add(UpdateScreen.class.getSimpleName());
    }


    public SigMapGlobalMapManagementScreenController(final AppContext appContext,
            final SigMapAppContext sigMapAppContext) {
        this.appContext = appContext;
        this.sigMapAppContext = sigMapAppContext;
        // Registered as soon as it is built. The policy keeps this listener until release()
        // removes it.
        this.sigMapAppContext.getMapFeaturePolicy().addListener(this);
    }


    /**
     * Navigates to home screen if map management screens are visible now but should be hidden.
     *
     * @param changedOperations Map operations for which the state has been changed.
     */
    @Override
    public void onOperationStateChanged(EnumSet<MapFeaturePolicy$MapOperation> changedOperations) {
        // When the map operation which determines if the map installation screens can be shown has changed...
        // check if the current screen is an incremental map management screen and if it is a map management screen, navigate to the
        // homescreen
        if (changedOperations.contains(MapFeaturePolicy$MapOperation.DISPLAY_INCREMENTAL_UPDATE_AND_MAP_MANAGEMENT_SCREENS)) {
            final MapFeaturePolicy policy = sigMapAppContext.getMapFeaturePolicy();
            // Due to a possibly updated policy state, check if we must navigate to the homescreen
            if (!policy.isMapOperationEnabled(MapFeaturePolicy$MapOperation.DISPLAY_INCREMENTAL_UPDATE_AND_MAP_MANAGEMENT_SCREENS)) {
                // Determine if it a map management screen is currently visible.
                final String currentScreenName = appContext.getSystemPort().getCurrentScreen().getName();
                // Only screens in this list are left. Any other current screen stays open when the
                // operation is disabled.
                if (mapScreenNames.contains(currentScreenName)) {
                    // Open the homescreen and close all map management screens.
                    Intent startHomeScreen = new Intent(HomeScreen.class.getSimpleName());
                    startHomeScreen.addFlags(1073741824);
                    sigMapAppContext.startScreenWhenPossible(startHomeScreen);
                }
            }
        }
    }


    /**
     * Release this controller. This will make sure this controller will be unsubscribed from any event it was subscribed to.
     */
    public void release() {
        final MapFeaturePolicy policy = sigMapAppContext.getMapFeaturePolicy();
        // The policy can be null at release, so unregistering is skipped in that case.
        if (policy != null) {
            policy.removeListener(this);
        }
    }

}
