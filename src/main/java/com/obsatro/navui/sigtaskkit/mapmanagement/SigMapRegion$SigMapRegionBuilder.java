/*
 * Collects the nine values of a SigMapRegion in package-visible fields, which the region
 * constructor reads directly. Each setter stores one value and returns the builder for chaining,
 * and build hands the builder to the region constructor. from() copies every field of an existing
 * region, so a caller can change one value, such as the update info, and build a new region while
 * the old one stays unchanged.
 */
package com.obsatro.navui.sigtaskkit.mapmanagement;

import com.obsatro.navui.taskkit.mapmanagement.MapUpdateInfo;

/**
 * Builds map regions; from() starts with the values of an existing region.
 */
public class SigMapRegion$SigMapRegionBuilder {

    /**
     * Fields that are never set keep the Java defaults of 0, false or null. A version left at 0
     * builds a region that reports itself as not installed.
     */
    int updateRegionId;

    int productId;

    String name;

    long releaseDateUtc;

    long sizeInBytes;

    int version;

    boolean dirty;

    MapUpdateInfo mapUpdateInfo;

    MapUpdateInfo mapDeleteInfo;

    /**
     * The update and delete infos are copied by reference, so the old and the new region share
     * those objects.
     */
    public static SigMapRegion$SigMapRegionBuilder from(final SigMapRegion region) {
        final SigMapRegion$SigMapRegionBuilder builder = new SigMapRegion$SigMapRegionBuilder();
        builder.updateRegionId = region.updateRegionId;
        builder.productId = region.productId;
        builder.name = region.name;
        builder.releaseDateUtc = region.releaseDateUtc;
        builder.sizeInBytes = region.sizeInBytes;
        builder.version = region.version;
        builder.dirty = region.dirty;
        builder.mapUpdateInfo = region.mapUpdateInfo;
        builder.mapDeleteInfo = region.mapDeleteInfo;
        return builder;
    }

    public SigMapRegion$SigMapRegionBuilder setUpdateRegionId(final int updateRegionId) {
        this.updateRegionId = updateRegionId;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setProductId(final int productId) {
        this.productId = productId;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setName(final String name) {
        this.name = name;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setReleaseDateUtc(final long releaseDateUtc) {
        this.releaseDateUtc = releaseDateUtc;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setSizeInBytes(final long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setVersion(final int version) {
        this.version = version;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setDirty(final boolean dirty) {
        this.dirty = dirty;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setMapUpdateInfo(final MapUpdateInfo mapUpdateInfo) {
        this.mapUpdateInfo = mapUpdateInfo;
        return this;
    }

    public SigMapRegion$SigMapRegionBuilder setMapDeleteInfo(final MapUpdateInfo mapDeleteInfo) {
        this.mapDeleteInfo = mapDeleteInfo;
        return this;
    }

    /**
     * Each call makes a new region from the current values, so one builder can build several
     * regions that differ only in what was set between the calls.
     */
    public SigMapRegion build() {
        return new SigMapRegion(this);
    }
}
