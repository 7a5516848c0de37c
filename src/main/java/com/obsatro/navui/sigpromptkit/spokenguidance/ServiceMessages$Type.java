package com.obsatro.navui.sigpromptkit.spokenguidance;

/**
 * Message types exchanged by the spoken guidance service.
 */
public enum ServiceMessages$Type {
    /**
     * Ordinals are exchanged as numbers, so adding or reordering constants changes how messages
     * already encoded are decoded.
     */
    REGISTER_CLIENT,
    UNREGISTER_CLIENT,
    PLAY_INSTRUCTION,
    INTERRUPT_INSTRUCTION,
    INSTRUCTION_QUERY,
    CLIENT_NOTIFY_PROMPT_STARTED,
    CLIENT_NOTIFY_PROMPT_COMPLETED,
    CLIENT_NOTIFY_PROMPT_INTERRUPTED,
    CLIENT_NOTIFY_PROMPT_FAILED,
    CLIENT_NOTIFY_STATE_READY,
    CLIENT_NOTIFY_STATE_NOT_READY,
    DESTROY;
    
    /**
     * Returns the constant with the given ordinal.
     * @param ordinal The ordinal index from Type.ordinal()
     * @return The Type constant corresponding to the (number) ordinal index.
     */
    public static ServiceMessages$Type fromOrdinal(int ordinal) {
        // An ordinal outside 0 to values().length - 1 throws ArrayIndexOutOfBoundsException.
        return values()[ordinal];
    }
}
