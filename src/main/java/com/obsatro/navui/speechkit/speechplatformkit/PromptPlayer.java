package com.obsatro.navui.speechkit.speechplatformkit;

/**
 * Plays AudioPrompt instances; stop ends whichever prompt is currently playing.
 */
public interface PromptPlayer {

    /**
     * Starts playing the given prompt.
     *
     * @param prompt The prompt to play.
     */
    void play(AudioPrompt prompt);

    /**
     * Stops playing any currently playing prompt.
     */
    void stop();
}
