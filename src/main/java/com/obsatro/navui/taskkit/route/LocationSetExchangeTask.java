package com.obsatro.navui.taskkit.route;

import com.obsatro.navui.taskkit.Task;

import java.util.List;

/**
 * The main interface for exchange of a Location Sets, e.g. for GPX files.
 *
 */
public interface LocationSetExchangeTask extends Task {
    /**
     * Errors that are possible while exchanging a location set.
     */
    enum LocationSetExchangeError {
        /**
         * No error occurred.
         */
        NO_ERROR,
        /**
         * An unknown error occurred.
         */
        EXCHANGE_ERROR_UNKNOWN,
        /**
         * Invalid file. Reported when nothing is imported, or when nothing is exported because of missing consent, an
         * invalid path, etc.
         */
        INVALID_FILE_ERROR,
        /**
         * Critical error. Reported when no more track files can be imported, or when the failure if export cannot
         * be excepted. For instance when running out of space.
         */
        CRITICAL_ERROR,
        /**
         * Not all files could be processed successfully.
         **/
        PARTIAL_SUCCESS
    }

    /**
     * Supported formats for exchanging a location set.
     * 
     */
    enum RouteFormat {
        /** GPS Exchange Format */
        FORMAT_GPX,
    }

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
        void onImportFailed(String path, LocationSetExchangeError error);

        /**
         * Called once all imports for this instance has completed.
         *
         * @param importCompleted An array reporting the location sets that have been imported.
         * @param importFailed An array reporting the location sets that have not been imported.
         * @param resultCode The result code. One of NO_ERROR, INVALID_FILE_ERROR, CRITICAL_ERROR or PARTIAL_SUCCESS.
         */
        void onAllQueuedImportsComplete(List<String> importCompleted, List<String> importFailed, int resultCode);
    }

    /** Reference to the result of an export action. */
    interface ExportResult {

        /** @return The TrackDetails for which this result applies. */
        TrackTask.TrackDetails getTrackDetails();

        /** @return The location the exported location set can be found at. */
        String getExportedPath();

        /** @return the error that occurred during the export. */
        LocationSetExchangeError getError();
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
        void onExportFailed(TrackTask.TrackDetails details, LocationSetExchangeError error);

        /**
         * Called once all exports for this instance has completed.
         *
         * @param success Array reporting the tracks that have been exported.
         * @param failed Array reporting the tracks that have not been exported.
         */
        void onAllQueuedExportsComplete(List<ExportResult> success, List<ExportResult> failed);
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
    void exportTracks(List<TrackTask.TrackDetails> details, RouteFormat format);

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
