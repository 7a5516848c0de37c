package com.obsatro.navui.taskkit.mapselection;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * The task for the Map Selection Component. This returns the available maps and the active map.
 */
public interface MapSelectionTask extends Task {

    /**
     * Fetches the current info of all maps. The listener will be notified once it is present.
     */
    void fetchAllMaps();

    /**
     * Returns the details of the active map.
     * @return Details of active map
     */
    MapDetails getActiveMap();

    /**
     * Returns the list of maps on the device.
     * @return The List of maps.
     */
    List<MapDetails> getMaps();

    /**
     * Adds a listener for Map updates.
     * @param listener The listener.
     */
    void addListener(MapSelectionListener listener);

    /**
     * Removes a listener for Map updates.
     * @param listener The listener.
     */
    void removeListener(MapSelectionListener listener);

    /**
     * Listener interface for receiving map update notifications.
     */
    interface MapSelectionListener {

        /**
         * A listener can be called with PENDING lists that are not yet complete. Treat only the
         * list passed with COMPLETE as the full set of maps, and do not rely on how many PENDING
         * calls come first.
         */
        enum UpdateType
        {
            /** Map update with data that is not yet complete. */
            PENDING,
            /** Map update with all available data. */
            COMPLETE,
        }

        /**
         * Called when a map update with any number of maps is received.
         * @param mapList The (partial) list of maps.
         * @param updateType Whether the set of maps is complete or still pending
         */
        void onMapListReceived(List<MapDetails> mapList, UpdateType updateType);

        /**
         * Called when a map was activated.
         * @param activeMap The new active map.
         */
        void onMapActivated(MapDetails activeMap);
    }

}
