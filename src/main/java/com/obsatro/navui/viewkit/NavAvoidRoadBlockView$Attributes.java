package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;
import com.obsatro.navui.core.Point;

/**
 * The Attributes enum contains the set of attributes used by the
 * implementation of this view.
 *
 */
public enum NavAvoidRoadBlockView$Attributes implements Model$Attributes {

    /**
     * If {@code true}, then banner is visible ,else banner is invisible.
     *
     * @key-type Boolean
     */
    BANNER(Boolean.class),

    /**
     * Property to define the text to the Title label.
     *
     * <p>
     * Used on {@link #BANNER}.
     *
     */
    TITLE_TEXT(String.class),
    /**
     * Property to define the zoom control listener.
     *
     * @key-type NavOnZoomListener.
     */
    ZOOM_LISTENER(NavOnZoomListener.class),

    /**
     * The listener made available for the PanControls
     *
     * @key-type NavOnPanControlsListener.
     */
    PAN_CONTROLS_INTERACTION_LISTENER(NavOnPanControlsListener.class),

    /**
     * The visibility of the PanControls
     *
     * @key-type {@link Visibility}
     * @see Visibility
     */
    PAN_CONTROLS_VISIBILITY(Visibility.class),
    /**
     * Property to define the NavOnViewableAreaChangedListener
     *
     * @key-type NavOnViewableAreaChangedListener .
     */
    MAP_VIEWABLE_AREA_LISTENER(NavOnViewableAreaChangedListener.class),

    /**
     * Property to display route button action.
     *
     * @key-type NavOnClickListener.
     */
    ROUTEBUTTON_PRIMARY_LISTENER(NavOnClickListener.class),

    /**
     * Property to display route button time value.
     *
     * @key-type String.
     */
    ROUTEBUTTON_PRIMARY_VALUE(String.class),

    /**
     * Property to display route button time unit.
     *
     * @key-type String.
     */
    ROUTEBUTTON_PRIMARY_UNIT(String.class),

    /**
     * Property to display the correct point in the center of route button.
     *
     * @key-type Point.
     */
    ROUTEBUTTON_PRIMARY_CENTER_POINT(Point.class),

    /**
     * Property to display route button action.
     *
     * @key-type NavOnClickListener.
     */
    ROUTEBUTTON_ALTERNATIVE1_LISTENER(NavOnClickListener.class),

    /**
     * Property to display route button time value.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE1_VALUE(String.class),

    /**
     * Property to display route button time unit.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE1_UNIT(String.class),

    /**
     * Property to display the correct point in the center of route button.
     *
     * @key-type Point.
     */
    ROUTEBUTTON_ALTERNATIVE1_CENTER_POINT(Point.class),

    /**
     * Property to display route button action.
     *
     * @key-type NavOnClickListener.
     */
    ROUTEBUTTON_ALTERNATIVE2_LISTENER(NavOnClickListener.class),

    /**
     * Property to display route button time value.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE2_VALUE(String.class),

    /**
     * Property to display route button time unit.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE2_UNIT(String.class),

    /**
     * Property to display the correct point in the center of route button.
     *
     * @key-type Point.
     */
    ROUTEBUTTON_ALTERNATIVE2_CENTER_POINT(Point.class),

    /**
     * Whether the route buttons are currently visible to be clicked or not.
     *
     * @key-type Boolean
     */
    SHOW_ROUTEBUTTONS (Boolean.class),
    /**
     * Property to display the route alternative number label on the first alternative route button.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE1_NUMBER_LABEL_TEXT(String.class),
    /**
     * Property to display the route alternative digit label on the first alternative route button.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE1_DIGIT_LABEL_TEXT(String.class),

    /**
     * Property to display the route alternative number label on the second alternative route button.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE2_NUMBER_LABEL_TEXT(String.class),

    /**
     * Property to display the route alternative digit label on the second alternative route button.
     *
     * @key-type String.
     */
    ROUTEBUTTON_ALTERNATIVE2_DIGIT_LABEL_TEXT(String.class),

    /**
     * Property to display hint for the asr
     *
     * @key-type String.
     */
    ROUTEBUTTON_ASR_HINT_TEXT(String.class),

    /**
     * The speech status
     *
     * @key-type {@link NavAsrMicStateView$Status}
     */
    SPEECH_STATUS(NavAsrMicStateView$Status.class);


    /**
     * The route button keys come in three sets, PRIMARY, ALTERNATIVE1 and ALTERNATIVE2, each with
     * a listener, a time value, a time unit and a center Point; only the two alternatives add
     * number and digit label texts. Value and unit are separate Strings, so a time such as 12 min
     * is passed as "12" and "min". BANNER and SHOW_ROUTEBUTTONS take Boolean, while
     * PAN_CONTROLS_VISIBILITY takes Visibility, so the pan controls use a different value type for
     * the same kind of show or hide switch. ROUTEBUTTON_ASR_HINT_TEXT is a single String shared by
     * all three buttons rather than one per set.
     */
    NavAvoidRoadBlockView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so no constant can override the type; SPEECH_STATUS therefore always reports
     * NavAsrMicStateView$Status, the same type used by the ASR list and mic state views.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }

    /**
     * One Class per constant, fixed when the enum class loads.
     */
    private final Class<?> valueType;

}
