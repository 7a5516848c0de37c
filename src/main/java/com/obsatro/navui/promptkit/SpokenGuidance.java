/*
 * Contract for spoken guidance. It builds instruction records, either blank or from a route
 * Instruction with distance, speed, formatter type and route offset. It then plays a record as a
 * chosen message type and returns a UUID for that playback. Listeners registered here receive
 * lifecycle callbacks for these plays.
 */
package com.obsatro.navui.promptkit;

import com.obsatro.navui.taskkit.route.Instruction;
import com.obsatro.navui.util.DistanceFormattingUtil;

import java.util.UUID;

public interface SpokenGuidance extends AudiblePrompt {
    SpokenGuidance$SpokenInstructionData createSpokenInstructionData();

    boolean isPlayingInstruction();

    void registerSpokenGuidanceListener(SpokenGuidance$SpokenInstructionListener spokenInstructionListener);

    void stopInstructions();

    void unregisterSpokenGuidanceListener(SpokenGuidance$SpokenInstructionListener spokenInstructionListener);

    SpokenGuidance$SpokenInstructionData createSpokenInstruction(SpokenGuidance$MessageType messageType,
            Instruction instruction, int distance, int speed, boolean forceObeyCombination,
            DistanceFormattingUtil.FormatterType formatterType, int routeOffset);

    UUID playInstruction(SpokenGuidance$SpokenInstructionData spokenInstructionData,
            SpokenGuidance$MessageType messageType);

    /**
     * interruptCurrent chooses whether an instruction already playing is cut off for this one.
     */
    UUID playInstruction(SpokenGuidance$SpokenInstructionData spokenInstructionData,
            SpokenGuidance$MessageType messageType, boolean interruptCurrent);

    /**
     * Plays the last instruction again as the given message type, at a new distance.
     */
    UUID repeatLastInstruction(SpokenGuidance$MessageType messageType, int distance);

    int adjustSpokenInstructionDistance(int distance, int speed);

    /**
     * Also takes the audio source type the instruction is played under.
     */
    UUID playInstruction(SpokenGuidance$SpokenInstructionData spokenInstructionData,
            SpokenGuidance$MessageType messageType, boolean interruptCurrent,
            AudioPolicy$AudioSourceTypes audioSourceTypes);
}
