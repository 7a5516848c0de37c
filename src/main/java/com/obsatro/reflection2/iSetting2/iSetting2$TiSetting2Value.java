/*
 * Base of the settings tagged union: one static factory per tag builds the matching subclass, and
 * each typed getter here throws ReflectionBadParameterException unless the subclass for that tag
 * overrides it. The None tag uses this base class itself, so all four getters throw for it. The
 * proxies read discriminator first and call only the getter that matches it.
 */
package com.obsatro.reflection2.iSetting2;

import com.obsatro.reflection2.ReflectionBadParameterException;

/**
 * Tagged union containing one of the types supported by
 * the interface.
 */
public class iSetting2$TiSetting2Value {

    /** The discriminator identifying the type. */
    public final short discriminator;

    /** Constructor taking only the discriminator. */
    iSetting2$TiSetting2Value(final short discriminator) {
        // Set once and never changed; the proxies write it as the tag byte and switch on it to
        // choose the payload.
        this.discriminator = discriminator;
    }

    public static final iSetting2$TiSetting2Value EiSetting2ValueTypeArrayUnsignedInt8(final short[] value) {
        return new ArrayUnsignedInt8Value(value);
    }

    public static final iSetting2$TiSetting2Value EiSetting2ValueTypeBool(final boolean value) {
        return new BoolValue(value);
    }

    public static final iSetting2$TiSetting2Value EiSetting2ValueTypeInt(final int value) {
        return new IntValue(value);
    }

    public static final iSetting2$TiSetting2Value EiSetting2ValueTypeNone() {
        // None has no payload and so no subclass: a plain base instance carries just the tag.
        return new iSetting2$TiSetting2Value(iSetting2$TiSetting2ValueType.EiSetting2ValueTypeNone);
    }

    public static final iSetting2$TiSetting2Value EiSetting2ValueTypeString(final String value) {
        return new StringValue(value);
    }

    public short[] getEiSetting2ValueTypeArrayUnsignedInt8() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public boolean getEiSetting2ValueTypeBool() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public int getEiSetting2ValueTypeInt() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

    public String getEiSetting2ValueTypeString() throws ReflectionBadParameterException {
        throw new ReflectionBadParameterException("This object does not contain this type");
    }

}
