/*
 * Array variant of the settings tagged union, carrying the EiSetting2ValueTypeArrayUnsignedInt8
 * tag.
 */
package com.obsatro.reflection2.iSetting2;

final class ArrayUnsignedInt8Value extends iSetting2$TiSetting2Value {

    private final short[] values;

    protected ArrayUnsignedInt8Value(final short[] values) {
        super(iSetting2$TiSetting2ValueType.EiSetting2ValueTypeArrayUnsignedInt8);
        this.values = values;
    }

    @Override
    public final short[] getEiSetting2ValueTypeArrayUnsignedInt8() {
        // Returns the stored array itself, not a copy, so any edits to it are shared.
        return this.values;
    }

}
