package com.obsatro.reflection2.iLocationSync;

import com.obsatro.reflection2.ReflectionBadParameterException;

/** The class that contains attribute objects for all supported types. */
public class iLocationSync$TiLocationSyncAttributeValue {

    /**
     * Constructor.
     *
     * @param _type The type of the attribute object.
     */
    private iLocationSync$TiLocationSyncAttributeValue( final short _type ) {

        // This is the only constructor that sets type. Because it is private, only the nil factory
        // and the delegating constructor below reach it; subclasses cannot call it directly.
        super();
        this.type = _type;
    }

    /**
     * Constructor used by the typed value subclasses.
     *
     * @param _type The type of the attribute object.
     * @param _unused Not used.
     */
    iLocationSync$TiLocationSyncAttributeValue( final short _type, final byte _unused ) {

        // The unused byte only gives this package-private constructor a signature distinct from
        // the private one. Typed subclasses in this package can call it, while code outside the
        // package cannot extend this class.
        this(_type);
    }

    /**
     * Get an unsigned byte attribute object. Stored in a short since java does not support unsigned bytes without bitmasking.
     *
     * @param _value the unsigned byte.
     * @return The unsigned byte attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeUnsignedInt8(final short _value) {

        // Returns the subclass whose only working getter is the UnsignedInt8 one. Callers pass 0
        // to 255, and the short keeps 255 positive where a byte would give -1.
        return new iLocationSync$TiLocationSyncAttributeValue$UnsignedInt8Value(_value);
    }

    /**
     * Get an unsigned short attribute object.
     *
     * @param _value the unsigned short.
     * @return The unsigned short attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeUnsignedInt16(final int _value) {

        // An int holds 0 to 65535 without sign trouble; as a short, 65535 would read as -1. No
        // range check is made.
        return new iLocationSync$TiLocationSyncAttributeValue$UnsignedInt16Value(_value);
    }

    /**
     * Get an nil attribute object.
     *
     * @return The nil attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeNil() {

        // Nil has no subclass. It is a plain instance of this class, so every typed getter on it
        // throws and type is the only thing to read.
        return new iLocationSync$TiLocationSyncAttributeValue(iLocationSync$TiLocationSyncAttributeType.EiLocationSyncAttributeTypeNil);
    }

    /**
     * Get a string attribute object.
     *
     * @param _value the string value.
     * @return The string attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeString(final String _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$StringValue(_value);
    }

    /**
     * Get an integer attribute object.
     *
     * @param _value the integer value.
     * @return The integer attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeInt32(final int _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$Int32Value(_value);
    }

    /**
     * Get an unsigned integer attribute object.
     *
     * @param _value the unsigned integer value.
     * @return The unsigned integer attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeUnsignedInt32(final long _value) {

        // A long holds 0 to 4294967295, while the same bits in an int would read as -1. Negative
        // longs are passed through unchecked.
        return new iLocationSync$TiLocationSyncAttributeValue$UnsignedInt32Value(_value);
    }

    /**
     * Get a long integer attribute object.
     *
     * @param _value the long value.
     * @return The long integer attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeHyper(final long _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$HyperValue(_value);
    }

    /**
     * Get an int32 array attribute object.
     *
     * @param _value the integer array.
     * @return the integer array object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeArrayInt32(final int[] _value) {

        // The array factories store the given array itself. A null or empty array is accepted as
        // is, and no length is compared with KiLocationSyncMaxAttributeArray (255).
        return new iLocationSync$TiLocationSyncAttributeValue$ArrayInt32Value(_value);
    }

    /**
     * Get a uint32 array attribute object.
     *
     * @param _value the unsigned integer array.
     * @return the unsigned integer array object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeArrayUnsignedInt32(final long[] _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$ArrayUnsignedInt32Value(_value);
    }

    /**
     * Get a string array attribute object.
     *
     * @param _values the string array.
     * @return the string array object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeArrayString(final String[] _values) {

        return new iLocationSync$TiLocationSyncAttributeValue$ArrayStringValue(_values);
    }

    /**
     * Get a long integer array attribute object.
     *
     * @param _value the long array.
     * @return the long array object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeArrayHyper(final long[] _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$ArrayHyperValue(_value);
    }

    /**
     * Get a boolean attribute object.
     *
     * @param _value the boolean setting.
     * @return the boolean attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeBoolean(final boolean _value) {

        return new iLocationSync$TiLocationSyncAttributeValue$BooleanValue(_value);
    }

    /**
     * Get a coordinate pair attribute object.
     *
     * @param _value the coordinate pair.
     * @return the coordinate pair attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeCoordinatePair(final iLocationSync$TiLocationSyncWGS84CoordinatePair _value) {

        // The coordinate pair is wrapped without any check on its latitude or longitude range.
        return new iLocationSync$TiLocationSyncAttributeValue$CoordinatePairValue(_value);
    }

    /**
     * Get a key-value pair attribute object.
     *
     * @param _values the key-value pairs.
     * @return the key-value pair attribute object.
     */
    public static final iLocationSync$TiLocationSyncAttributeValue EiLocationSyncAttributeTypeKeyValuePairs(final iLocationSync.TiLocationSyncKeyValuePair[] _values) {

        return new iLocationSync$TiLocationSyncAttributeValue$KeyValuePairsValue(_values);
    }

