package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

import java.util.EnumSet;

/**
 * The attributes that can be used by a NavHazmatView
 */
public enum NavHazmatView$Attributes implements Model$Attributes {
    /**
     * The title label. Type {@link CharSequence}
     */
    TITLE(CharSequence.class),

    /**
     * The set of hazmat classes. Type {@link EnumSet}
     */
    HAZMAT_SET(EnumSet.class),

    /**
     * Ends the constant list. HAZMAT_SET stores the raw EnumSet class, so getType does not record
     * which enum the set holds.
     */
    ;
    private final Class<?> type;


    private NavHazmatView$Attributes(Class<?> type) {
        this.type = type;
    }


    @Override
    public final Class<?> getType() {
        return type;
    }
}
