/*
 * Keeps the task's areas-in-map listeners current. Activating a map or changing the watched search
 * country setting asks the map selection manager again for the search map areas, and the answer
 * goes to a posted runnable that notifies the listeners. The task attaches this handler only while
 * at least one areas-in-map listener is registered.
 */
package com.obsatro.navui.sigtaskkit;

import com.obsatro.navui.sigtaskkit.internals.MapInfoInternals$MetadataPurpose;
import com.obsatro.navui.sigtaskkit.managers.MapSelectionManager$MapAreaCallback;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.systemport.SystemSettings;
import com.obsatro.navui.taskkit.mapmanagement.MapArea;
import com.obsatro.navui.taskkit.mapselection.MapDetails;

import java.util.List;
import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

final class SigLocationSearchTask$MapCountryCallbackHandler implements MapSelectionManager$MapAreaCallback,
        SystemSettings.OnSettingChangeListener, MapSelectionTask.MapSelectionListener {

    final SigLocationSearchTask task;

    SigLocationSearchTask$MapCountryCallbackHandler(final SigLocationSearchTask task) {
        this.task = task;
    }

    private void updateMapAreas() {
        // The handler passes itself as the callback, so the answer arrives in mapAreas below.
        task.mapSelectionManager.getMapAreas(MapInfoInternals$MetadataPurpose.SEARCH, this);
    }

    @Override
    public final void mapAreas(final List<MapArea> areas) {
        // The listeners are notified from a posted Runnable.
        task.postRunnable2(new SigLocationSearchTask$UpdateMapCountryListeners(task, areas), task.releasedFlag);
    }

    /**
     * A new map list alone does not refresh the areas; only map activation and setting changes do.
     */
    @Override
    public final void onMapListReceived(List<MapDetails> maps, MapSelectionTask.MapSelectionListener.UpdateType updateType) {
    }

    @Override
    public final void onMapActivated(MapDetails mapDetails) {
        updateMapAreas();
    }

    @Override
    public final void onSettingChanged(SystemSettings settings, String key) {
        updateMapAreas();
    }
}
