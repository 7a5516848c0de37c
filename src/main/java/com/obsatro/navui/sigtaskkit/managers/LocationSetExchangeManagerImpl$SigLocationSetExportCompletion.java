/*
 * Successful export result given to export listeners, pairing the exported track with the path
 * written; getError always answers NO_ERROR. The manager keeps these in hash sets and looks them
 * up by value, so equality and hashing both use the track and the path.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.taskkit.route.TrackTask;

/**
 * Both fields are stored as given, with no checks, and hashCode and equals dereference them.
 */
final class LocationSetExchangeManagerImpl$SigLocationSetExportCompletion
        implements LocationSetExchangeTask$ExportResult {

    private final TrackTask.TrackDetails trackDetails;

    private final String exportedPath;

    public LocationSetExchangeManagerImpl$SigLocationSetExportCompletion(final TrackTask.TrackDetails track,
            final String exportedPath) {
        super();
        this.trackDetails = track;
        this.exportedPath = exportedPath;
    }

    @Override
    public final TrackTask.TrackDetails getTrackDetails() {
        return trackDetails;
    }

    @Override
    public final String getExportedPath() {
        return exportedPath;
    }

    /**
     * A completion never carries an error, so callers can treat every result alike through
     * getError.
     */
    @Override
    public final LocationSetExchangeTask$LocationSetExchangeError getError() {
        return LocationSetExchangeTask$LocationSetExchangeError.NO_ERROR;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        // The track is mixed first, then the path, with the usual 31 multiplier. This matches
        // equals, so a completion rebuilt with the same track and path lands in the same bucket as
        // the stored one.
        result = prime * result + trackDetails.hashCode();
        result = prime * result + exportedPath.hashCode();
        return result;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects the failure type, so a completion never equals a
        // failure even when the track and path match.
        if (!(obj instanceof LocationSetExchangeManagerImpl$SigLocationSetExportCompletion)) {
            return false;
        }
        return this.getTrackDetails().equals(((LocationSetExchangeManagerImpl$SigLocationSetExportCompletion) obj).getTrackDetails()) &&
                this.getExportedPath().equals(((LocationSetExchangeManagerImpl$SigLocationSetExportCompletion) obj).getExportedPath());
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("SigLocationSetExportCompletion[")
                .append("track=").append(trackDetails)
                .append(", destinationPath=").append(exportedPath).toString();
    }

}