    /**
     * Method to read an string value from this attribute object.
     *
     * @throws ReflectionBadParameterException
     */
    public String getEiLocationSyncAttributeTypeString() throws ReflectionBadParameterException {

        // Every getter in this class throws. Each typed subclass overrides exactly the one getter
        // matching its type, so check type before calling a getter to avoid the exception.
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an integer value from this attribute object.
     *
     * @throws ReflectionBadParameterException
     */
    public int getEiLocationSyncAttributeTypeInt32() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an unsigned integer value from this attribute object.
     *
     * @throws ReflectionBadParameterException
     */
    public long getEiLocationSyncAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read a long integer value from this attribute object.
     *
     * @throws ReflectionBadParameterException
     */
    public long getEiLocationSyncAttributeTypeHyper() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an integer array from this attribute object.
     *
     * @return array of integers
     * @throws ReflectionBadParameterException
     */
    public int[] getEiLocationSyncAttributeTypeArrayInt32() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an unsigned integer array from this attribute object.
     *
     * @return array of unsigned integers
     * @throws ReflectionBadParameterException
     */
    public long[] getEiLocationSyncAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an long integer array from this attribute object.
     *
     * @return array of long integers
     * @throws ReflectionBadParameterException
     */
    public long[] getEiLocationSyncAttributeTypeArrayHyper() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read a boolean from this attribute object.
     *
     * @return boolean
     * @throws ReflectionBadParameterException
     */
    public boolean getEiLocationSyncAttributeTypeBoolean() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read a coordinate pair from this attribute object.
     *
     * @return coordinate pair.
     * @throws ReflectionBadParameterException
     */
    public iLocationSync$TiLocationSyncWGS84CoordinatePair getEiLocationSyncAttributeTypeCoordinatePair() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read the key-value pairs from this attribute object.
     *
     * @return key-value pairs.
     * @throws ReflectionBadParameterException
     */
    public iLocationSync.TiLocationSyncKeyValuePair[] getEiLocationSyncAttributeTypeKeyValuePairs() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an unsigned byte from this attribute object. Note: using a short because java does not support unsigned bytes
     * without bitmasking.
     *
     * @return the unsigned byte.
     * @throws ReflectionBadParameterException
     */
    public short getEiLocationSyncAttributeTypeUnsignedInt8() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read an unsigned short from this attribute object.
     *
     * @return the unsigned short.
     * @throws ReflectionBadParameterException
     */
    public int getEiLocationSyncAttributeTypeUnsignedInt16() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * Method to read a string array from this attribute object.
     *
     * @return the string array.
     * @throws ReflectionBadParameterException
     */
    public String[] getEiLocationSyncAttributeTypeArrayString() throws ReflectionBadParameterException {

        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    /**
     * This is set once from a constant in iLocationSync$TiLocationSyncAttributeType, and it never
     * changes afterwards. The constant's name matches the one getter that will not throw.
     */
    public final short type;

}
