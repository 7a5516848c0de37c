package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be set for a route progress view.
 */
public enum NavRouteProgressView$Attributes implements Model$Attributes
{
    /**
     * These have the same names and types as the progress attributes in
     * NavRouteBarView.Attributes, but SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY comes last here, so
     * the ordinals differ.
     */
    WIDE_ROUTE_BAR(Boolean.class),
    ROUTE_PLANNING_PROGRESS_ICON(NavRouteProgressView$IconType.class),
    ROUTE_PLANNING_PROGRESS_VALUE(String.class),
    ROUTE_PLANNING_PROGRESS_UNIT(String.class),
    ROUTE_PLANNING_PROGRESS_LABEL(String.class),
    ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL(String.class),
    SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY(Boolean.class),

    ;

    private final Class<?> valueType;

    private NavRouteProgressView$Attributes(final Class<?> type)
    {
        this.valueType = type;
    }

    @Override
    public final Class<?> getType()
    {
        return this.valueType;
    }
}
