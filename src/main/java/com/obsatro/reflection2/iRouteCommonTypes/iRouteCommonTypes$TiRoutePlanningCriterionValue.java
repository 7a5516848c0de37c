/*
 * Builds tagged criterion values through static factories and reads them back through typed
 * getters. Each factory except Nil returns a package-private subclass whose constructor passes the
 * matching type constant up, so type and payload agree. The base class stores only the type, and
 * every getter here throws ReflectionBadParameterException; each subclass overrides exactly the
 * getter for its own type. A caller reads type first and then calls the one matching getter: a
 * value built by EiRoutePlanningCriterionTypeInt32(7) has type 4 and answers
 * getEiRoutePlanningCriterionTypeInt32 with 7. A Nil value is the base class itself, so all its
 * getters throw.
 */
package com.obsatro.reflection2.iRouteCommonTypes;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Route planning criterion value.
 *
 * A union of route planning criterion values. The {@link #type} field tells
 * which getter returns a value; all other getters throw
 * {@link ReflectionBadParameterException}.
 */
public class iRouteCommonTypes$TiRoutePlanningCriterionValue {
    /**
     * A value of type {@link String}.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeString(String arg) {
        // The argument is stored by reference as given; null is accepted and later returned by the
        // String getter.
        return new StringValue(arg);
    }

    /**
     * A 32bit integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeInt32(int arg) {
        return new Int32Value(arg);
    }

    /**
     * A 32bit unsigned integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt32(long arg) {
        // Takes a long so the full unsigned range 0 to 4294967295 can be passed; values outside
        // that range are stored without complaint.
        return new UnsignedInt32Value(arg);
    }

    /**
     * A 64bit integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeHyper(long arg) {
        return new HyperValue(arg);
    }

    /**
     * Value of type
     * array of 32Bit Integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayInt32(int[] arg) {
        // The int array is kept, not copied, so later writes by the caller show through
        // getEiRoutePlanningCriterionTypeArrayInt32; no size limit is checked here.
        return new ArrayInt32Value(arg);
    }

    /**
     * Value of type
     * array of 32Bit Unsigned Integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayUnsignedInt32(long[] arg) {
        // Elements are longs so that each can hold an unsigned 32-bit value; the array is kept by
        // reference.
        return new ArrayUnsignedInt32Value(arg);
    }

    /**
     * Value of type
     * array of 64Bit Integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayHyper(long[] arg) {
        return new ArrayHyperValue(arg);
    }

    /**
     * Value of type
     * {@link Boolean}.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeBoolean(boolean arg) {
        return new BooleanValue(arg);
    }

    /**
     * Value of type
     * {@link iRouteCommonTypes$TiRouteWGS84CoordinatePair}.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeCoordinatePair(iRouteCommonTypes$TiRouteWGS84CoordinatePair arg) {
        // Produces type 11; the coordinate pair object is shared with the caller, not duplicated.
        return new CoordinatePairValue(arg);
    }

    /**
     * Value of type
     * array of {@link iRouteCommonTypes$TiRouteWGS84CoordinatePair}.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayCoordinatePairs(iRouteCommonTypes$TiRouteWGS84CoordinatePair[] arg) {
        // Produces type 16; the array and the pair objects in it are kept by reference.
        return new ArrayCoordinatePairsValue(arg);
    }

    /**
     * Value of type
     * array of {@link String}.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayString(String[] arg) {
        return new ArrayStringValue(arg);
    }

    /**
     * Value of type
     * 8Bit Unsigned Integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt8(short arg) {
        // A short is used because unsigned 8-bit values reach 255, above the Java byte maximum of
        // 127.
        return new UnsignedInt8Value(arg);
    }

    /**
     * Value of type
     * 16Bit Unsigned Integer.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeUnsignedInt16(int arg) {
        // An int holds unsigned 16-bit values up to 65535, which a Java short cannot.
        return new UnsignedInt16Value(arg);
    }

    /**
     * A 64-bit vehicle profile handle.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeVehicleProfileHandle(long arg) {
        return new VehicleProfileHandleValue(arg);
    }

    /**
     * An array of traffic event ids.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeArrayTrafficEventIds(long[] arg) {
        // Produces type 18; the ids arrive as a long array, which is kept by reference.
        return new ArrayTrafficEventIdsValue(arg);
    }

    /**
     * An opaque handle of a location.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeLocationHandle(long arg) {
        // Produces type 3; the handle is an opaque long passed through unchanged.
        return new LocationHandleValue(arg);
    }

    /**
     * A value without content.
     */
    public static final iRouteCommonTypes$TiRoutePlanningCriterionValue EiRoutePlanningCriterionTypeNil() {
        // Calls the private constructor directly, so the result is a plain base instance with type
        // 1 and no payload; every getter on it throws.
        return new iRouteCommonTypes$TiRoutePlanningCriterionValue(iRouteCommonTypes$TiRoutePlanningCriterionType.EiRoutePlanningCriterionTypeNil);
    }

    /**
     * Private, so outside this class only the two-argument constructor is reachable; the type is
     * fixed here once and never changes.
     */
    private iRouteCommonTypes$TiRoutePlanningCriterionValue(final short t) {
        type = t;
    }

    /**
     * Constructor for the typed value subclasses of this package.
     */
    iRouteCommonTypes$TiRoutePlanningCriterionValue(final short t, final byte unused) {
        // The byte argument is ignored. It only gives this constructor a signature distinct from
        // the private one, so that package subclasses, which cannot reach a private constructor,
        // can set their type.
        this(t);
    }

    /**
         * Type information of this value.
     */
    public  final short type;

    /**
     * This is the default for every getter below: the base class has no payload, so it throws. A
     * subclass replaces only the one getter matching the type it passes to the constructor. For
     * example, reading a String from an Int32 value reaches this code and throws.
     */
    public String getEiRoutePlanningCriterionTypeString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiRoutePlanningCriterionTypeInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Returns a long because an unsigned 32-bit value can exceed Integer.MAX_VALUE.
     */
    public long getEiRoutePlanningCriterionTypeUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiRoutePlanningCriterionTypeHyper() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int[] getEiRoutePlanningCriterionTypeArrayInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long[] getEiRoutePlanningCriterionTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long[] getEiRoutePlanningCriterionTypeArrayHyper() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public boolean getEiRoutePlanningCriterionTypeBoolean() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iRouteCommonTypes$TiRouteWGS84CoordinatePair getEiRoutePlanningCriterionTypeCoordinatePair() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iRouteCommonTypes$TiRouteWGS84CoordinatePair[] getEiRoutePlanningCriterionTypeArrayCoordinatePairs() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public String[] getEiRoutePlanningCriterionTypeArrayString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public short getEiRoutePlanningCriterionTypeUnsignedInt8() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiRoutePlanningCriterionTypeUnsignedInt16() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiRoutePlanningCriterionTypeVehicleProfileHandle() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long[] getEiRoutePlanningCriterionTypeArrayTrafficEventIds() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Like the other defaults, this succeeds only on a LocationHandleValue, which overrides it.
     */
    public long getEiRoutePlanningCriterionTypeLocationHandle() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

}
