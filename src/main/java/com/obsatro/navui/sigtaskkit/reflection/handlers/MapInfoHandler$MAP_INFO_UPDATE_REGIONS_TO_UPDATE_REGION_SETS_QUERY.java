/*
 * Lists the columns that link update regions to update region sets and joins them into the column
 * string for UpdateRegionsToUpdateRegionSetsQuery, whose processRow indexes each row by these
 * constants' ordinals, so reordering them moves the read positions too.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY {
    PRODUCT_ID("productId"),
    UPDATE_REGION_ID("updateRegionId"),
    UPDATE_REGION_SET_ID("updateRegionSetId"),;

    private final String columnName;

    private MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY(String name) {
        columnName = name;
    }

    public final String getName() {
        return columnName;
    }

    /**
     * Yields productId,updateRegionId,updateRegionSetId.
     */
    public static String getQuery() {
        final StringBuilder query = new StringBuilder();
        boolean firstParameter = true;
        for (final MapInfoHandler$MAP_INFO_UPDATE_REGIONS_TO_UPDATE_REGION_SETS_QUERY value : values()) {
            if (!firstParameter) {
                query.append(",");
            }
            query.append(value.getName());
            firstParameter = false;
        }
        return query.toString();
    }

    public static int getLength() {
        return values().length;
    }
}
