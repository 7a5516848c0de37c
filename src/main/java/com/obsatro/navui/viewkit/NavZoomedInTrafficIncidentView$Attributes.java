package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes for NavZoomedInTrafficIncidentView. Several constants share names with
 * NavZoomedInClientEventView$Attributes, but the two enums are distinct types and their constants
 * are not interchangeable.
 */
public enum NavZoomedInTrafficIncidentView$Attributes implements Model$Attributes
{
    /**
     * (Boolean) Sets whether wide route bar or regular should be shown.
     */
    WIDE_ROUTE_BAR(Boolean.class),

    /**
     * (NavOnClickListener) Click listener for the route bar
     */
    CLICK_LISTENER(NavOnClickListener.class),

    /**
     * (NavTimelineView.TimelineElementData) Element data that will be shown in timeline
     */
    ELEMENT(NavTimelineView.TimelineElementData.class),

    /**
     * (Integer) The horizon distance in full horizon meters.
     */
    HORIZON_DISTANCE(Integer.class),

    /**
     * (String) I.e. 13 in panels (left for 13km, left for 13min)
     */
    DISTANCE_VALUE(String.class),

    /**
     * (String) I.e. km or min in pannel (left for 13km, left for 13min)
     */
    DISTANCE_UNIT(String.class),

    /**
     * (String) basic value + top right message, i.e. Exit A14 (M1) or "total distance to destination 35 minutes"
     */
    REMAINING_LABEL(String.class),

    /**
     * (Boolean) Sets whether warning should be shown
     */
    SHOW_SPEEDING_WARNING(Boolean.class),

    ;

    private final Class<?> type;

    private NavZoomedInTrafficIncidentView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    /**
     * Returns the class given at declaration, e.g. Boolean for SHOW_SPEEDING_WARNING.
     */
    @Override
    public Class<?> getType()
    {
        return type;
    }
}
