/*
 * Describes one map region as an immutable value, built only through
 * SigMapRegion$SigMapRegionBuilder, whose fields the constructor copies. Whether the region is
 * installed follows from its version number, and the uninstall check reads the status of the
 * delete info. Identity rests on the update region id and the product id alone. So an old copy and
 * an updated copy of a region are equal and hash alike, even though other values differ.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapRegion;
import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/**
 * An update region of a map, with the update and the uninstall (delete) package the engine offers
 * for it. Immutable; SigMapRegionBuilder makes changed copies. A region with version 0 is not
 * installed.
 */
public final class SigMapRegion implements MapRegion {

    private static final long serialVersionUID = 1L;

    final int updateRegionId;

    final int productId;

    final String name;

    final long releaseDateUtc;

    final long sizeInBytes;

    /**
     * Zero marks a region as not installed. Any other value, including a negative one, counts as
     * installed.
     */
    final int version;

    final boolean dirty;

    final MapUpdateInfo mapUpdateInfo;

    final MapUpdateInfo mapDeleteInfo;

    /**
     * The constructor is package-private, so regions can come only from the builder in this
     * package.
     */
    SigMapRegion(final SigMapRegion$SigMapRegionBuilder builder) {
        updateRegionId = builder.updateRegionId;
        productId = builder.productId;
        name = builder.name;
        releaseDateUtc = builder.releaseDateUtc;
        sizeInBytes = builder.sizeInBytes;
        version = builder.version;
        dirty = builder.dirty;
        mapUpdateInfo = builder.mapUpdateInfo;
        mapDeleteInfo = builder.mapDeleteInfo;
    }

    @Override
    public int getUpdateRegionId() {
        return updateRegionId;
    }

    public int getProductId() {
        return productId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getMapReleaseDateUtc() {
        return releaseDateUtc;
    }

    @Override
    public long getSizeBytes() {
        return sizeInBytes;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public boolean isInstalled() {
        return version != 0;
    }

    /**
     * An installed region can be uninstalled when the engine offers a delete package for it.
     */
    @Override
    public boolean isUninstallable() {
        // An installed region whose delete info has status AVAILABLE returns true. A region whose
        // delete info is noUpdateInfo or unknownUpdateInfo returns false.
        if (!isInstalled() || mapDeleteInfo == null) {
            return false;
        }
        final MapUpdateInfo.MapUpdateStatus status = mapDeleteInfo.getMapUpdateStatus();
        return status != MapUpdateInfo.MapUpdateStatus.NO_UPDATE_AVAILABLE
                && status != MapUpdateInfo.MapUpdateStatus.UNKNOWN;
    }

    @Override
    public MapUpdateInfo getMapUpdateInfo() {
        return mapUpdateInfo;
    }

    @Override
    public MapUpdateInfo getMapDeleteInfo() {
        return mapDeleteInfo;
    }

    /**
     * Two regions are the same region when update region id and product id match.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SigMapRegion)) {
            return false;
        }
        final SigMapRegion region = (SigMapRegion) other;
        return updateRegionId == region.updateRegionId && productId == region.productId;
    }

    @Override
    public int hashCode() {
        // Mixes the two fields that equals compares, so equal regions hash alike. For example, ids
        // 2 and 5 give 31*2+5 = 67.
        return 31 * updateRegionId + productId;
    }

    @Override
    public String toString() {
        return "SigMapRegion{id=" + updateRegionId + ", productId=" + productId + ", name=" + name + ", version="
                + version + ", dirty=" + dirty + ", update=" + mapUpdateInfo + ", delete=" + mapDeleteInfo + "}";
    }
}
