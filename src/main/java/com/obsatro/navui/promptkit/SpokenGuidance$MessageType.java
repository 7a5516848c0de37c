/*
 * Lists the three kinds of message a spoken guidance instruction can be played as.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$MessageType {
    EARLY_WARNING,
    MAIN_MESSAGE,
    CONFIRMATION_MESSAGE
}
