/*
 * Tagged union for an incident's travel effect, with three variants: absolute speed, relative
 * speed and delay. The factories return the matching subclass with its type code, and each getter
 * here throws ReflectionBadParameterException unless the variant that owns the value overrides it.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iTrafficFeed$TiTrafficFeedIncidentTravelEffect
{
    /**
     * One of the codes 0, 1 or 2 from the travel-effect type constants; check it before calling a
     * getter.
     */
    public final short type;

    private iTrafficFeed$TiTrafficFeedIncidentTravelEffect( short type )
    {
        this.type = type;
    }

    /* Package access for the type-specific subclasses. */
    iTrafficFeed$TiTrafficFeedIncidentTravelEffect( short type, byte unused )
    {
        // Delegates to the private constructor; the byte is ignored and only separates this
        // signature from the private one.
        this( type );
    }

    public static final iTrafficFeed$TiTrafficFeedIncidentTravelEffect EiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed( final long absoluteSpeed ) {
        return new AbsoluteSpeedTravelEffect( absoluteSpeed );
    }
    public long getEiTrafficFeedIncidentTravelEffectTypeAbsoluteSpeed()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentTravelEffect EiTrafficFeedIncidentTravelEffectTypeRelativeSpeed( final short relativeSpeed ) {
        return new RelativeSpeedTravelEffect( relativeSpeed );
    }
    /**
     * Relative speed is a short, unlike absolute speed and delay, which are both long.
     */
    public short getEiTrafficFeedIncidentTravelEffectTypeRelativeSpeed()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentTravelEffect EiTrafficFeedIncidentTravelEffectTypeDelay( final long delay ) {
        return new DelayTravelEffect( delay );
    }
    public long getEiTrafficFeedIncidentTravelEffectTypeDelay()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
