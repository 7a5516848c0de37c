/*
 * Lists the metadata region columns and builds the column string used by the metadata query;
 * buildMapAreaFromRow reads the name and ISO code cells by these ordinals, so declaration order is
 * also the row index.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

enum MapInfoHandler$MAP_METADATA_REGIONS_QUERY {
    META_DATA_REGION_ID("metadataRegionId"),
    UPDATE_REGION_ID("updateRegionId"),
    PRODUCT_ID("productId"),
    ISO_COUNTRY_CODE("isoCountryCode"),
    ISO_STATE_CODE("isoStateCode"),
    COUNTRY_NAME("countryName"),
    STATE_NAME("stateName"),;

    private final String columnName;

    private MapInfoHandler$MAP_METADATA_REGIONS_QUERY(String name) {
        columnName = name;
    }

    public final String getName() {
        return columnName;
    }

    /**
     * Gives
     * metadataRegionId,updateRegionId,productId,isoCountryCode,isoStateCode,countryName,stateName,
     * the seven columns in declaration order.
     */
    public static String getQuery() {
        final StringBuilder query = new StringBuilder();
        boolean firstParameter = true;
        for (final MapInfoHandler$MAP_METADATA_REGIONS_QUERY value : values()) {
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
