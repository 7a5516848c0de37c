package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavCombinedButton$Enabled;
import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.controlport.NavOnCombinedButtonChangeListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

/**
 * The attributes that can be used by a NavFindAlternativeRouteView.
 */
public enum NavFindAlternativeRouteView$Attributes implements Model$Attributes {
    /**
     * Set banner visible or gone. Type {@link Boolean}.
     */
    BANNER(Boolean.class),

    /**
     * The text of the title label. Type {@link String}.
     */
    TITLE_TEXT(String.class),

    /**
     * The zoom listener. Type {@link com.obsatro.navui.viewkit.NavOnZoomListener}.
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * The pan control interaction listener. Type {@link
     * com.obsatro.navui.viewkit.NavOnPanControlsListener}.
     */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /**
     * The visibility of the pan controls. Type {@link Visibility}.
     */
    PAN_CONTROLS_VISIBILITY(Visibility.class),

    /**
     * The viewable area change listener. Type {@link
     * com.obsatro.navui.viewkit.NavOnViewableAreaChangedListener}.
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * The click listener for the primary route button. Type {@link NavOnClickListener}.
     */
    ROUTEBUTTON_PRIMARY_LISTENER(NavOnClickListener.class),

    /**
     * The ETA HH:MM text format value of the primary route button. Type {@link String}.
     */
    ROUTEBUTTON_PRIMARY_VALUE(String.class),

    /**
     * The time unit text of the primary route button. Type {@link String}.
     */
    ROUTEBUTTON_PRIMARY_UNIT(String.class),

    /**
     * The center point of the primary route button, using screen coordinates. Type {@link
     * Point}.
     */
    ROUTEBUTTON_PRIMARY_CENTER_POINT(Point.class),

    /**
     * The index number of the route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_PRIMARY_NUMBER_LABEL_TEXT(String.class),

    /**
     * The index word of the route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_PRIMARY_DIGIT_LABEL_TEXT(String.class),

    /**
     * The click listener for the first alternative route button. Type {@link
     * NavOnClickListener}.
     */
    ROUTEBUTTON_ALTERNATIVE1_LISTENER(NavOnClickListener.class),

    /**
     * The ETA HH:MM text format value of the first alternative route button. Type {@link
     * String}.
     */
    ROUTEBUTTON_ALTERNATIVE1_VALUE(String.class),

    /**
     * The time unit text of the first alternative route button. Type {@link String }.
     */
    ROUTEBUTTON_ALTERNATIVE1_UNIT(String.class),

    /**
     * The center point of the first alternative route button, using screen coordinates.
     */
    ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT(Point.class),

    /**
     * The index number of the first alternative route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT(String.class),

    /**
     * The index word of the first alternative route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT(String.class),

    /**
     * The click listener for the second alternative route button. Type {@link
     * NavOnClickListener}.
     */
    ROUTEBUTTON_ALTERNATIVE2_LISTENER(NavOnClickListener.class),

    /**
     * The ETA HH:MM text format value of the second alternative route button. Type {@link
     * String}.
     */
    ROUTEBUTTON_ALTERNATIVE2_VALUE(String.class),

    /**
     * The time unit text of the second alternative route button. Type {@link String}.
     */
    ROUTEBUTTON_ALTERNATIVE2_UNIT(String.class),

    /**
     * The center point of the second alternative route button, using screen coordinates.
     */
    ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT(Point.class),

    /**
     * The index number of the second alternative route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT(String.class),

    /**
     * The index word of the second alternative route used for ASR. Type {@link String}.
     */
    ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT(String.class),

    /**
     * The ASR hint text of the route buttons. Type {@link String}.
     */
    ROUTEBUTTON_ASR_HINT_TEXT(String.class),

    /**
     * Speech status of Asr
     */
    SPEECH_STATUS(NavAsrMicStateView$Status.class),

    /**
     * If ASR is enabled (in settings menu)
     */
    ASR_ENABLED(Boolean.class),

    /**
     * Set routebuttons visible or gone. Type {@link Boolean}.
     */
    SHOW_ROUTEBUTTONS(Boolean.class),

    /**
     * Set km icon visible or gone. Type {@link Boolean}.
     */
    SHOW_DISTANCE_KM_ICON(Boolean.class),

    /**
     * Combined button state For toggling between avoiding traffic or not
     */
    TOGGLE_BUTTON_SELECTED(NavCombinedButton$Enabled.class),

    /**
     * Combined button listener Listing to avoid traffic states
     */
    STATE_CHANGE_LISTENER(NavOnCombinedButtonChangeListener.class),


    /**
     * Ends the constant list. The primary route and both alternatives each have six parallel
     * attributes: listener, value, unit, center point, number label and digit label. A further
     * route button needs six new constants here; the buttons are not indexed.
     */
    ;

    /**
     * The class a model value for this attribute must have. CENTER_POINT values are Points in
     * screen coordinates, and the button texts and ASR labels are Strings. TOGGLE_BUTTON_SELECTED
     * holds a NavCombinedButton$Enabled, not a Boolean.
     */
    private final Class<?> type;


    /**
     * Runs once per constant when the enum loads; the stored type never changes afterwards.
     */
    private NavFindAlternativeRouteView$Attributes(Class<?> type) {
        this.type = type;
    }

    /**
     * Declared final, so a constant cannot supply its own result. The class given to the
     * constructor is always what comes back.
     */
    @Override
    public final Class<?> getType() {
        return type;
    }

}
