/*
 * Lists the update region set columns and joins them into the column string for
 * UpdateRegionSetsQuery; buildEmptyMapRegionSetFromRow reads each cell at its constant's ordinal,
 * so declaration order doubles as the row index.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY {
    UPDATE_REGION_SET_ID("updateRegionSetId"),
    PRODUCT_ID("productId"),
    UPDATE_REGION_SET_NAME("updateRegionSetName"),
    DISK_SIZE("diskSize"),;

    private final String columnName;

    private MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY(String name) {
        columnName = name;
    }

    public final String getName() {
        return columnName;
    }

    /**
     * Yields updateRegionSetId,productId,updateRegionSetName,diskSize.
     */
    public static String getQuery() {
        final StringBuilder query = new StringBuilder();
        boolean firstParameter = true;
        for (final MapInfoHandler$MAP_INFO_UPDATE_REGION_SETS_QUERY value : values()) {
            if (!firstParameter) {
                query.append(",");
            }
            query.append(value.getName());
            firstParameter = false;
        }
        return query.toString();
    }

    /**
     * Equals the number of columns requested, four.
     */
    public static int getLength() {
        return values().length;
    }
}
