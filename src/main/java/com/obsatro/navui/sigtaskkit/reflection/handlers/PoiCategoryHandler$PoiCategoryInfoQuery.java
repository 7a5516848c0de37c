/*
 * Holds the shared machinery for one POI category query: its request id, column list and filter,
 * how it is sent to the peer, and how the handler's result codes become calls on the subclass. The
 * handler keys each query by its request id and calls processValues for each returned row. After
 * removing the query, it calls onQueryComplete, onBadParameters or onError, which end in
 * deliverResults or deliverError. The typed getters decode one attribute value each, and
 * parseCategory uses them to build a category from a row laid out in fullAttributes order.
 */
package com.obsatro.navui.sigtaskkit.reflection.handlers;

import com.obsatro.navui.sigtaskkit.location.SigPoiCategory;
import com.obsatro.navui.sigtaskkit.location.SigPoiCategory$SigPoiCategoryBuilder;
import com.obsatro.navui.taskkit.TaskException;
import com.obsatro.navui.util.Log;
import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.ReflectionChannelFailureException;
import com.obsatro.reflection2.ReflectionMarshalFailureException;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue;
import com.obsatro.reflection2.iPoiCategoryInfo.iPoiCategoryInfoFemale;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class PoiCategoryHandler$PoiCategoryInfoQuery
{
    /**
     * Gives parseCategory access to the location provider, which maps standard category ids to
     * types.
     */
    final PoiCategoryHandler handler;

    /**
     * Comma-separated column list, fixed at construction; it has to match the attribute set the
     * subclass parses by.
     */
    private final String attributes;
    private final long requestId;
    protected boolean logEnabled;
    /**
     * Subclasses may replace the filter through setWhereClause, but only before sendQuery uses it.
     */
    protected String whereClause;

    PoiCategoryHandler$PoiCategoryInfoQuery( final PoiCategoryHandler a_handler, final long a_requestId, final String a_attributes, final String a_whereClause )
    {
        super();
        this.handler = a_handler;
        this.requestId = a_requestId;

        attributes = a_attributes;
        whereClause = a_whereClause;
        logEnabled = true;
    }

    public void setLogEnabled( final boolean a_enabled )
    {
        logEnabled = a_enabled;
    }

    protected final void setWhereClause( final String a_whereClause )
    {
        whereClause = a_whereClause;
    }

    /**
     * Sends nothing when the peer is null. The long request id is narrowed to int for the call;
     * the handler already creates its ids through an int cast, so the value is unchanged.
     */
    protected final void sendQuery( final iPoiCategoryInfoFemale a_poiCategory ) throws ReflectionChannelFailureException, ReflectionMarshalFailureException
    {
        if( logEnabled && Log.infoEnabled )
        {
            new StringBuilder().append( "Query(" ).append( this.getRequestId() ).append( "," ).append( attributes ).append( "," ).append( whereClause ).append( ",0,0)" );
        }
        if( a_poiCategory == null )
        {
            return;
        }
        a_poiCategory.Query( (int)requestId, attributes, whereClause, 0, 0 );
    }

    @Override
    public boolean equals( final Object a_cmpObject )
    {
        boolean b_Result = true;
        if( a_cmpObject != this )
        {
            if( !( a_cmpObject instanceof PoiCategoryHandler$PoiCategoryInfoQuery) )
                b_Result = false;
            else if( requestId != ((PoiCategoryHandler$PoiCategoryInfoQuery)a_cmpObject).requestId )
                b_Result = false;
        }
        return b_Result;
    }

    @Override
    public int hashCode()
    {
        // The remainder keeps large ids within int range, so 2147483648 gives 1; a negative id
        // gives a negative hash.
        return (int)(requestId % 2147483647L );
    }

    public long getRequestId()
    {
        return requestId;
    }

    /**
     * Reached after the handler has removed the query from its map, so later batches for this id
     * are ignored.
     */
    public void onQueryComplete()
    {
        if( logEnabled && Log.infoEnabled )
            new StringBuilder().append( "Result(" ).append( requestId ).append( ", END)" );
        deliverResults();
    }

    public void onBadParameters()
    {
        // Reported through deliverError with the processing-problem code, the only error code
        // the handler uses.
        if( logEnabled && Log.infoEnabled )
            new StringBuilder().append( "Result(" ).append( requestId ).append( ", BAD PARAMETERS)" );
        if( Log.errorEnabled )
            new StringBuilder().append( "Bad parameters query: " ).append( this.getClass().getSimpleName() ).append( "query: " ).append( requestId );
        deliverError( 3 );
    }

    /**
     * Passes the code through unchanged; the handler calls this only with code 3.
     */
    public void onError( final int a_error )
    {
        if( logEnabled && Log.infoEnabled && a_error == 3 && logEnabled && Log.infoEnabled )
            new StringBuilder().append( "Result(" ).append( requestId ).append( ", PROCESSING PROBLEM)" );
        if( Log.errorEnabled )
            new StringBuilder().append( "onError requestId: " ).append( requestId );
        deliverError( a_error );
    }

    /**
     * Type 1 returns 0 and type 5 returns the unsigned 32-bit value read by the getter. Any other
     * type throws IllegalArgumentException, which the parsers here do not catch.
     */
    public final long getLongFromAttribute( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue a_value ) throws ReflectionBadParameterException
    {
        long locationNumber = 0L;
        final short type;
        switch( type = a_value.type )
        {
            case 1:
                break;
            case 5:
                locationNumber = a_value.getEiPoiCategoryInfoAttributeTypeUnsignedInt32();
                break;
            default:
                throw new IllegalArgumentException( String.format( "Expected Int or Nil result but got %hd", Short.valueOf( type ) ) );
        }
        return locationNumber;
    }

    /**
     * Type 1 yields an empty list, and type 6 yields one Long per array element in array order. A
     * new list is returned on every call.
     */
    public final List<Long> getLongListFromAttribute( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue a_value ) throws ReflectionBadParameterException
    {
        List<Long> longListToReturn = new ArrayList<Long>();
        final short type;

        switch(  type = a_value.type )
        {
            case 1:
                break;
            case 6:
                final long[] list = a_value.getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32();
                for( final long number : list )
                {
                    longListToReturn.add( Long.valueOf( number ) );
                }
                break;
            default:
                throw new IllegalArgumentException( String.format( "Expected Int or Nil result but got %hd", Short.valueOf( type ) ) );
        }
        return longListToReturn;
    }

    /**
     * Type 1 yields an empty string and type 2 the string the value carries.
     */
    public final String getStringFromAttribute( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue a_value ) throws ReflectionBadParameterException
    {
        String stringToReturn = "";
        final short type;

        switch( type = a_value.type )
        {
            case 1:
                break;
            case 2:
                stringToReturn = a_value.getEiPoiCategoryInfoAttributeTypeString();
                break;
            default:
                throw new IllegalArgumentException( String.format( "Expected Int or Nil result but got %hd", Short.valueOf( type ) ) );
        }
        return stringToReturn;
    }

    /**
     * Type 1 yields -1 rather than 0. For type 4 the short cast keeps only the low 16 bits, so
     * 40000 becomes -25536.
     */
    public final short getShortFromAttribute( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue a_value ) throws ReflectionBadParameterException
    {
        short locationNumber = -1;
        final short type;

        switch( type = a_value.type )
        {
            case 1:
                break;
            case 4:
                locationNumber = (short)a_value.getEiPoiCategoryInfoAttributeTypeUnsignedInt16();
                break;
            default:
                throw new IllegalArgumentException( String.format( "Expected Int or Nil result but got %hd", Short.valueOf( type ) ) );
        }
        return locationNumber;
    }

    /**
     * Type 1 yields false and type 3 the boolean the value carries.
     */
    public final boolean getBooleanFromAttribute( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue a_value ) throws ReflectionBadParameterException
    {
        boolean result = false;
        final short type;
        switch( type = a_value.type )
        {
            case 1:
                break;
            case 3:
                result = a_value.getEiPoiCategoryInfoAttributeTypeBoolean();
                break;
            default:
                throw new IllegalArgumentException( String.format( "Expected Int or Nil result but got %hd", Short.valueOf( type ) ) );
        }
        return result;
    }

    /**
     * Expects one value per full attribute in declaration order, eight in all: index 0 is the
     * name, 1 the id, 2 the parents and 5 the standard category id. A shorter row throws
     * ArrayIndexOutOfBoundsException. A ReflectionBadParameterException becomes a TaskException,
     * while a wrong value type escapes as IllegalArgumentException.
     */
    protected final SigPoiCategory parseCategory( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] a_result )
    {
        SigPoiCategory$SigPoiCategoryBuilder builder;
        try
        {
            builder = new SigPoiCategory$SigPoiCategoryBuilder();

            int listCounter = 0;

            // Values arrive in the order of the full attribute set.
            for( final Iterator iterator = PoiCategoryHandler.fullAttributes.iterator(); iterator.hasNext(); )
            {
                final PoiCategoryHandler$PoiCategoryAttributes attribute = (PoiCategoryHandler$PoiCategoryAttributes)iterator.next();
                switch( attribute )
                {
                    case CATEGORY_ID:
                        builder.setCategoryCode( getLongFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case CATEGORY_NAME:
                        builder.setName( getStringFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case PARENTS:
                        builder.setParents( getLongListFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case CHILDREN:
                        builder.setChildren( getLongListFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case ICON_SET_ID:
                        builder.setIconSetId( getStringFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case STANDARD_CATEGORY_ID:
                        // The raw short is mapped to a category type by the location provider,
                        // which must be set before any results arrive.
                        builder.setStandardCategoryType( handler.locationProvider.getStandardCategoryType( getShortFromAttribute( a_result[ listCounter ] ) ) );
                        break;
                    case BROWSEABLE:
                        builder.setBrowseable( getBooleanFromAttribute( a_result[ listCounter ] ) );
                        break;
                    case TOPLEVEL_BROWSEABLE:
                        builder.setTopLevelBrowseable( getBooleanFromAttribute( a_result[ listCounter ] ) );
                        break;
                    default:
                        break;
                }
                // Counts every attribute, handled or not, so each index stays tied to its position
                // in fullAttributes.
                ++listCounter;
            }
            return builder.build();
        }
        catch( final ReflectionBadParameterException e )
        {
            throw new TaskException( "Error in parsing PoiCategory" );
        }
    }

    /**
     * Called once the query completes; subclasses hand their collected rows to their listener
     * here.
     */
    abstract void deliverResults();

    /**
     * Receives 3 from onBadParameters, or whatever code was passed to onError.
     */
    abstract void deliverError( int result );

    /**
     * Called once per row, across however many Result batches arrive before completion.
     */
    abstract void processValues( final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue[] v_Result );
}
