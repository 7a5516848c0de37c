/*
 * Loading stage of a SigInstruction, ordered from least to most data.
 */
package com.obsatro.navui.sigtaskkit.route;

public enum SigInstruction$InstructionStage {
    THUMBNAIL, OVERVIEW, COMPLETE
}
