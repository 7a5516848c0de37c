/*
 * Values for how one spoken instruction is joined with the message of the next.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$CombineInstruction {
    NO_COMBINE,
    COMBINE_WITH_NEXT_MAIN_MESSAGE,
    COMBINE_WITH_NEXT_EARLY_WARNING_MESSAGE,
    SECOND_PART_OF_COMBINED_MESSAGE
}
