package com.obsatro.navui.appkit;

/**
 * Only ADDRESS, POI and CITY count toward pagination. Category, loading and none-found placeholder
 * rows are excluded, so they never inflate the result count.
 */
public enum SearchScreen$ResultItemType {
    ADDRESS (true),
    POI (true),
    CITY (true),
    POI_CATEGORY(false),
    POI_LOADING (false),
    ADDRESS_LOADING(false),
    POI_NONE_FOUND(false),
    ADDRESS_NONE_FOUND(false);

    /** Whether or not result should be counted. Used for determining correct result list pagination behaviour. */
    private final boolean includedInCount;

    /**
     * Constructs the enum value out of the arguments.
     * @param includedInCount value to assign to the internal {@link #includedInCount} member.
     */
    SearchScreen$ResultItemType(boolean includedInCount) {
        this.includedInCount = includedInCount;
    }

    /**
     * Returns {@code true} if result should be included in the result count and be taken into account for pagination.
     * @return {@code true} if result should be included in the result count and be taken into account for pagination.
     */
    public final boolean isIncludedInCount() {
        return this.includedInCount;
    }
}
