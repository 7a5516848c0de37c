/*
 * Fetches every POI category with a given standard category id, caches each parsed row with the
 * location provider and returns the list to a listener. The list can be trimmed to the categories
 * at the top of the returned hierarchy. Rows arrive through processValues and are parsed with the
 * full attribute set. deliverResults applies the trimming when topLevelOnly is set, then calls the
 * listener once.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.SuppressWarnings;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class PoiCategoryHandler$PoiCategoriesByStandardIdIQuery
    extends PoiCategoryHandler$PoiCategoryInfoQuery
{
    final PoiCategoryHandler categoryHandler;
    private final PoiCategoryInternals$PoiCategoriesListener listener;
    @SuppressWarnings( "URF_UNREAD_FIELD" ) private final boolean topLevelOnly;
    private final List<SigPoiCategory> categories = new ArrayList<SigPoiCategory>();

    public PoiCategoryHandler$PoiCategoriesByStandardIdIQuery( final PoiCategoryHandler a_handler, final long a_requestId, final int a_standardCategoryId, final boolean a_topLevelOnly, final PoiCategoryInternals$PoiCategoriesListener a_listener )
    {
        super( a_handler, a_requestId, PoiCategoryHandler$PoiCategoryAttributes.getQuery( PoiCategoryHandler.fullAttributes ), standardCategoryWhere( a_standardCategoryId ) );
        this.categoryHandler = a_handler;

        setLogEnabled( false );
        this.listener = a_listener;
        this.topLevelOnly = a_topLevelOnly;
    }

    /**
     * Produces a single equality term on standardCategoryId; formatting is left to
     * WhereStringBuilder.
     */
    private static String standardCategoryWhere( final int a_standardCategoryId )
    {
        final WhereStringBuilder whereStringBuilder = new WhereStringBuilder();
        whereStringBuilder.addIntTerm( PoiCategoryHandler$PoiCategoryAttributes.STANDARD_CATEGORY_ID.getName(), WhereStringBuilder$Comparison.EQUAL, a_standardCategoryId );
        return whereStringBuilder.toString();
    }

    @Override
    final void processValues( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] a_poiCategory )
    {
        final SigPoiCategory category = parseCategory( a_poiCategory );
        // Every parsed row is cached, including rows that the top-level trimming later drops.
        this.categoryHandler.locationProvider.addPoiCategoryInfo( category );
        final List<SigPoiCategory> categories = this.categories;
        categories.add( category );
    }

    @Override
    final void deliverResults()
    {
        List<SigPoiCategory> returnCategories = categories;
        // With zero or one category nothing can be the parent of another, so the full list goes
        // out untouched.
        if( topLevelOnly && categories.size() > 1 )
        {
            // Capacity 1 is only a starting size; the list grows as categories are added.
            returnCategories = new ArrayList<SigPoiCategory>( 1 );
            final Set<Long> ids = new HashSet<Long>( categories.size() );

            for( final Iterator iterator = categories.iterator(); iterator.hasNext(); )
            {
                final SigPoiCategory category = (SigPoiCategory)iterator.next();
                ids.add( Long.valueOf( category.getCategoryCode() ) );
            }

            // Keep only categories whose parents are not part of the result set.
            for( final Iterator iterator = categories.iterator(); iterator.hasNext(); )
            {
                final SigPoiCategory category = (SigPoiCategory)iterator.next();
                // A category is kept when it has no parents or when at least one of its parents is
                // missing from the result. Example: ids {10,11,12}; 10 has no parents and is kept,
                // 11 with parents [10] is dropped, and 12 with parents [10,99] is kept because 99
                // is absent.
                if( ComparisonUtil.collectionIsEmpty(category.getParents()) )
                {
                    returnCategories.add( category );
                }
                else if( !ids.containsAll( category.getParents() ) )
                {
                    returnCategories.add( category );
                }
            }
        }
        // Without trimming, the listener receives the internal list itself rather than a copy.
        listener.onPoiCategories( returnCategories );
    }

    @Override
    final void deliverError( final int a_error )
    {
        listener.onPoiCategoriesError( a_error );
    }
}
