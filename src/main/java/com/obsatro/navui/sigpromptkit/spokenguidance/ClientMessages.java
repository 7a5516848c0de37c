package com.obsatro.navui.sigpromptkit.spokenguidance;

/**
 * This class indicate the message types that are send from the service to the client.
 */
public class ClientMessages {

    /**
     * The different message types that the service can send.
     */
    public enum Type {
        /** Indicate that an error has occurred. */
        ERROR,

        /**
         * This event is sent when an instruction that was requested by that client has finished
         * being played.
         */
        PROMPT_COMPLETED,

        /**
         * This event is sent when an instruction that was requested by that client was interrupted.
         */
        PROMPT_INTERRUPTED,

        /**
         * This event is sent when an instruction that was requested by that client has failed to be
         * played.
         */
        PROMPT_FAILED,

        /**
         * Response sent from the service as a result of an instruction request by the client.
         */
        INSTRUCTION_RESPONSE,

        /**
         * Message sent from the service when its readiness changes.
         */
        SERVICE_READINESS_CHANGE,

        /**
         * Message type which is sent from the service to let the client know that it is playing an
         * instruction
         */
        PROMPT_STARTED;

        /**
         * Gets the {@link ClientMessages.Type} corresponding to the given ordinal.
         *
         * @param ordinal
         *            The ordinal value for which to get the {@link Type}.
         * @return The {@link Type} corresponding to the given ordinal.
         */
        public static Type fromOrdinal(final int ordinal) {
            // Maps by declaration order, so reordering or inserting constants changes the meaning
            // of ordinals already sent. An ordinal outside the range throws
            // ArrayIndexOutOfBoundsException.
            return values()[ordinal];
        }
    };

}
