/*
 * Forms of road an instruction can lead onto: regular, freeway or ferry.
 */
package com.obsatro.navui.promptkit;

public enum SpokenGuidance$SpokenInstructionData$RoadForm {
    REGULAR,
    FREEWAY,
    FERRY
}
