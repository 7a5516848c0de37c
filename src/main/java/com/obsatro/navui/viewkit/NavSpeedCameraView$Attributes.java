package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

/**
 * The list of attributes for the {@link NavSpeedCameraView}.
 * 
 */
public enum NavSpeedCameraView$Attributes implements Model$Attributes {

    /** This attribute is used to indicate whether the 'route' element is visible or not. */
    WIDE_ROUTE_BAR(Boolean.class),

    /** The listener that is triggered when the view is clicked. */
    CLICK_LISTENER(NavOnClickListener.class),

    /**
     * Distance to next camera. String value representing camera distance formatted and rounded for
     * display (e.g. "200") together with the distance unit.
     */
    DISTANCE_TO_NEXT_CAMERA_VALUE(String.class),

    /** Unit of the distance to next camera. */
    DISTANCE_TO_NEXT_CAMERA_UNIT(String.class),

    /**
     * Current distance to next camera. Useful for listeners to calculate the progress.
     */
    CURRENT_DISTANCE_TO_NEXT_CAMERA(Float.class),

    /**
     * Current distance to the end of the safety zone. Useful for listeners to calculate the
     * progress.
     */
    CURRENT_DISTANCE_TO_ZONE_END(Float.class),

    /** Enable/disable display content slide animation. */
    SMOOTH_CAMERA_ANIMATION(Boolean.class),

    /**
     * When set to true, the view will go to "countdown" mode, e.g. approaching the user.
     */
    DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA(Boolean.class),

    /**
     * When set to true, the view will go to "countdown" mode, e.g. show distance to the end of
     * this "safety zone".
     */
    DISTANCE_TO_NEXT_CAMERA_SHOW_MOVING_CAMERA_ZONE_END(Boolean.class),

    /** Indicates whether we are still in the same safety zone. */
    SAFETY_ZONE_CONTINUES(Boolean.class),

    /** The mode in which the view must be shown, to support average speed zones. */
    AVERAGE_SPEED_MODE(NavSpeedCameraView$AverageSpeedMode.class),

    /**
     * String value representing the label for the average speed (e.g. "Avg.", "Avg:", "average"
     * etc.).
     */
    AVERAGE_SPEED_LABEL(String.class),

    /**
     * String value representing the average speed, rounded and formatted for display (e.g.
     * "145 km/h").
     */
    AVERAGE_SPEED_VALUE(String.class),

    /** The speed limit inside this camera's safety zone (when speeding). */
    SPEEDLIMIT_VALUE(String.class),

    /** The shape of the speed limit's shield inside this camera's safety zone. */
    SPEEDLIMIT_SHIELD_TYPE(NavSpeedLimitView$ShieldType.class),

    /** Whether an impending speed limit change is to be announced by this camera. */
    SPEEDLIMIT_IMPENDING_CHANGE(Boolean.class),

    /**
     * The type of camera.
     */
    CAMERA_TYPE(NavTimelineView.TimelineElementType.class),

    /**
     * The current warning mode of this camera.
     */
    WARNING_MODE(NavSpeedCameraView$WarningMode.class),

    /**
     * This indicates whether this view is currently on screen or not. This is used for
     * performance reasons, when this view is not on screen we can skip certain updates.
     */
    IS_ON_SCREEN(Boolean.class);

    /**
     * Declared value type per key. The two CURRENT_DISTANCE keys are Float values for progress
     * calculations. DISTANCE_TO_NEXT_CAMERA_VALUE and DISTANCE_TO_NEXT_CAMERA_UNIT are display
     * strings set separately, so "200" and its unit arrive under two keys.
     */
    private final Class<?> valueType;

    /**
     * Each constant fixes its type once here. CAMERA_TYPE reuses
     * NavTimelineView.TimelineElementType and SPEEDLIMIT_SHIELD_TYPE reuses
     * NavSpeedLimitView$ShieldType instead of declaring enums of their own.
     */
    private NavSpeedCameraView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so a constant cannot override the type. SPEEDLIMIT_VALUE and AVERAGE_SPEED_VALUE are
     * preformatted Strings, not numbers.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
