/*
 * String variant of the settings tagged union; the text is kept exactly as passed, null included,
 * and returned by the overridden getter.
 */
package com.obsatro.reflection2.iSetting2;

final class StringValue extends iSetting2$TiSetting2Value {

    private final String text;

    protected StringValue(final String text) {
        super(iSetting2$TiSetting2ValueType.EiSetting2ValueTypeString);
        this.text = text;
    }

    @Override
    public final String getEiSetting2ValueTypeString() {
        return this.text;
    }

}
