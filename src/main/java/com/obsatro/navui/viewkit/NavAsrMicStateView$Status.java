package com.obsatro.navui.viewkit;

/**
 * Defines the status of the mic
 */
public enum NavAsrMicStateView$Status {

    /**
     * ASR communicates with the user
     */
    TALKING,

    /**
     * Listening to the microphone
     */
    LISTENING,

    /**
     * ASR takes the input and processes it
     */
    BUSY
}
