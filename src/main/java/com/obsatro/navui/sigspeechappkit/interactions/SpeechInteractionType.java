/*
 * Kind tags carried by TypedSpeechInteraction; ROUTE_SELECTION covers two factory methods.
 */
package com.obsatro.navui.sigspeechappkit.interactions;

public enum SpeechInteractionType {
    EMPTY,
    WUW,
    ASR,
    ALTERNATIVE_ROUTE,
    ROUTE_SELECTION,
    DESTINATION_PREDICTION,
    YES_NO_QUERY
}
