/*
 * Kinds of spoken instruction, from departure and turns through to arrival.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$Type {
    DEPARTURE,
    ARRIVAL,
    TURN,
    ROAD_CHANGE,
    DIRECTION_INFO,
    ARRIVAL_WAYPOINT
}
