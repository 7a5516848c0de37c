package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/**
 * Immutable snapshot of one map update. To change a value, use getBuilder and build a new
 * instance.
 */
public final class SigMapUpdateInfo implements MapUpdateInfo {
    private final int updatePackageId;
    private final int regionId;
    private final int newVersionNumber;
    private final long updateSizeBytes;
    private final long updateReleaseTimestampUtc;
    private final MapUpdateInfo.MapUpdateStatus mapUpdateStatus;
    private final boolean cancellationPending;

    /**
     * The byte argument is ignored. This constructor only makes the private one reachable from the
     * builder in the package.
     */
    SigMapUpdateInfo(SigMapUpdateInfo$SigMapUpdateBuilder builder, byte ignored) {
        this(builder);
    }

    private SigMapUpdateInfo(SigMapUpdateInfo$SigMapUpdateBuilder builder) {
        updatePackageId = builder.updatePackageId;
        regionId = builder.regionId;
        updateSizeBytes = builder.updateSizeBytes;
        updateReleaseTimestampUtc = builder.updateReleaseDateUtc;
        newVersionNumber = builder.newVersionNumber;
        mapUpdateStatus = builder.updateStatus;
        cancellationPending = builder.cancellationPending;
    }

    /**
     * Returns the updatePackageId associated with this map update.
     *
     * @return the updatePackageId associated with this map update.
     */
    public final int getUpdatePackageId() {
        return updatePackageId;
    }

    /**
     * Returns the regionId associated with this map update.
     *
     * @return the regionId associated with this map update.
     */
    public final int getRegionId() {
        return regionId;
    }

    /**
     * Returns the new version number associated with this map update.
     *
     * @return the new version number associated with this map update.
     */
    public final int getNewVersionNumber() {
        return newVersionNumber;
    }

    /**
     * Returns false for a different region whatever the versions, and false when the versions are
     * equal.
     */
    public final boolean isLaterVersionOf(SigMapUpdateInfo updateInfo) {
        // A null updateInfo throws NullPointerException.
        return (this.regionId == updateInfo.regionId && this.newVersionNumber > updateInfo.newVersionNumber);
    }

    /**
     * Returns the size in bytes of the map update.
     *
     * @return the size in bytes of the map update.
     */
    @Override
    public final long getUpdateSizeBytes() {
        return updateSizeBytes;
    }

    /**
     * Returns the release timestamp of the map update in UTC.
     *
     * @return the release timestamp of the map update in UTC.
     */
    @Override
    public final long getUpdateReleaseTimestampUtc() {
        return updateReleaseTimestampUtc;
    }

    /**
     * Returns the MapUpdateStatus of the update.
     *
     * @return the MapUpdateStatus of the update.
     */
    @Override
    public final MapUpdateInfo.MapUpdateStatus getMapUpdateStatus() {
        return mapUpdateStatus;
    }

    /**
     * Returns true if it was requested to cancel the associated update, false
     * otherwise.
     *
     * @return true if it was requested to cancel the associated update, false
     *         otherwise.
     */
    @Override
    public final boolean isCancellationPending() {
        return cancellationPending;
    }

    @Override
    public final boolean equals(final Object object) {
        boolean isEqual = (object == this);
        if (!isEqual) {
            if (object instanceof SigMapUpdateInfo) {
                SigMapUpdateInfo other = (SigMapUpdateInfo) object;
                // Status and cancellationPending are not compared. Two infos that differ only in
                // those fields are equal.
                isEqual = (  (updatePackageId == other.getUpdatePackageId())
                        && (regionId == other.getRegionId())
                        && (updateSizeBytes == other.getUpdateSizeBytes())
                        && (updateReleaseTimestampUtc == other.getUpdateReleaseTimestampUtc())
                        && (newVersionNumber == other.getNewVersionNumber()));
            }
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        final int INT_PRIME = 31;
        final int LONG_PRIME = 31;
        int code = 17;

        // Hashes the same five fields that equals compares, so equal infos have equal hash codes.
        code = (INT_PRIME * code) + updatePackageId;
        code = (INT_PRIME * code) + regionId;
        // The cast keeps only the low 32 bits. For example, a size of 4294967297 (2^32 + 1) hashes
        // the same as a size of 1.
        code = (INT_PRIME * code) + (int) (updateSizeBytes);
        code = (INT_PRIME * code) + (int) (updateReleaseTimestampUtc);
        code = (LONG_PRIME * code) + newVersionNumber;

        return code;
    }

    @Override
    public final String toString() {
        return "SigMapUpdateInfo[packageId=" + updatePackageId
                + ", regionId=" + regionId
                + ", size=" + updateSizeBytes
                + ", releaseDateUtc=" + updateReleaseTimestampUtc
                + ", newVersionNumber=" + newVersionNumber
                + ", updateStatus=" + mapUpdateStatus + "]";
    }

    /**
     * Copies every field, including status and cancellationPending, so one field can be changed
     * and a modified copy built.
     */
    public final SigMapUpdateInfo$SigMapUpdateBuilder getBuilder() {
        SigMapUpdateInfo$SigMapUpdateBuilder result = new SigMapUpdateInfo$SigMapUpdateBuilder();
        result.updatePackageId = updatePackageId;
        result.regionId = regionId;
        result.updateSizeBytes = updateSizeBytes;
        result.updateReleaseDateUtc = updateReleaseTimestampUtc;
        result.newVersionNumber = newVersionNumber;
        result.updateStatus = mapUpdateStatus;
        result.cancellationPending = cancellationPending;
        return result;
    }

}
