/*
 * Base of a tagged union for the quantity attached to an incident description. Each static factory
 * wraps one primitive value in its own package-private subclass and passes the matching type code,
 * which the public type field then exposes. Every getter here throws
 * ReflectionBadParameterException; a subclass overrides just the getter for its own value, so only
 * the getter matching type returns normally.
 */
package com.obsatro.reflection2.iTrafficFeed;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iTrafficFeed$TiTrafficFeedIncidentQuantifier
{
    /**
     * Set once from the subclass constructor to one of the codes in
     * EiTrafficFeedIncidentQuantifierType; switch on it before picking a getter.
     */
    public final short type;

    /**
     * Private, so a quantifier with a given code can only come from a subclass in this package,
     * which keeps the code and the stored value in step.
     */
    private iTrafficFeed$TiTrafficFeedIncidentQuantifier( short type )
    {
        this.type = type;
    }

    /* Package access for the type-specific subclasses. */
    iTrafficFeed$TiTrafficFeedIncidentQuantifier( short type, byte unused )
    {
        // The byte argument is ignored; it only gives this constructor a signature that differs
        // from the private one, so subclasses can call it.
        this( type );
    }

    /**
     * Each factory returns the base type and hides the concrete subclass; the value is stored as
     * passed, with no range checks.
     */
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeSmallNumber( final byte smallNumber ) {
        return new SmallNumberQuantifier( smallNumber );
    }
    /**
     * Throws for every quantifier except a small-number one; for example, a quantifier made by the
     * Speed factory has type 4 and reaches this body, so the call fails.
     */
    public byte getEiTrafficFeedIncidentQuantifierTypeSmallNumber()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeNumber( final short number ) {
        return new NumberQuantifier( number );
    }
    /**
     * Overridden only in the number variant; every other type reaches the throw.
     */
    public short getEiTrafficFeedIncidentQuantifierTypeNumber()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeDistanceLessThan( final int distanceLessThan ) {
        return new DistanceLessThanQuantifier( distanceLessThan );
    }
    public int getEiTrafficFeedIncidentQuantifierTypeDistanceLessThan()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypePercentage( final short percentage ) {
        return new PercentageQuantifier( percentage );
    }
    /**
     * Percentage is a short, so the stored value can be anything from -32768 to 32767, exactly as
     * given.
     */
    public short getEiTrafficFeedIncidentQuantifierTypePercentage()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    /**
     * Speed and the FM and AM frequencies use long, the widest type among the quantifier values.
     */
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeSpeed( final long speed ) {
        return new SpeedQuantifier( speed );
    }
    public long getEiTrafficFeedIncidentQuantifierTypeSpeed()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeDuration( final int duration ) {
        return new DurationQuantifier( duration );
    }
    public int getEiTrafficFeedIncidentQuantifierTypeDuration()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    /**
     * Temperature is a signed byte holding -128 to 127, so a caller passing a larger int must cast
     * it and will see wrap-around; for example, (byte) 130 yields -126.
     */
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeTemperature( final byte temperature ) {
        return new TemperatureQuantifier( temperature );
    }
    public byte getEiTrafficFeedIncidentQuantifierTypeTemperature()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeTimeOfDay( final int timeOfDay ) {
        return new TimeOfDayQuantifier( timeOfDay );
    }
    public int getEiTrafficFeedIncidentQuantifierTypeTimeOfDay()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeWeight( final int weight ) {
        return new WeightQuantifier( weight );
    }
    public int getEiTrafficFeedIncidentQuantifierTypeWeight()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeDistance( final int distance ) {
        return new DistanceQuantifier( distance );
    }
    public int getEiTrafficFeedIncidentQuantifierTypeDistance()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeThickness( final short thickness ) {
        return new ThicknessQuantifier( thickness );
    }
    public short getEiTrafficFeedIncidentQuantifierTypeThickness()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    /**
     * FM has code 11 and AM code 12; the two getters are separate, so an FM quantifier throws from
     * the AM getter and the other way round.
     */
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeFrequencyFM( final long frequencyFM ) {
        return new FrequencyFMQuantifier( frequencyFM );
    }
    public long getEiTrafficFeedIncidentQuantifierTypeFrequencyFM()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
    public static final iTrafficFeed$TiTrafficFeedIncidentQuantifier EiTrafficFeedIncidentQuantifierTypeFrequencyAM( final long frequencyAM ) {
        return new FrequencyAMQuantifier( frequencyAM );
    }
    public long getEiTrafficFeedIncidentQuantifierTypeFrequencyAM()
                    throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
