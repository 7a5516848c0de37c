package com.obsatro.navui.sigpromptkit.spokenguidance;

/**
 * Holder for the messages used internally by the spoken guidance service.
 */
public class ServiceMessages {
}
