/*
 * Value type of the next-instruction view's INSTRUCTION_TYPE attribute. Plain turns, arrival
 * variants and two-step values such as LEFT_THEN_RIGHT are each separate constants, so code
 * switching on this enum has to handle each one.
 */
package com.obsatro.navui.viewkit;

/**
 * The instructionType enums to indicate the direction of the instruction. e.g. U-turn right, bear left
 */
public enum NavNextInstructionView$InstructionType {
        STRAIGHT,
        BEAR_LEFT,
        BEAR_RIGHT,
        LEFT,
        RIGHT,
        SHARP_LEFT,
        SHARP_RIGHT,
        U_TURN_LEFT,
        U_TURN_RIGHT,
        ARRIVAL,
        ARRIVAL_LEFT,
        ARRIVAL_RIGHT,
        ARRIVAL_WAYPOINT,
        ARRIVAL_WAYPOINT_LEFT,
        ARRIVAL_WAYPOINT_RIGHT,
        ARRIVAL_TRACK_START,
        LEFT_THEN_ARRIVAL,
        LEFT_THEN_ARRIVAL_TRACK_START,
        LEFT_THEN_LEFT,
        LEFT_THEN_RIGHT,
        RIGHT_THEN_ARRIVAL,
        RIGHT_THEN_ARRIVAL_TRACK_START,
        RIGHT_THEN_LEFT,
        RIGHT_THEN_RIGHT,
        FERRY,
        FREEWAY,
        LEFT_THEN_FERRY,
        RIGHT_THEN_FERRY,
        LEFT_THEN_FREEWAY,
        RIGHT_THEN_FREEWAY,
        /**
         * The SECOND_ and THIRD_ variants are distinct constants, not a count stored alongside a
         * direction.
         */
        SECOND_LEFT,
        THIRD_LEFT,
        SECOND_RIGHT,
        THIRD_RIGHT;
    }
