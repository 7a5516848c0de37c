package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Creates barge-in and haptic events; obtained through
 * SpeechPlatformContext.getSpeechEventsFactory.
 */
public interface SpeechEventFactory {

    /**
     * Creates a {@link SpeechEvent} for a barge-in event.
     */
    SpeechEvent createBargeInEvent();

    /**
     * Creates a {@link SpeechEvent} for a haptic event.
     */
    SpeechEvent createHapticEvent(int code, int value);
}
