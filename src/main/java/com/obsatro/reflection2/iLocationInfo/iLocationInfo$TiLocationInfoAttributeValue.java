/*
 * Tagged union for attribute values: a public type field records which kind is held, and static
 * factories are the only way code outside this package can build one. Each factory picks a
 * package-private final subclass that stores the payload and overrides only its own getter. Every
 * getter here throws ReflectionBadParameterException, so a getter that doesn't match the tag fails
 * instead of returning a default. Callers read type first, compare it with the attribute-type
 * constants, then call the one getter that fits; the nil variant is a plain base instance on which
 * all getters throw.
 */
package com.obsatro.reflection2.iLocationInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;
import com.obsatro.reflection2.iRoadShieldInfoTypes.iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo;

/**
 * Public but not final so the typed subclasses can extend it; no constructor is public or
 * protected, so code outside this package can't add new variants.
 */
public class iLocationInfo$TiLocationInfoAttributeValue {
    /**
     * Set once at construction; each subclass passes its own constant, e.g. a StringValue always
     * carries 0x0002 and the nil value 0x0001.
     */
    public final short type;

    /**
     * Reachable only from this class: the nil factory calls it directly and the two-argument
     * constructor delegates to it.
     */
    private iLocationInfo$TiLocationInfoAttributeValue(final short type) {
        this.type = type;
    }

    // Used by the typed subclasses; the byte argument is ignored.
    iLocationInfo$TiLocationInfoAttributeValue(final short type, final byte marker) {
        this(type);
    }

    /**
     * Factories return the base type and store their argument without copying or a null check; for
     * example EiLocationInfoAttributeTypeArrayHyper(new long[]{1, 2}) yields type 0x0009, and its
     * array getter returns that same array.
     */
    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayHyper(final long[] hyperArray) {
        return new iLocationInfo$TiLocationInfoAttributeValue$ArrayHyperValue(hyperArray);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayInt32(final int[] int32Array) {
        return new iLocationInfo$TiLocationInfoAttributeValue$ArrayInt32Value(int32Array);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayString(final String[] stringArray) {
        return new iLocationInfo$TiLocationInfoAttributeValue$ArrayStringValue(stringArray);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeArrayUnsignedInt32(
            final long[] unsignedInt32Array) {
        return new iLocationInfo$TiLocationInfoAttributeValue$ArrayUnsignedInt32Value(unsignedInt32Array);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeBoolean(final boolean flag) {
        return new iLocationInfo$TiLocationInfoAttributeValue$BooleanValue(flag);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeCoordinatePair(
            final iLocationInfo$TiLocationInfoWGS84CoordinatePair pair) {
        return new iLocationInfo$TiLocationInfoAttributeValue$CoordinatePairValue(pair);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeHyper(final long hyper) {
        return new iLocationInfo$TiLocationInfoAttributeValue$HyperValue(hyper);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeInt32(final int int32) {
        return new iLocationInfo$TiLocationInfoAttributeValue$Int32Value(int32);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeKeyValuePairs(
            final iLocationInfo$TiLocationInfoKeyValuePair[] pairs) {
        return new iLocationInfo$TiLocationInfoAttributeValue$KeyValuePairsValue(pairs);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeLocationHandle(final long handle) {
        return new iLocationInfo$TiLocationInfoAttributeValue$LocationHandleValue(handle);
    }

    /**
     * The one factory with no payload, building the base class itself with tag 0x0001; since no
     * subclass is involved, every getter on the result throws.
     */
    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeNil() {
        return new iLocationInfo$TiLocationInfoAttributeValue(iLocationInfo$TiLocationInfoAttributeType.EiLocationInfoAttributeTypeNil);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeRoadShieldInformation(
            final iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo info) {
        return new iLocationInfo$TiLocationInfoAttributeValue$RoadShieldInformationValue(info);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeString(final String string) {
        return new iLocationInfo$TiLocationInfoAttributeValue$StringValue(string);
    }

    /**
     * Unsigned kinds take a parameter wider than their width: int for 16-bit (0..65535), long for
     * 32-bit, short for 8-bit; out-of-range values pass through unchanged.
     */
    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt16(final int unsignedInt16) {
        return new iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt16Value(unsignedInt16);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt32(
            final long unsignedInt32) {
        return new iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt32Value(unsignedInt32);
    }

    public static final iLocationInfo$TiLocationInfoAttributeValue EiLocationInfoAttributeTypeUnsignedInt8(
            final short unsignedInt8) {
        return new iLocationInfo$TiLocationInfoAttributeValue$UnsignedInt8Value(unsignedInt8);
    }

    /**
     * Each getter's default throws with the same message, and only the subclass whose tag matches
     * overrides it; calling this on a StringValue throws, while an ArrayHyperValue returns its
     * array.
     */
    public long[] getEiLocationInfoAttributeTypeArrayHyper() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int[] getEiLocationInfoAttributeTypeArrayInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public String[] getEiLocationInfoAttributeTypeArrayString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long[] getEiLocationInfoAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * With a primitive return, a wrong-kind call cannot fall back to a default such as false;
     * throwing is the only outcome.
     */
    public boolean getEiLocationInfoAttributeTypeBoolean() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iLocationInfo$TiLocationInfoWGS84CoordinatePair getEiLocationInfoAttributeTypeCoordinatePair()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiLocationInfoAttributeTypeHyper() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiLocationInfoAttributeTypeInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iLocationInfo$TiLocationInfoKeyValuePair[] getEiLocationInfoAttributeTypeKeyValuePairs()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * LocationHandle, Hyper and UnsignedInt32 all return long, so only the tags 0x0003, 0x0006 and
     * 0x0005 tell which getter will succeed.
     */
    public long getEiLocationInfoAttributeTypeLocationHandle() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public iRoadShieldInfoTypes$TiRoadShieldInfoTypesRoadShieldInfo getEiLocationInfoAttributeTypeRoadShieldInformation()
            throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public String getEiLocationInfoAttributeTypeString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiLocationInfoAttributeTypeUnsignedInt16() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public long getEiLocationInfoAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Overrides drop the throws clause, so code in this package calling a getter on a concrete
     * subclass type needn't declare ReflectionBadParameterException.
     */
    public short getEiLocationInfoAttributeTypeUnsignedInt8() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }
}
