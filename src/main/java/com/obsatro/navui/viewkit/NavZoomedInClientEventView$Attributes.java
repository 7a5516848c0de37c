package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * Attributes for NavZoomedInClientEventView. DISTANCE_VALUE and DISTANCE_UNIT are separate
 * Strings, e.g. "13" and "km", so the view receives number and unit already formatted.
 */
public enum NavZoomedInClientEventView$Attributes implements Model$Attributes
{
    /**
     * (Boolean) Sets whether wide route bar or regular should be shown.
     */
    WIDE_ROUTE_BAR(Boolean.class),

    /**
     * (NavOnClickListener) Click listener for the whole view
     */
    CLICK_LISTENER(NavOnClickListener.class),

    /**
     * (Integer) The horizon distance in full horizon meters.
     */
    HORIZON_DISTANCE(Integer.class),

    /**
     * (NavTimelineView.TimelineElementData) Element data that will be shown in timeline
     */
    ELEMENT(NavTimelineView.TimelineElementData.class),

    /**
     * (String) Basic value + top right message, e.g. "total distance to destination 35
     * minutes"
     */
    ENHANCED_REMAINING_LABEL(String.class),

    /**
     * (String) Basic value + top right message, e.g. "Exit X to A14 (M1)" or "Distance
     * to0 Pay XYZ istation 13 minutes" Used @ zoomed in
     */
    REMAINING_LABEL(String.class),

    /**
     * (String) Value of used distance in panels (left for 13km, left for 13min)
     */
    DISTANCE_VALUE(String.class),

    /**
     * (String) Unit of length or time in pannel (left for 13km, left for 13min)
     */
    DISTANCE_UNIT(String.class),

    /**
     * Ends the constant list. A trailing comma precedes it, so constants can be appended above.
     */
    ;

    private final Class<?> type;

    private NavZoomedInClientEventView$Attributes(final Class<?> type)
    {
        this.type = type;
    }

    @Override
    public Class<?> getType()
    {
        return type;
    }
}
