package com.obsatro.navui.taskkit.route;

/** Reference to the result of an export action. */
public interface LocationSetExchangeTask$ExportResult {

    /** @return The TrackDetails for which this result applies. */
    TrackTask.TrackDetails getTrackDetails();

    /** @return The location the exported location set can be found at. */
    String getExportedPath();

    /** @return the error that occurred during the export. */
    LocationSetExchangeTask$LocationSetExchangeError getError();
}
