/*
 * Tagged union of attribute values: static factories build the variant for each type code, the
 * public type field says which variant an instance is, and the matching getter returns its
 * payload. The base getters all throw ReflectionBadParameterException and each subclass overrides
 * only its own, so reading a value as the wrong type fails instead of returning a default. The Nil
 * variant is a plain base instance with no payload and no working getter.
 */
package com.obsatro.reflection2.iPoiCategoryInfo;

import com.obsatro.reflection2.ReflectionBadParameterException;

public class iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue {
    public final short type;

    private iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue(short type) {
        super();
        this.type = type;
    }

    /**
     * Package-private route for the subclasses in this package; the byte argument only selects
     * this signature and is ignored, so only the type is kept.
     */
    iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue(short type, byte unused) {
        this(type);
    }

    /**
     * Nil values carry only the type code, so every getter called on them throws.
     */
    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeNil() {
        return new iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue(iPoiCategoryInfo$TiPoiCategoryInfoAttributeType.EiPoiCategoryInfoAttributeTypeNil);
    }

    public long[] getEiPoiCategoryInfoAttributeTypeArrayUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeArrayUnsignedInt32(long[] values) {
        return new UnsignedInt32ArrayValue(values);
    }

    public int getEiPoiCategoryInfoAttributeTypeUnsignedInt16() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeUnsignedInt16(int value) {
        return new UnsignedInt16Value(value);
    }

    public long getEiPoiCategoryInfoAttributeTypeUnsignedInt32() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeUnsignedInt32(long value) {
        return new UnsignedInt32Value(value);
    }

    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeString(String value) {
        return new StringValue(value);
    }

    public String getEiPoiCategoryInfoAttributeTypeString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public static final iPoiCategoryInfo$TiPoiCategoryInfoAttributeValue EiPoiCategoryInfoAttributeTypeBoolean(boolean value) {
        return new BooleanValue(value);
    }

    public boolean getEiPoiCategoryInfoAttributeTypeBoolean() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

}
