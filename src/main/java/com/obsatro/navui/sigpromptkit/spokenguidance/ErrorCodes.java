package com.obsatro.navui.sigpromptkit.spokenguidance;

/**
 * This class contains the possible errors that can be reported back to the client.
 */
public class ErrorCodes {

    /**
     * The different error code types that apply to the {@link ErrorCodes}.
     */
    public enum Type {
        /** The request that was sent succeeded */
        ALL_FINE,

        /**
         * The prompt was rejected.
         */
        PROMPT_REJECTED,

        /**
         * This error is returned when the request fails to get audio focus.
         */
        FAILED_TO_GET_AUDIO_FOCUS,

        /**
         * An error occurred in the service.
         */
        SERVICE_ERROR,

        /**
         * The instruction could not be generated from the request.
         */
        ERROR_GENERATING_INSTRUCTION,

        /**
         * The instruction was not played because instructions are muted.
         */
        INSTRUCTIONS_MUTED,

        /**
         * The instruction was not played because of invalid timing.
         */
        INVALID_TIMING,

        /**
         * The operation could not be performed because early warnings are disabled.
         */
        EARLY_WARNINGS_DISABLED;
    };

}
