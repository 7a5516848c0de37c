package com.obsatro.navui.sigtaskkit.managers;

/**
 * Status codes the managers report to task listeners besides 0 (success).
 */
final class TaskKitConstants {
    /**
     * The request failed.
     */
    static final int STATUS_ERROR = 1;
    /**
     * The request is not allowed in the current state, e.g. removing the active profile.
     */
    static final int STATUS_ILLEGAL_OPERATION = 2;

    private TaskKitConstants() {
    }
}
