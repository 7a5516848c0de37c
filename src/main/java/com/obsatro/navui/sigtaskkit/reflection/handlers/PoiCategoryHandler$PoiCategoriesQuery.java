/*
 * Fetches full POI category records, either for an explicit list of category ids or for names that
 * start with a search string. Each parsed row is cached with the location provider, and the
 * collected list goes to a listener. Both constructors pass an empty filter to the superclass and
 * set the real one before the handler can send the query.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$PoiCategoriesListener;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PoiCategoryHandler$PoiCategoriesQuery
    extends PoiCategoryHandler$PoiCategoryInfoQuery
{
    final PoiCategoryHandler categoryHandler;
    private final PoiCategoryInternals$PoiCategoriesListener listener;
    private final List<SigPoiCategory> categories = new ArrayList<SigPoiCategory>();

    PoiCategoryHandler$PoiCategoriesQuery( final PoiCategoryHandler a_handler, final long a_requestId, final List<Long> a_ids, final PoiCategoryInternals$PoiCategoriesListener a_listener )
    {
        super( a_handler, a_requestId, PoiCategoryHandler$PoiCategoryAttributes.getQuery( PoiCategoryHandler.fullAttributes ), "" );
        this.categoryHandler = a_handler;

        // Builds categoryId IN (...) with the ids joined by commas in iteration order, so [4, 7,
        // 9] gives categoryId IN (4,7,9); duplicates are kept as given.
        final StringBuilder builder = new StringBuilder();
        builder.append( PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_ID.getName() + " IN (" );
        int counter = 0;
        for( final Iterator<Long> iterator = a_ids.iterator(); iterator.hasNext(); )
        {
            final Long categoryId = iterator.next();
            if( counter++ != 0 )
            {
                builder.append( "," );
            }
            builder.append( categoryId );
        }
        builder.append( ")" );
        setWhereClause( builder.toString() );
        setLogEnabled( false );
        this.listener = a_listener;
    }

    PoiCategoryHandler$PoiCategoriesQuery( final PoiCategoryHandler a_handler, final long a_requestId, final String a_searchString, final PoiCategoryInternals$PoiCategoriesListener a_listener )
    {
        super( a_handler, a_requestId, PoiCategoryHandler$PoiCategoryAttributes.getQuery( PoiCategoryHandler.fullAttributes ), "" );
        WhereStringBuilder whereStringBuilder;
        this.categoryHandler = a_handler;

        whereStringBuilder = new WhereStringBuilder();
        // Appending % turns the LIKE into a prefix match, so Fu matches names beginning with Fu;
        // quoting is left to addQuotedTerm.
        whereStringBuilder.addQuotedTerm( PoiCategoryHandler$PoiCategoryAttributes.CATEGORY_NAME.getName(), WhereStringBuilder$Comparison.LIKE, a_searchString + "%" );
        setWhereClause( whereStringBuilder.toString() );
        setLogEnabled( false );
        this.listener = a_listener;
    }

    @Override
    final void processValues( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] values )
    {
        final SigPoiCategory category = parseCategory( values );
        // Rows from several Result batches build up here until completion.
        categories.add( category );
        this.categoryHandler.locationProvider.addPoiCategoryInfo( category );
    }

    @Override
    final void deliverResults()
    {
        // Passes the internal list, not a copy, and the list is empty when no rows matched.
        listener.onPoiCategories( categories );
    }

    @Override
    final void deliverError( final int a_error )
    {
        listener.onPoiCategoriesError( a_error );
    }
}
