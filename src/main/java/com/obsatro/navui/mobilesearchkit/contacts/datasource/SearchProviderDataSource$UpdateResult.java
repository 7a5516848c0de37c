package com.obsatro.navui.mobilesearchkit.contacts.datasource;

/**
 * The outcome of {@link SearchProviderDataSource#update}.
 */
public enum SearchProviderDataSource$UpdateResult {
    UPDATED,
    REJECTED_EQUALS,
    INVALID
}
