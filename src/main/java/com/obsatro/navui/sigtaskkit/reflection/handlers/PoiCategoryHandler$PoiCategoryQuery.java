/*
 * Looks up one POI category by id and, on success, always answers the listener with a category,
 * using a placeholder when no row matched. Each parsed row replaces the stored one and is cached
 * with the location provider, and deliverResults sends whichever category is held.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoryListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.navui.taskkit.PoiCategory;

final class PoiCategoryHandler$PoiCategoryQuery
    extends PoiCategoryHandler$PoiCategoryInfoQuery
{
    final PoiCategoryHandler categoryHandler;
    /**
     * Kept only to build the placeholder when nothing comes back.
     */
    private final long categoryId;
    private final PoiCategoryInternals$PoiCategoryListener listener;
    private SigPoiCategory category;

    public PoiCategoryHandler$PoiCategoryQuery( final PoiCategoryHandler a_handler, final int a_requestId, final long a_categoryId, final PoiCategoryInternals$PoiCategoryListener a_listener )
    {
        // The filter is an equality on categoryId with no spaces, for example categoryId=42.
        super( a_handler, a_requestId,
               PoiCategoryHandler$PoiCategoryAttributes.getQuery( PoiCategoryHandler.fullAttributes ),
               PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_ID.getName() + "=" + a_categoryId );
        this.category = null;
        this.categoryHandler = a_handler;
        this.setLogEnabled( false );

        this.listener = a_listener;
        categoryId = a_categoryId;
    }

    @Override
    final void processValues( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] a_result )
    {
        // When several rows arrive, the last one wins.
        category = parseCategory( a_result );
        this.categoryHandler.locationProvider.addPoiCategoryInfo( category );
    }

    @Override
    final void deliverResults()
    {
        if( category == null )
        {
            // The placeholder carries the requested id, an empty name and icon set, and the
            // UNKNOWN type, and is cached like a real result.
            category = new SigPoiCategory$SigPoiCategoryBuilder().setCategoryCode( categoryId ).setName( "" ).setIconSetId( "" ).setStandardCategoryType( PoiCategory.CategoryType.UNKNOWN ).build();
            this.categoryHandler.locationProvider.addPoiCategoryInfo( category );
        }
        listener.onPoiCategory( category );
    }

    @Override
    final void deliverError( final int a_error )
    {
        listener.onPoiCategoryError( a_error );
    }
}
