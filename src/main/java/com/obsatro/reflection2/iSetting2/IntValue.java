/*
 * Int variant of the settings tagged union; only the int getter is overridden, so the other three
 * still throw.
 */
package com.obsatro.reflection2.iSetting2;

final class IntValue extends iSetting2$TiSetting2Value {

    private final int number;

    protected IntValue(final int number) {
        super(iSetting2$TiSetting2ValueType.EiSetting2ValueTypeInt);
        this.number = number;
    }

    @Override
    public final int getEiSetting2ValueTypeInt() {
        return this.number;
    }

}
