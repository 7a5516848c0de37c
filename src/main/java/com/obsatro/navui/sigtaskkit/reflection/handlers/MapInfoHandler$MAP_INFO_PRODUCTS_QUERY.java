/*
 * Names the columns requested from the product table and builds the comma-separated column list
 * that ProductsQuery sends; buildMapProductFromRow reads each cell at its constant's ordinal, so
 * the declaration order is also the column index in a result row.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

public enum MapInfoHandler$MAP_INFO_PRODUCTS_QUERY {
    PRODUCT_ID("productId"),
    PRODUCT_NAME("productName"),
    PRODUCT_TYPE_MASK("productTypeMask"),
    PRODUCT_GROUP_ID("productGroupId"),
    BASELINE_MAP_ID("baselineMapId"),
    NDS_DB_SUPPLIER_ID("ndsDbSupplierId"),
    VERSION_ID("versionId"),
    TIME_STAMP("timeStamp"),
    DISK_SIZE("diskSize"),;

    private final String columnName;

    private MapInfoHandler$MAP_INFO_PRODUCTS_QUERY(String name) {
        columnName = name;
    }

    public final String getName() {
        return columnName;
    }

    /**
     * Joins all names in declaration order, giving productId,productName,...,diskSize with no
     * leading or trailing comma.
     */
    public static String getQuery() {
        final StringBuilder query = new StringBuilder();
        boolean firstParameter = true;
        for (final MapInfoHandler$MAP_INFO_PRODUCTS_QUERY value : values()) {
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
