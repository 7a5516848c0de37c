/*
 * Landmark positions an instruction can mention, with NONE meaning no landmark.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$LandmarkPosition {
    NONE,
    AT_THE_END_OF_THE_ROAD
}
