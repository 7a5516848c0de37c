/*
 * Names the model attributes of a setting screen row; each constant keeps the class its value must
 * have, which getType returns.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

public enum NavSettingScreenView$Attributes implements Model$Attributes {

    /**
     * Title and value take any CharSequence, so styled text fits.
     */
    TITLE(CharSequence.class),
    VALUE(CharSequence.class),
    CLICK_LISTENER(NavOnClickListener.class);

    private final Class<?> valueType;

    NavSettingScreenView$Attributes(Class<?> valueType) {
        this.valueType = valueType;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
