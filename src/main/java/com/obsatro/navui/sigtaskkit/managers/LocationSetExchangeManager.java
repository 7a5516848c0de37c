package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$RouteFormat;

import java.util.List;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * LocationSetExchangeManager handles the import and export of location sets
 */
public interface LocationSetExchangeManager extends TaskKitManager {

    /**
     * Imports a list of location sets
     * @param locationSetList List of Locations Sets (route plans) to be imported
     */
    void importLocationSet(List<String> locationSetList);

    /**
     * Exports a list of tracks in the given route format
     */
    void exportLocationSet(List<TrackTask.TrackDetails> tracks, LocationSetExchangeTask$RouteFormat format);

    /**
     * Add a listener for importing location sets returned by LocationSetExchangeManager
     */
    void addImportListener(LocationSetExchangeManager$InternalImportListener importListener);

    /**
     * Removes a listener for importing of location sets returned by LocationSetExchangeManager
     */
    void removeImportListener(LocationSetExchangeManager$InternalImportListener importListener);

    /**
     * Add a listener to get notified when a location sets is exported
     */
    void addExportListener(LocationSetExchangeManager$InternalExportListener exportListener);

    /**
     * Remove a location sets exports listener returned by LocationSetExchangeManager
     */
    void removeExportListener(LocationSetExchangeManager$InternalExportListener exportListener);

    /**
     * Will be called after adding an importListener
     */
    void importListenerAdded();

    /**
     * Will be called after adding an exportListener
     */
    void exportListenerAdded();
}
