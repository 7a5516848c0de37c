package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Event produced by SpeechEventFactory; it is sent only when post is called.
 */
public interface SpeechEvent {

    /**
     * Posts the event.
     */
    void post();
}
