/*
 * Requests community POI entries, the rows whose inMap attribute is FALSE, and collects them for a
 * callback. The handler registers the query under its request id and sends it. Each returned row
 * comes back through processValues, where parsePoi reads the name, id and file reference by
 * position. On completion the gathered list goes to the callback; on failure an error code goes to
 * its error method.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfo;
import com.obsatro.navui.sigtaskkit.internals.PoiCategoryInternals$CommunityPoiInfoCallback;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class PoiCategoryHandler$CommunityPoiCategoryQuery
    extends PoiCategoryHandler$PoiCategoryInfoQuery
{
    final PoiCategoryHandler categoryHandler;

    /**
     * Grows by one entry per row across all result batches, and is handed to the callback as is,
     * without copying.
     */
    private final List<PoiCategoryInternals$CommunityPoiInfo> pois = new ArrayList<PoiCategoryInternals$CommunityPoiInfo>();

    private final PoiCategoryInternals$CommunityPoiInfoCallback callback;

    PoiCategoryHandler$CommunityPoiCategoryQuery( final PoiCategoryHandler a_handler, final int a_requestId, final PoiCategoryInternals$CommunityPoiInfoCallback a_callback )
    {
        // Columns come from communityAttributes, which getQuery lists in enum declaration order as
        // categoryName,categoryId,fileReference, and the filter reads inMap = FALSE.
        super( a_handler, a_requestId, PoiCategoryHandler$PoiCategoryAttributes.getQuery( PoiCategoryHandler.communityAttributes ), PoiCategoryHandler$PoiCategoryAttributes.IN_MAP.getName() + " = FALSE" );
        categoryHandler = a_handler;

        callback = a_callback;
    }

    /**
     * Expects at least three values in the community attribute order: index 0 is the name, 1 the
     * id and 2 the file reference, and a shorter array throws ArrayIndexOutOfBoundsException. A
     * value of type 1 leaves the default of 0 or an empty string. A wrong type throws
     * IllegalArgumentException, which passes through unwrapped.
     */
    private PoiCategoryInternals$CommunityPoiInfo parsePoi( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] a_result )
    {
        long poiId = 0L;
        String poiName = "";
        String fileReference = "";
        try
        {
            int listCounter = 0;

            // Values arrive in the order of the community attribute set.
            for( final Iterator iterator = PoiCategoryHandler.communityAttributes.iterator(); iterator.hasNext(); )
            {
                final PoiCategoryHandler$PoiCategoryAttributes attribute = (PoiCategoryHandler$PoiCategoryAttributes)iterator.next();
                switch( attribute )
                {
                    case CATEGORY_ID:
                        poiId = getLongFromAttribute( a_result[ listCounter ] );
                        break;
                    case CATEGORY_NAME:
                        poiName = getStringFromAttribute( a_result[ listCounter ] );
                        break;
                    case FILE_REFERENCE:
                        fileReference = getStringFromAttribute( a_result[ listCounter ] );
                        break;
                    default:
                        break;
                }
                // Advances for every attribute visited, so the index stays tied to the attribute's
                // position in the set.
                ++listCounter;
            }
        }
        catch( final ReflectionBadParameterException e )
        {
            throw new TaskException( "Error in getting Community POIs", e );
        }
        return new PoiCategoryInternals$CommunityPoiInfo( fileReference, poiName, poiId, null );
    }

    @Override
    final void processValues( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] values )
    {
        pois.add( parsePoi( values ) );
    }

    @Override
    final void deliverResults()
    {
        callback.onCommunityPois( pois );
    }

    @Override
    final void deliverError( final int error )
    {
        callback.onCommunityPoisError( error );
    }
}
