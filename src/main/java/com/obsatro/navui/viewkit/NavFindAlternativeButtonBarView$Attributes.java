/*
 * Defines the two model keys of the find-alternative button bar, each paired with the class its
 * stored value is expected to have.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnDirectiveClickedListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.List;

/**
 * All attributes for this view
 */
public enum NavFindAlternativeButtonBarView$Attributes implements Model$Attributes {
    /**
     * Type {@link NavOnDirectiveClickedListener}
     */
    CLICK_LISTENER(NavOnDirectiveClickedListener.class),
    /**
     * Type {@link List}
     */
    FILTERED_DIRECTIVE_LIST(List.class),

    ;

    private final Class<?> type;


    private NavFindAlternativeButtonBarView$Attributes(Class<?> type) {
        this.type = type;
    }

    /**
     * Returns the class passed to the constructor, e.g. List for FILTERED_DIRECTIVE_LIST; that raw
     * class carries no element type.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }
}
