package com.obsatro.reflection2.iMapErrorReport;

import com.obsatro.reflection2.ReflectionBadParameterException;

/***
 * This type defines the possible ways to search for a map element
 */
public class iMapErrorReport$TiMapErrorReportSearchLocation {

    /**
     * The type of the search parameters
     */
    public final short type;

    /**
     * Public accessor method for retrieving the currently stored location as a
     * {@link iMapErrorReport$TiMapErrorReportWGS84CoordinatePair TiMapErrorReportWGS84CoordinatePair}.
     * 
     * @return A location structure.
     * @throws ReflectionBadParameterException
     *             if the currently stored location is not a
     *             {@link iMapErrorReport$TiMapErrorReportWGS84CoordinatePair TiMapErrorReportWGS84CoordinatePair}
     *             structure (but rather a handle).
     * @see #EiMapErrorReportSearchTypeCoordinatePair(
     *      iMapErrorReport$TiMapErrorReportWGS84CoordinatePair)
     */
    public iMapErrorReport$TiMapErrorReportWGS84CoordinatePair getEiMapErrorReportSearchTypeCoordinatePair()
            throws ReflectionBadParameterException {
        // This is the base default. The coordinate pair subclass overrides it, and every other
        // instance throws, so check type before calling.
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Public accessor method for retrieving the currently stored location as a location handle.
     * 
     * @return A location handle.
     * @throws ReflectionBadParameterException
     *             if the currently stored location not a handle (but rather a
     *             {@link iMapErrorReport$TiMapErrorReportWGS84CoordinatePair TiMapErrorReportWGS84CoordinatePair}
     *             structure).
     * @see #EiMapErrorReportSearchTypeLocationHandle(long)
     */
    public long getEiMapErrorReportSearchTypeLocationHandle()
            throws ReflectionBadParameterException {
        // This is the same default for the handle accessor. Only the location handle subclass
        // returns a value.
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * This constructor is private. Subclasses in this package reach it through the two-argument
     * constructor below.
     */
    private iMapErrorReport$TiMapErrorReportSearchLocation(short type) {
        this.type = type;
    }

    /**
     * Package-visible constructor for the subclasses; the second argument only tells it apart from
     * the private one.
     */
    iMapErrorReport$TiMapErrorReportSearchLocation(short type, byte accessMarker) {
        // The marker byte is dropped, so only type is stored in this base class. The value itself
        // lives in the subclass.
        this(type);
    }

    /***
     * @param coordinatePair
     *            transfers a coordinate
     * @return an instance of this mutation type
     */
    public static final iMapErrorReport$TiMapErrorReportSearchLocation EiMapErrorReportSearchTypeCoordinatePair(
            iMapErrorReport$TiMapErrorReportWGS84CoordinatePair coordinatePair) {
        // The two factories are the public way to get an instance. Each one sets the type that
        // matches the value it stores, here EiMapErrorReportSearchTypeCoordinatePair (0).
        return new iMapErrorReport$TiMapErrorReportSearchLocation$CoordinatePairSearchLocation(coordinatePair);
    }

    /***
     * @param locationHandle
     *            a handle to a location
     * @return an instance of this mutation type
     */
    public static final iMapErrorReport$TiMapErrorReportSearchLocation EiMapErrorReportSearchTypeLocationHandle(
            long locationHandle) {
        // The handle variant sets type 1, EiMapErrorReportSearchTypeLocationHandle.
        return new iMapErrorReport$TiMapErrorReportSearchLocation$LocationHandleSearchLocation(locationHandle);
    }

}
