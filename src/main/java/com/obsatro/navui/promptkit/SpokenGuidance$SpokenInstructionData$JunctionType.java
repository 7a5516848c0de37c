/*
 * Kinds of junction at which an instruction's maneuver takes place.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$JunctionType {
    REGULAR,
    ROUNDABOUT,
    BIFURCATION
}
