/*
 * Failed export result carrying the track, the path that was attempted and the error. The
 * constructor passes each argument to ComparisonUtil.checkNotNull before storing it. Equality
 * compares all three values. That lets the manager remove a queued failure by building a fresh one
 * with the same values.
 */
package com.obsatro.navui.sigtaskkit.managers;

import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$ExportResult;
import com.obsatro.navui.taskkit.route.LocationSetExchangeTask$LocationSetExchangeError;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.taskkit.route.TrackTask;

final class LocationSetExchangeManagerImpl$SigLocationSetExportFailure
        implements LocationSetExchangeTask$ExportResult {

    private final TrackTask.TrackDetails trackDetails;

    private final String exportedPath;

    private final LocationSetExchangeTask$LocationSetExchangeError error;

    public LocationSetExchangeManagerImpl$SigLocationSetExportFailure(
            final TrackTask.TrackDetails trackDetails,
            final String exportedPath, final LocationSetExchangeTask$LocationSetExchangeError error) {
        // The second argument of each check names the argument being checked.
        ComparisonUtil.checkNotNull(trackDetails, "track");
        ComparisonUtil.checkNotNull(exportedPath, "path");
        ComparisonUtil.checkNotNull(error, "error");

        this.trackDetails = trackDetails;
        this.exportedPath = exportedPath;
        this.error = error;
    }

    @Override
    public final TrackTask.TrackDetails getTrackDetails() {
        return trackDetails;
    }

    @Override
    public final String getExportedPath() {
        return exportedPath;
    }

    @Override
    public final LocationSetExchangeTask$LocationSetExchangeError getError() {
        return error;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 17;
        result = prime * result + trackDetails.hashCode();
        result = prime * result + exportedPath.hashCode();
        // The error enters the hash through its ordinal. This agrees with equals, because an enum
        // constant is equal only to itself.
        result = prime * result + error.ordinal();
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
        // Only another failure can match, so a completion with the same track and path is never
        // equal to this one.
        if (!(obj instanceof LocationSetExchangeManagerImpl$SigLocationSetExportFailure)) {
            return false;
        }
        // Because all three values must match, two failures of the same track to the same path
        // with different errors stay separate entries in a set.
        return this.getTrackDetails().equals(((LocationSetExchangeManagerImpl$SigLocationSetExportFailure) obj).getTrackDetails()) &&
                this.getExportedPath().equals(((LocationSetExchangeManagerImpl$SigLocationSetExportFailure) obj).getExportedPath()) &&
                this.getError().equals(((LocationSetExchangeManagerImpl$SigLocationSetExportFailure) obj).getError());
    }

    @Override
    public final String toString() {
        return new StringBuilder().append("SigLocationSetExportFailure[")
                .append("track=").append(trackDetails)
                .append(", path=").append(exportedPath)
                .append(", error=").append(error).toString();
    }

}
