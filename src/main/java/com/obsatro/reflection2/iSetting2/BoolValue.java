/*
 * Boolean variant of the settings tagged union; overriding the bool getter is what stops the base
 * class from throwing for this tag.
 */
package com.obsatro.reflection2.iSetting2;

final class BoolValue extends iSetting2$TiSetting2Value {

    private final boolean flag;

    protected BoolValue(final boolean flag) {
        super(iSetting2$TiSetting2ValueType.EiSetting2ValueTypeBool);
        this.flag = flag;
    }

    @Override
    public final boolean getEiSetting2ValueTypeBool() {
        return this.flag;
    }

}
