/*
 * Lists the values SpeechStateManager stores and passes to its SpeechStateChangedListener
 * callbacks.
 */
package com.obsatro.navui.speechkit.v2.speechappkit.state;

/**
 *
 * SpeechState for speechScreen.
 */

public enum SpeechState {
    AVAILABLE, NOT_ALLOWED, DISABLED
}
