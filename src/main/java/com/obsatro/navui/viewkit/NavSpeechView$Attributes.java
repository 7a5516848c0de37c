package com.obsatro.navui.viewkit;

import com.obsatro.navui.controlport.NavOnClickListener;
import com.obsatro.navui.core.Model$Attributes;

import java.util.ArrayList;

public enum NavSpeechView$Attributes implements Model$Attributes {
    TEXT(String.class),
    LEVEL_VALUE(Integer.class),
    SPEECH_STATUS(NavAsrMicStateView$Status.class),
    /**
     * Declared as the raw ArrayList class, so the type of the hint elements is not part of the
     * declared type.
     */
    HINTS(ArrayList.class),

    /**
     * Listener for the chrome buttons.
     */
    CHROME_BUTTONS_LISTENER(NavOnChromeListener.class),

    /**
     * Listener for when a user barges in.
     */
    BARGE_IN_LISTENER(NavOnClickListener.class),

    /**
     * Enable or disable features to support safe-drive mode.
     */
    SAFE_DRIVE_MODE_ENABLED(Boolean.class),

    /**
     * This lone semicolon ends the constant list. Thanks to the trailing comma before it,
     * constants can be added without touching other lines.
     */
    ;

    private final Class<?> valueType;

    NavSpeechView$Attributes(final Class<?> t) {
        this.valueType = t;
    }

    @Override
    public Class<?> getType() {
        return valueType;
    }
}
