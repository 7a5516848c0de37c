/*
 * Lists the update region columns and builds the column string for UpdateRegionsQuery, which
 * buildMapInfoFromRow then reads by ordinal, so the declared order fixes both the request and the
 * read positions.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY {
    UPDATE_REGION_ID("updateRegionId"),
    PRODUCT_ID("productId"),
    UPDATE_REGION_NAME("updateRegionName"),
    VERSION_ID("versionId"),
    IS_DIRTY("isDirty"),
    TIME_STAMP("timeStamp"),
    DISK_SIZE("diskSize"),;

    private final String columnName;

    private MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY(final String name) {
        columnName = name;
    }

    public final String getName() {
        return columnName;
    }

    public static String getQuery() {
        final StringBuilder query = new StringBuilder();
        boolean firstParameter = true;
        // The DISTINCT prefix goes before the first column, giving DISTINCT
        // updateRegionId,productId,...; it adds no column, so the ordinals still match row
        // positions.
        query.append("DISTINCT ");
        for (final MapInfoHandler$MAP_INFO_UPDATE_REGION_QUERY value : values()) {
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
