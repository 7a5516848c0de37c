/*
 * Turn directions an instruction can carry, from a slight bear to a U-turn.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$Direction {
    BEAR_RIGHT,
    RIGHT,
    SHARP_RIGHT,
    BEAR_LEFT,
    LEFT,
    SHARP_LEFT,
    U_TURN,
    STRAIGHT
}
