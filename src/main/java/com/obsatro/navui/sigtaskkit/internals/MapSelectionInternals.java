package com.obsatro.navui.sigtaskkit.internals;

import com.obsatro.navui.taskkit.mapselection.MapDetails;

/**
 * Interface for map selection types.
 */
public interface MapSelectionInternals extends Internal {

    /**
     * Determine if the internals library has been initialised.
     */
    boolean isInitialised();

    /**
     * Get a list of available maps.
     * 
     * @param mapFetchListener listener to get the maps.
     */
    void getMaps(MapSelectionInternals$MapFetchListener mapFetchListener);

    /**
     * Returns the active map.
     * 
     * @return the details of the active map.
     */
    MapDetails getActiveMap();

    /**
     * Activate a given map.
     * 
     * @param mapDetails The map to activate.
     * @param mapActivationListener listener which handles activation.
     */
    void activateMap(MapDetails mapDetails, MapSelectionInternals$MapActivationListener mapActivationListener);

    /**
     * Select the map and apply the patches related to the selected map.
     * 
     * @param mapDetails The map to get the patches for.
     * @param mapActivationListener listener which handles activation.
     */
    void applyMapSharePatches(MapDetails mapDetails, MapSelectionInternals$MapActivationListener mapActivationListener);

    /**
     * Add a listener for Map activation.
     * 
     * @param mapActivationListener listener which handles activation.
     */
    void addMapActivationListener(MapSelectionInternals$MapActivationListener mapActivationListener);

    /**
     * Remove a listener for Map activation.
     *
     * @param mapActivationListener listener which handles activation.
     */
    void removeMapActivationListener(MapSelectionInternals$MapActivationListener mapActivationListener);

    /**
     * Define a map selection state listener to be used.
     * 
     * @param listener listener to get indications from map selection and manager.
     */
    void setMapSelectionStateListener(MapSelectionInternals$MapSelectionStateListener listener);

    /**
     * Remove a defined map selection state listener.
     * 
     * @param listener listener to get indications from map selection and manager.
     */
    void removeMapSelectionStateListener(MapSelectionInternals$MapSelectionStateListener listener);
}
