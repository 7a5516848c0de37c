/*
 * Distance units a voice supports, including a combined meters-and-yards option.
 */
package com.obsatro.navui.promptkit;

public enum Voice$VoiceDistanceUnit {
    UNKNOWN,
    ALL,
    METERS,
    YARDS,
    METERS_YARDS,
    FEET
}
