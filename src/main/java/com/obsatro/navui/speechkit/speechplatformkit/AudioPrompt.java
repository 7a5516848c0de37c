package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Prompt with playback rules: whether it may be interrupted, and whether the platform waits for it
 * to end.
 */
public interface AudioPrompt extends Prompt {

    /**
     * Used to indicate that the prompt can be interrupted by another prompt or an action.
     *
     * @return Whether the prompt can be interrupted.
     */
    boolean isInterruptible();

    /**
     * Whether the speech platform playing the prompt waits for it to finish, or the playing of it can just be fired and forgotten.
     *
     * @return Whether the prompt should be considered as playing until it is finished for this prompt.
     */
    boolean shouldWaitForCompletion();
}
