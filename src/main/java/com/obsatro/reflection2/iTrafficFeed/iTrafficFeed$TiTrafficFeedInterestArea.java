/*
 * Tagged union for an area of interest, either a single WGS84 point or a rectangle. The two
 * factories return the matching subclass tagged with its code, and each getter throws
 * ReflectionBadParameterException unless the object is of that variant.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iTrafficFeed$TiTrafficFeedInterestArea
{
    /**
     * 0 for a single point and 1 for a rectangle; for example, a rectangle area has type 1, so
     * calling getEiTrafficFeedInterestAreaSinglePoint on it throws.
     */
    public final short type;

    private iTrafficFeed$TiTrafficFeedInterestArea( short type )
    {
        this.type = type;
    }

    /* Package access for the type-specific subclasses. */
    iTrafficFeed$TiTrafficFeedInterestArea( short type, byte unused )
    {
        // The ignored byte gives subclasses a constructor they can reach while the private one
        // stays hidden.
        this( type );
    }

    public static final iTrafficFeed$TiTrafficFeedInterestArea EiTrafficFeedInterestAreaSinglePoint( final iTrafficFeed$TiTrafficFeedWGS84Coordinate coordinate ) {
        return new SinglePointInterestArea( coordinate );
    }
    public iTrafficFeed$TiTrafficFeedWGS84Coordinate getEiTrafficFeedInterestAreaSinglePoint()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedInterestArea EiTrafficFeedInterestAreaRectangle( final iTrafficFeed$TiTrafficFeedInterestAreaRectangle rectangle ) {
        return new RectangleInterestArea( rectangle );
    }
    public iTrafficFeed$TiTrafficFeedInterestAreaRectangle getEiTrafficFeedInterestAreaRectangle()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
