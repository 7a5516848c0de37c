/*
 * Lists the properties of the route decision view as Model$Attributes constants, each bound to the
 * class of its value, which getType returns. The three route buttons (primary, faster alternative
 * and two slower alternatives) each get the same triple of a click listener, a value string and a
 * unit string. Further keys cover zoom and pan control listeners, the viewable map area, the
 * combined toggle button and the map scale.
 */
package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The attributes that can be set for a route decision view.
 */
public enum NavRouteDecisionView$Attributes implements Model$Attributes
{
    BANNER(Boolean.class),
    TITLE_TEXT(String.class),
    ZOOM_LISTENER(NavOnZoomListener.class),
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),
    PAN_CONTROLS_VISIBILITY(Visibility.class),
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * Each button's value and unit are separate strings.
     */
    ROUTEBUTTON_PRIMARY_LISTENER(NavOnClickListener.class),
    ROUTEBUTTON_PRIMARY_VALUE(String.class),
    ROUTEBUTTON_PRIMARY_UNIT(String.class),

    ROUTEBUTTON_FASTER_ALTERNATIVE_LISTENER(NavOnClickListener.class),
    ROUTEBUTTON_FASTER_ALTERNATIVE_VALUE(String.class),
    ROUTEBUTTON_FASTER_ALTERNATIVE_UNIT(String.class),

    ROUTEBUTTON_SLOWER_ALTERNATIVE1_LISTENER(NavOnClickListener.class),
    ROUTEBUTTON_SLOWER_ALTERNATIVE1_VALUE(String.class),
    ROUTEBUTTON_SLOWER_ALTERNATIVE1_UNIT(String.class),

    ROUTEBUTTON_SLOWER_ALTERNATIVE2_LISTENER(NavOnClickListener.class),
    ROUTEBUTTON_SLOWER_ALTERNATIVE2_VALUE(String.class),
    ROUTEBUTTON_SLOWER_ALTERNATIVE2_UNIT(String.class),

    SHOW_ROUTEBUTTONS(Boolean.class),
    SHOW_DISTANCE_ICON(Boolean.class),

    /* Selected state of the combined toggle button and the listener for its changes. */
    TOGGLE_BUTTON_SELECTED(NavCombinedButton$Enabled.class),
    STATE_CHANGE_LISTENER(NavOnCombinedButtonChangeListener.class),

    MAP_SCALE_VIEW_VISIBILITY(Visibility.class),
    MAP_SCALE_VALUE(String.class),
    MAP_SCALE_UNIT(String.class),
    /**
     * Unlike the scale value and unit strings, the indicator length is an Integer.
     */
    MAP_SCALE_INDICATOR_LENGTH(Integer.class),

    ;

    /**
     * Final and assigned only in the constructor.
     */
    private final Class<?> valueType;

    private NavRouteDecisionView$Attributes(final Class<?> type)
    {
        this.valueType = type;
    }

    @Override
    public final Class<?> getType()
    {
        return this.valueType;
    }
}
