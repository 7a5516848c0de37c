package com.obsatro.navui.speechkit.speechplatformkit;

public interface Prompt {

    /**
     * Identifier of the prompt, kept separate from its human readable text.
     */
    String getId();

    /**
     * Returns the human readable text of the prompt.
     *
     * @return The human readable text
     */
    String getText();
}
