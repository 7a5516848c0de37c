/*
 * Units for distances spoken in an instruction, both metric and imperial.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$DistanceUnit {
    METERS,
    KILOMETERS,
    FEET,
    YARDS,
    MILES
}
