package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be set for a route preview view.
 */
public enum NavRoutePreviewView$Attributes implements Model$Attributes
{
    /**
     * WIDE_ROUTE_BAR and LOCKED_MODE share their names and Boolean type with constants in
     * NavRouteBarView.Attributes.
     */
    WIDE_ROUTE_BAR(Boolean.class),
    MESSAGE(String.class),
    INTERACTION_LISTENER(NavOnRoutePreviewInteractionListener.class),
    LOCKED_MODE(Boolean.class),
    ;

    private final Class<?> valueType;

    private NavRoutePreviewView$Attributes(final Class<?> type)
    {
        this.valueType = type;
    }

    @Override
    public final Class<?> getType()
    {
        return this.valueType;
    }
}
