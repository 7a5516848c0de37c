package com.obsatro.navui.sigtaskkit.internals;

/**
     * Possible statuses of instruction triggers that can be received as callbacks.
     */
    public enum RouteInfo$InstructionTriggerListener$InstructionTriggersStatus {
        /**
         * Delivered to listeners added with addInstructionTriggersListener.
         */
        STARTED,
        STOPPED,
        FAILURE,
    }
