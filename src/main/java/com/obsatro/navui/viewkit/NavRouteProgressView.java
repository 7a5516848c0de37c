package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * View component for indicating route planning progress.
 */
public interface NavRouteProgressView extends NavView<NavRouteProgressView.Attributes> {

    /**
     * The attributes that can be set for a route progress view.
     */
    public enum Attributes implements Model$Attributes
    {
        /**
         * These have the same names and types as the progress attributes in
         * NavRouteBarView.Attributes, but SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY comes last here, so
         * the ordinals differ.
         */
        WIDE_ROUTE_BAR(Boolean.class),
        ROUTE_PLANNING_PROGRESS_ICON(NavRouteProgressView.IconType.class),
        ROUTE_PLANNING_PROGRESS_VALUE(String.class),
        ROUTE_PLANNING_PROGRESS_UNIT(String.class),
        ROUTE_PLANNING_PROGRESS_LABEL(String.class),
        ROUTE_PLANNING_PROGRESS_SECONDARY_LABEL(String.class),
        SHOW_ROUTE_PLANNING_PROGRESS_QUANTITY(Boolean.class),

        ;

        private final Class<?> valueType;

        private Attributes(final Class<?> type)
        {
            this.valueType = type;
        }

        @Override
        public final Class<?> getType()
        {
            return this.valueType;
        }
    }

    /**
     * Type of the image displayed in the bar.
     */
    public enum IconType
    {
        /**
         * NONE is an explicit constant, so the no-icon case needs no null value.
         */
        NONE, NAVCLOUD_ROUTE
    }
}
