package com.obsatro.navui.taskkit.route;

/**
 * The kind of message an instruction trigger is for.
 */
public enum RouteGuidanceTask$InstructionTriggerListener$MessageType {
    EARLY_WARNING,
    MAIN_MESSAGE,
    CONFIRMATION_MESSAGE
}
