package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * The main interface for exchange of a Location Sets, e.g. for GPX files.
 *
 */
public interface LocationSetExchangeTask extends Task {


    /**
     * The ImportListener is a listener for receiving notifications about a location set.
     *
     */
    interface ImportListener {
        /**
         * Called once an import of a location set has been done successfully.
         * @param path Path to the location set that has been imported.
         */
        void onImportComplete(String path);

        /**
         * Called when an import has failed.
         * @param path Path to the location set that has not been imported.
         * @param error The error that occurred.
         */
        void onImportFailed(String path, LocationSetExchangeTask$LocationSetExchangeError error);

        /**
         * Called once all imports for this instance has completed.
         *
         * @param importCompleted An array reporting the location sets that have been imported.
         * @param importFailed An array reporting the location sets that have not been imported.
         * @param resultCode The result code. One of NO_ERROR, INVALID_FILE_ERROR, CRITICAL_ERROR or PARTIAL_SUCCESS.
         */
        void onAllQueuedImportsComplete(List<String> importCompleted, List<String> importFailed, int resultCode);
    }


    /**
     * The ExportListener is a listener for receiving notifications about a location set.
     *
     */
    interface ExportListener {
        /**
         * Called once an export of a location set has been done successfully.
         * @param details The track that has been exported.
         * @param location The location of the location set that has been exported.
         */
        void onExportComplete(TrackTask.TrackDetails details, String location);

        /**
         * Called when an export has failed.
         * @param details The track that has been exported.
         * @param error The error that occurred.
         */
        void onExportFailed(TrackTask.TrackDetails details, LocationSetExchangeTask$LocationSetExchangeError error);

        /**
         * Called once all exports for this instance has completed.
         *
         * @param success Array reporting the tracks that have been exported.
         * @param failed Array reporting the tracks that have not been exported.
         */
        void onAllQueuedExportsComplete(List<LocationSetExchangeTask$ExportResult> success, List<LocationSetExchangeTask$ExportResult> failed);
    }

    /**
     * Adds an ImportListener to be called for notifications..
     * @param listener The listener to be added.
     */
    void addImportListener(ImportListener listener);

    /**
     * Removes an earlier added ImportListener.
     * @param listener The listener to be removed.
     */
    void removeImportListener(ImportListener listener);

    /**
     * Starts import of the location sets at the paths specified in 'paths'.
     * @param paths Array of locations to files with location sets with RouteFormat FORMAT_GPX
     */
    void importTracks(List<String> paths);

    /**
     * Starts export of the location set with the corresponding details with the ExportListener specified that
     * are being measured by the TrackTask.
     * @param details Array of track details
     * @param format The export format
     */
    void exportTracks(List<TrackTask.TrackDetails> details, LocationSetExchangeTask$RouteFormat format);

    /**
     * Adds an ExportListener to be called for notifications..
     * @param listener The listener to be added.
     */
    void addExportListener(ExportListener listener);

    /**
     * Removes an earlier added ExportListener.
     * @param listener The listener to be removed.
     */
    void removeExportListener(ExportListener listener);
}
