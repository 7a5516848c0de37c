package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Model;

import java.util.Collection;

/** The timeline of the route with its elements (traffic, speed cameras, stops...). */
public interface NavTimelineView extends NavView<NavTimelineView.Attributes> {

    /** The keys of the model of a NavTimelineView, each with the class of its value. */
    public enum Attributes implements Model$Attributes {
        ELEMENT_CLICK_LISTENER(NavOnElementClickListener.class),
        WIDE_ROUTE_BAR(Boolean.class),
        ROUTE_TYPE(NavRouteType.class),
        ROUTE_OFFSET(Integer.class),
        VISUAL_STATE(VisualState.class),
        IS_ON_SCREEN(Boolean.class),
        SCROLL_LISTENER(NavOnTimelineScrollListener.class),
        ELEMENTS(Collection.class),
        NEXT_ELEMENT_DISTANCE_VALUE(String.class),
        NEXT_ELEMENT_DISTANCE_UNIT(String.class),
        MINUTES_TEXT(String.class);

        private final Class<?> type;

        private Attributes(final Class<?> type) {
            this.type = type;
        }

        @Override
        public final Class<?> getType() {
            return type;
        }
    }
}
