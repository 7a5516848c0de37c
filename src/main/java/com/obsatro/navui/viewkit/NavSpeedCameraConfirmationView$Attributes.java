package com.obsatro.navui.viewkit;

import com.obsatro.navui.core.Model$Attributes;

/**
 * The list of attributes for the {@link NavSpeedCameraConfirmationView}.
 * 
 */
public enum NavSpeedCameraConfirmationView$Attributes implements Model$Attributes {

    /** When set to true, the view layout is changed to avoid the routebar. */
    WIDE_ROUTE_BAR(Boolean.class),

    /**
     * The question string (e.g. "is there still a camera?). This string may depend on the camera
     * type.
     */
    QUESTION_TEXT(String.class),

    /**
     * The string to display after the answer "yes" (this may depend on the camera type). For
     * example "Stopwatch!".
     */
    YES_RESPONSE_TEXT(String.class),

    /**
     * The string to display after the answer "no" (this may depend on the camera type). For
     * example "Thanks, we'll decide what to do".
     */
    NO_RESPONSE_TEXT(String.class),

    /** The text for the "yes" button. */
    YES_BUTTON_TEXT(CharSequence.class),

    /** The text for the "no" button. */
    NO_BUTTON_TEXT(CharSequence.class),

    /** the listener for the yes and no buttons. */
    LISTENER(NavSpeedCameraConfirmationView$NavOnSpeedCameraConfirmationListener.class),

    /** the state of the confirmation dialog. */
    STATE(NavSpeedCameraConfirmationView$State.class),

    /** When set to true, the view layout is changed be suitable for locked mode device. */
    LOCKED_MODE(Boolean.class);

    /**
     * Declared class of the value stored under each key, for example Boolean for WIDE_ROUTE_BAR
     * and LOCKED_MODE.
     */
    private final Class<?> valueType;

    /**
     * Each constant fixes its type once here. The two button texts declare CharSequence, while the
     * question and both response texts declare String.
     */
    private NavSpeedCameraConfirmationView$Attributes(final Class<?> valueType) {
        this.valueType = valueType;
    }

    /**
     * Final, so no constant can override the type with a constant-specific body.
     */
    @Override
    public final Class<?> getType() {
        return valueType;
    }
}
