package com.obsatro.navui.sigtaskkit.internals;

/**
 * Enumeration which defines the purpose of the fetching metadata from the map product.
 */
public enum MapInfoInternals$MetadataPurpose {
    /**
     * Passed to getMetadataFromProduct to choose which metadata is fetched.
     */
    SEARCH,
    ALL;
}
