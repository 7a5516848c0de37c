package com.obsatro.navui.sigpromptkit.spokenguidance.instructions;

/**
 * General exception class when something goes wrong while building a voice instruction.
 */
public class InstructionException extends Exception {

    /**
     * @param detailMessage_p
     *            the message to be saved for the exception
     */
    public InstructionException(String detailMessage_p) {
        // Only a message is kept; no cause is chained to this exception.
        super(detailMessage_p);
    }

}
