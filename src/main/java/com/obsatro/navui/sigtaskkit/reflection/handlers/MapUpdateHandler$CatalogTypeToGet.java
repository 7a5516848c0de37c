package com.obsatro.navui.sigtaskkit.reflection.handlers;

/**
 * Defines the different types of catalog requests that can be performed.
 */
enum MapUpdateHandler$CatalogTypeToGet {
    UNINSTALL_CATALOG,
    LATEST_VERSION_CATALOG,
    /**
     * FetchedUpdatesQuery uses this for both the catalog request and package conversion.
     */
    HIGHER_THAN_CURRENT_VERSION_CATALOG,
    FIRST_VERSION_CATALOG
}
