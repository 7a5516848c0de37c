package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.mapselection.MapSelectionTask;

/**
 * Used to get notified of a new map list when the {@link MapSelectionManagerImpl$StartupMonitor} wants a more in depth report about the update
 * than the MapSelectionManagerImpl#notifyMapListListeners method allows.
 *
 */
interface MapSelectionManagerImpl$MapListNotifier {

    /**
     * Notify the listeners of the new map list.
     *
     * @param updateType The update type.
     */
    void notifyNewMapList(MapSelectionTask.MapSelectionListener.UpdateType updateType);
}
