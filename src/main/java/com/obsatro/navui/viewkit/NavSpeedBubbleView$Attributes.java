package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * <p>
 * Enumeration of attributes for this view
 */
public enum NavSpeedBubbleView$Attributes implements Model$Attributes {

    /** The visual state to display. */
    VISUAL_STATE(VisualState.class),

    // The speed the driver is current driving
    CURRENT_SPEED_VALUE(String.class),

    // The unit this speed is expressed in
    CURRENT_SPEED_UNIT(String.class),

    // The current name of the street
    CURRENT_STREET_NAME_TEXT(String.class),

    /**
     * Type of primary road info shields.
     * @see #PRIMARY_ROAD_SHIELD_TEXT
     */
    PRIMARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
    /**
     * The text shown on the current lane's road shield, if it is shown.
     */
    PRIMARY_ROAD_SHIELD_TEXT(String.class),

    /**
     * The direction shown on a road shield.
     *
     * @see #PRIMARY_ROAD_SHIELD_TEXT
     */
    PRIMARY_ROAD_SHIELD_DIRECTION(String.class),

    /**
     * Type of secondary road info shields.
     * @see #SECONDARY_ROAD_SHIELD_TEXT
     */
    SECONDARY_ROAD_SHIELD_TYPE(NavRoadInfoView$RoadShieldType.class),
    /**
     * The text shown on the secondary road info shield, if it is shown.
     */
    SECONDARY_ROAD_SHIELD_TEXT(String.class),

    /**
     * The direction shown on a secondary road shield.
     *
     * @see #SECONDARY_ROAD_SHIELD_TEXT
     */
    SECONDARY_ROAD_SHIELD_DIRECTION(String.class),

    /**
     * Specify the visual indication of our speeding state.
     */
    SPEEDING_STATE(NavSpeedBubbleView$SpeedingState.class),


    // The speed limit value.
    SPEED_LIMIT_VALUE(String.class),

    // The type of the shield surrounding the speed limit
    SPEED_LIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /** The secondary speed limit value. */
    SECONDARY_SPEED_LIMIT_VALUE(String.class),

    /** The identifier for the speed limit shield image. */
    SECONDARY_SPEED_LIMIT_SHIELD_IMAGE(String.class),

    /** The shape of the shield surrounding the secondary maximum speed. */
    SECONDARY_SPEED_LIMIT_SHIELD_SHAPE(NavSpeedLimitView$ShieldShape.class),

    /** The luminance of the secondary speed limit shield. */
    SECONDARY_SPEED_LIMIT_SHIELD_LUMINANCE(NavSpeedLimitView$ShieldLuminance.class),

    /** Should the current speed be shown? */
    SHOW_CURRENT_SPEED(Boolean.class),

    /** Should the current road be shown? */
    SHOW_CURRENT_ROAD(Boolean.class),

    /** Should the speeding warning be shown? */
    SHOW_SPEEDING_WARNING(Boolean.class),

    /**
     * Should the speeding warning use a foreground color?
     */
    FOREGROUND_COLOR_SPEEDING_WARNING(Boolean.class),

    /** Whether the speed bubble view is on screen. */
    IS_ON_SCREEN(Boolean.class),

    /**
     * Listener that will be notified of speed bubble visibility changes.
     */
    SPEED_BUBBLE_VISIBILITY_CHANGED_LISTENER(NavOnViewVisibilityChangedListener.class),

    /** Click listener for the view. */
    CLICK_LISTENER(NavOnClickListener.class),

    /** Click listener for the report speed camera button in the bubble. */
    REPORT_SPEED_CAMERA_CLICK_LISTENER(NavOnClickListener.class),

    /** Click listener for the report risk zone button. */
    REPORT_RISK_ZONE_CLICK_LISTENER(NavOnClickListener.class),

    /** The type of report button currently shown. */
    REPORT_BUTTON_TYPE(NavSpeedBubbleView$ReportButtonType.class),

    /** Visibility of the report button. */
    REPORT_BUTTON_VISIBLE(Boolean.class),

    /** Enable/disable the report button. */
    REPORT_BUTTON_ENABLED(Boolean.class),

    /**
     * This lone semicolon ends the constant list, so a constant can be appended after the trailing
     * comma without editing the previous line. Speeds and limits are String values, so they arrive
     * already formatted, with units in their own attributes. Flags are Boolean, and states,
     * shields and shapes are enums.
     */
    ;

    /**
     * Set once per constant during class initialization and never reassigned.
     */
    private final Class<?> valueType;

    /**
     * Runs once per constant, taking the class given in that constant's declaration.
     */
    NavSpeedBubbleView$Attributes(final Class<?> t) {
        this.valueType = t;
    }

    /**
     * Reports each key's value class through Model$Attributes; for example, CURRENT_SPEED_VALUE
     * gives String.class.
     */
    @Override
    public Class<?> getType() {
        return valueType;
    }
}
