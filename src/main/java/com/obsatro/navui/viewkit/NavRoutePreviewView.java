package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

/**
 * Provides access to the Route Preview View.
 */
public interface NavRoutePreviewView extends NavView<NavRoutePreviewView.Attributes> {

    /**
     * The attributes that can be set for a route preview view.
     */
    public enum Attributes implements Model$Attributes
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
}
