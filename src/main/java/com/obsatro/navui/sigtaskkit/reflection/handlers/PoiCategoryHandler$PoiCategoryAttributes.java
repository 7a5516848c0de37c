/*
 * Names the POI category attributes that can be requested and turns a set of them into the
 * comma-separated column list sent with a query.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Declaration order matters. EnumSet iterates in this order, and the parsers read result values by
 * that same position, so reordering the constants shifts every column.
 */
public enum PoiCategoryHandler$PoiCategoryAttributes
{
    CATEGORY_NAME("categoryName"),
    CATEGORY_ID("categoryId"),
    PARENTS("parents"),
    CHILDREN("children"),
    ICON_SET_ID("iconSetId"),
    STANDARD_CATEGORY_ID("standardCategoryId"),
    BROWSEABLE("browsable"),
    TOPLEVEL_BROWSEABLE("topLevelBrowsable"),
    IN_MAP( "inMap" ),
    FILE_REFERENCE( "fileReference" );

    private final String attributeName;

    private PoiCategoryHandler$PoiCategoryAttributes( String a_attributeName )
    {
        this.attributeName = a_attributeName;
    }

    public static String getQuery()
    {
        return getQuery(EnumSet.allOf(PoiCategoryHandler$PoiCategoryAttributes.class));
    }

    /**
     * A set of CATEGORY_ID and CATEGORY_NAME yields categoryName,categoryId, whatever order it was
     * built in. An empty set yields an empty string.
     */
    public static String getQuery( final EnumSet<PoiCategoryHandler$PoiCategoryAttributes> attributeSet )
    {
        StringBuilder builder = new StringBuilder();
        int counter = 0;
        PoiCategoryHandler$PoiCategoryAttributes attribute = null;
        for( Iterator<PoiCategoryHandler$PoiCategoryAttributes> iterator = attributeSet.iterator(); iterator.hasNext(); )
        {
            attribute = iterator.next();
            if( counter++ != 0 )
            {
                builder.append( "," );
            }
            builder.append( attribute.getName() );
        }
        return builder.toString();
    }

    public static int getLength()
    {
        return values().length;
    }

    public final String getName()
    {
        return attributeName;
    }
}
