package com.obsatro.navui.sigapikit.instruction;

/**
 * Makes the next instructions the Debug API's instruction listeners receive. DebugImpl keeps one
 * while instruction listeners are registered.
 */
public class NextInstructionGenerator {
}
