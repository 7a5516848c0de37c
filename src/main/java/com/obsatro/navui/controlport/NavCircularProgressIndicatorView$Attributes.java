package com.obsatro.navui.controlport;

import android.graphics.drawable.Drawable;

import com.obsatro.navui.core.Model$Attributes;

/**
 * This holds a possible set of attributes/properties that can be applied to
 * NavCircularProgressIndicatorView instances.
 */
public enum NavCircularProgressIndicatorView$Attributes implements Model$Attributes {

    /**
     * Property containing the content icon (Drawable) in the center of the view.<br>
     *
     * Possible type is Drawable.
     */
    ICON(Drawable.class),

    /**
     * Property containing the progress value of the indicator.<br>
     *
     * Possible type is Integer.
     */
    PROGRESS_VALUE(Integer.class);

    /**
     * Expected value class: Drawable for ICON, Integer for PROGRESS_VALUE.
     */
    private final Class<?> type;

    /**
     * A new attribute must pass the class its values will have.
     */
    private NavCircularProgressIndicatorView$Attributes(final Class<?> type) {
        this.type = type;
    }

    /**
     * Final so that no constant body can change the reported type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
