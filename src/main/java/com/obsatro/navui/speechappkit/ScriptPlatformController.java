package com.obsatro.navui.speechappkit;

/**
 * An interface meant to process debugging events coming from within a
 * speech app. The intent is to allow the speech app to prepare itself for
 * incoming interruptions(such as the cancelling or pausing of a prompt).
 *
 * In the context of this class an interruption is any request which matters to
 * the platform. For instance, the cancel of a prompt, the pausing of a speech
 * app, the stopping of the speech app.
 * <p>
 * NOTE: The ScriptPlatformController object is single-threaded! It is meant to be
 * called from within the script's thread. In such, the implementation does NOT
 * have to be thread-safe!
 * <p>
 */
public interface ScriptPlatformController {

    /**
     * Executed when a speech app interruption is about to occur.
     *
     * NOTE: This method should be non-blocking. It will be called from within
     * the voice-script thread. <p>
     *
     * @param final_after is true in case just ASR was canceled and false if TTS was canceled too.
     *
     */
    public void interrupt(final boolean final_after);

    /**
     * Enable/disable external script requests
     * Initially true
     * <p>
     * NOTE: This method should be non-blocking. It will be called from within
     * the voice-script thread. <p>
     *
     *
     * @param enabled
     *  enable/disable incoming calls from the JS layer
     *
     */
    public void enableScriptRequests(final boolean enabled);
}
